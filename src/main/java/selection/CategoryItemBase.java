package selection;

import android.content.Context;

/**
 * One card of a selection bottom sheet (BaseBottomSheetFragment). It wraps the object that is
 * handed back to the SelectionListener when the card is picked, and gives the texts the card
 * shows: a card with only the main text is drawn as a simple card, one with a second line as a
 * detailed card.
 *
 * @param <T> type of the wrapped object
 */
public abstract class CategoryItemBase<T> {
    protected final T item;

    protected CategoryItemBase(T item) {
        this.item = item;
    }

    /** The wrapped object. */
    public T getItem() {
        return item;
    }

    /** The object given to SelectionListener.onItemSelected when this card is picked. */
    public Object getData() {
        return item;
    }

    /** Main text of the card. */
    public abstract String getCardId();

    /**
     * Second line of the card; null or empty draws a simple card with the main text only.
     */
    public String getTitle(Context context) {
        return null;
    }

    /** Third line of a detailed card; null or empty hides it. */
    public String getSubtitle() {
        return null;
    }

    /**
     * Key that identifies the item; the sheet selects the item whose key equals the default id
     * passed to addItem.
     */
    public abstract String getItemId();
}
