/*
 * Gson adapter that writes java.sql.Date values as text in the pattern MMM d, yyyy and reads them
 * back. Its factory returns a new adapter only when the requested raw type is exactly
 * java.sql.Date. For every other type it returns null so that Gson tries its other factories.
 */
package app.data.sql;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;
import com.google.gson.reflect.TypeToken;

final class SqlDateAdapter extends TypeAdapter {

    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter create(Gson gson, TypeToken type) {
            return type.getRawType() == Date.class ? new SqlDateAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat keeps parse state and is not thread-safe, so each use below is synchronized
     * on this adapter; month names follow the default locale.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeDate(out, (java.sql.Date) value);
    }

    @Override
    public java.sql.Date read(JsonReader in) throws IOException {
        // A JSON null is consumed and mapped to null so the reader moves on to the next token.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String dateText = in.nextString();
        try {
            synchronized (this) {
                java.util.Date sqlDate = format.parse(dateText);
                // The text has no time of day, so the parsed value is midnight in the default time
                // zone, and only its milliseconds are copied into the SQL date.
                return new java.sql.Date(sqlDate.getTime());
            }
        } catch (ParseException e) {
            // Parse failures become JsonSyntaxException naming the text and the JSON path, the
            // error type Gson reports for malformed input.
            throw new JsonSyntaxException(
                    "Failed parsing '" + dateText + "' as SQL Date; at path " + in.getPath(), e);
        }
    }

    public void writeDate(JsonWriter writer, Date date) throws IOException {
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
