package app.data.sql;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import json.JsonAdapterFactory;
import json.JsonMapper;
import json.JsonTypeAdapter;
import stream.JsonInput;
import stream.JsonOutput;
import stream.JsonTokenType;
import typeinfo.TypeInfo;

/**
 * Reads and writes java.sql.Time as 12-hour text with an AM/PM marker. For example, 13:05:09 is
 * written as "01:05:09 PM".
 */
final class SqlTimeAdapter extends JsonTypeAdapter {

    static final JsonAdapterFactory FACTORY = new JsonAdapterFactory() {
        @Override
        public JsonTypeAdapter create(JsonMapper gson, TypeInfo type) {
            // Returning null tells the mapper this factory does not handle the type.
            return type.getRawType() == Time.class? new SqlTimeAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat keeps mutable state, so every parse and format runs under the adapter's
     * lock.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public void write(JsonOutput out, Object value) throws IOException {
        writeTime(out, (Time) value);
    }

    @Override
    public Time read(JsonInput in) throws IOException {
        if (in.peek() == JsonTokenType.NULL) {
            in.nextNull();
            return null;
        }
        String timeText = in.nextString();
        try {
            synchronized (this) {
                // Only the time of day is parsed, so the date fields keep the formatter's
                // defaults.
                Date date = format.parse(timeText);
                return new Time(date.getTime());
            }
        } catch (ParseException e) {
            throw new JsonSyntaxException(
                    "Failed parsing '" + timeText + "' as SQL Time; at path " + in.getPath(), e);
        }
    }

    public void writeTime(JsonOutput writer, Time time) throws IOException {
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
