package net.zenlario.android.view.card;

public interface CardSelectionListener {
    /**
     * Receives the adapter's orientation and the design-code tag of the tapped item.
     */
    void onSelected(CardListAdapter.Orientation orientation, String cardUri);
}
