/*
 * Lenient parsers for string params: "TRUE" gives true while null or "yes" gives false, and null
 * or unparsable text such as "12a" gives Integer.MAX_VALUE instead of throwing.
 */
package app.bridge;

public abstract class ParseUtils {

    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        } else {
            return value.equalsIgnoreCase("true");
        }
    }

    public static Integer parseInteger(String value) {
        try {
            return (value == null) ? Integer.MAX_VALUE : Integer.valueOf(value);
        } catch(NumberFormatException nfe) {
            return Integer.MAX_VALUE;
        }
    }
}
