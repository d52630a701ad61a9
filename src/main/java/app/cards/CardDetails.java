package app.cards;

import java.util.List;

// CardDetails
public interface CardDetails {

    // accessors
    List getItems();
    boolean isOptional();

    String getTitle();
    String getSubtitle();
    /**
     * The values come from the constructor and have no setters.
     */
    boolean isReady();
}
