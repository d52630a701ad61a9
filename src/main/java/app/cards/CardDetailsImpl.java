package app.cards;

import java.util.List;

// CardDetailsImpl
class CardDetailsImpl implements CardDetails {

    // data
    private String title;
    private String subtitle;
    private String description;

    /**
     * Kept by reference, so later changes to the caller's list show through getItems.
     */
    private List items;

    private boolean ready;
    private boolean optional;

    // lifecycle
    CardDetailsImpl(boolean optional, String title, String subtitle,
                    boolean ready, String description, List items) {

        // The argument order differs from the field order: optional comes first and ready fourth.
        this.optional = optional;
        this.title = title;
        this.subtitle = subtitle;
        this.ready = ready;
        this.description = description;
        this.items = items;
    }

    // CardDetails
    @Override
    public List getItems() {
        return items;
    }

    @Override
    public boolean isOptional() {
        return optional;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public boolean isReady() {
        return ready;
    }
}
