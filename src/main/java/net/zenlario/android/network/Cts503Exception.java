/*
 * Builds an I/O error from a response's header map, keeping a title and a description read from
 * two custom headers. Each header's values are joined with no separator, so ["Back ", "soon"]
 * becomes "Back soon". An absent header leaves its field null.
 */
package net.zenlario.android.network;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class Cts503Exception extends IOException {

    private String title;
    private String description;

    Cts503Exception(Map<String, List<java.lang.String>> headers) {
        List<String> titles = headers.get("X-CTS-503-Title");

        if (titles != null) {
            StringBuilder b = new StringBuilder();
            for (String  text: titles) {
                b.append(text);
            }

            title = b.toString();
        }

        List<String> descriptions = headers.get("X-CTS-503-Description");

        if (descriptions != null) {
            StringBuilder b = new StringBuilder();
            for (String text : descriptions) {
                b.append(text);
            }

            description = b.toString();
        }
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        // No message is passed to the superclass, so without a title header this returns null as
        // well.
        return (title != null) ? title : getMessage();
    }
}
