/*
 * Gson adapter for java.sql.Time using a 12-hour pattern with seconds and an AM/PM marker. Reading
 * parses the text and keeps only its milliseconds. Writing formats the Time, or writes a JSON null
 * for null. The factory serves only the exact Time raw type.
 */
package app.data.sql;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;
import com.google.gson.reflect.TypeToken;

final class SqlTimeAdapter extends TypeAdapter {

    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter create(Gson gson, TypeToken type) {
            return type.getRawType() == Time.class? new SqlTimeAdapter() : null;
        }
    };

    /**
     * hh is the hour from 1 to 12, so the a marker tells morning from afternoon: 01:30:00 PM
     * parses to 13:30. The marker text follows the default locale, and access is synchronized
     * because SimpleDateFormat is not thread-safe.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeTime(out, (Time) value);
    }

    @Override
    public Time read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String timeText = in.nextString();
        try {
            synchronized (this) {
                Date date = format.parse(timeText);
                // The text has no date part, so the Time is built from whatever instant
                // SimpleDateFormat assigns to that time of day in the default time zone.
                return new Time(date.getTime());
            }
        } catch (ParseException e) {
            // Parse failures become JsonSyntaxException naming the text and the JSON path, the
            // error type Gson reports for malformed input.
            throw new JsonSyntaxException(
                    "Failed parsing '" + timeText + "' as SQL Time; at path " + in.getPath(), e);
        }
    }

    public void writeTime(JsonWriter writer, Time time) throws IOException {
        if (time == null) {
            writer.nullValue();
        } else {
            String timeString;
            synchronized (this) {
                timeString = format.format(time);
            }
            writer.value(timeString);
        }
    }

}
