/*
 * Receives the address from CardMetadataTask, or null after a broker failure.
 */
package app.cards;

// CardMetadataCallback
public interface CardMetadataCallback {

    void onCardMetadata(CardMetadata result);
}
