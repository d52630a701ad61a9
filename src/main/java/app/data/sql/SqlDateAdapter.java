package app.data.sql;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import json.JsonAdapterFactory;
import json.JsonMapper;
import json.JsonTypeAdapter;
import stream.JsonInput;
import stream.JsonOutput;
import stream.JsonTokenType;
import typeinfo.TypeInfo;

/**
 * Reads and writes java.sql.Date as text in the "MMM d, yyyy" pattern, with month names from the
 * default locale.
 */
final class SqlDateAdapter extends JsonTypeAdapter {

    static final JsonAdapterFactory FACTORY = new JsonAdapterFactory() {
        @Override
        public JsonTypeAdapter create(JsonMapper gson, TypeInfo type) {
            // Returning null tells the mapper this factory does not handle the type.
            return type.getRawType() == Date.class ? new SqlDateAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat keeps mutable state, so every parse and format runs under the adapter's
     * lock.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    @Override
    public void write(JsonOutput out, Object value) throws IOException {
        writeDate(out, (java.sql.Date) value);
    }

    @Override
    public java.sql.Date read(JsonInput in) throws IOException {
        // A JSON null is consumed and read as a null date.
        if (in.peek() == JsonTokenType.NULL) {
            in.nextNull();
            return null;
        }
        String dateText = in.nextString();
        try {
            synchronized (this) {
                // The pattern has no time fields, so the result is the start of that day in the
                // default time zone.
                java.util.Date sqlDate = format.parse(dateText);
                return new java.sql.Date(sqlDate.getTime());
            }
        } catch (ParseException e) {
            throw new JsonSyntaxException(
                    "Failed parsing '" + dateText + "' as SQL Date; at path " + in.getPath(), e);
        }
    }

    public void writeDate(JsonOutput writer, Date date) throws IOException {
        if (date == null) {
            writer.nullValue();
        } else {
            String dateString;
            synchronized (this) {
                dateString = format.format(date);
            }
            writer.value(dateString);
        }
    }

}
