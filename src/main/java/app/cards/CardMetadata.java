package app.cards;

// CardMetadata
public interface CardMetadata {

    // accessors
    String getId();
    /**
     * Values arrive through CardMetadataTask, which delivers null when the broker throws.
     */
    String getName();
    String getIssuer();
    String getDescription();
    String getImageUrl();
    String getState();
}
