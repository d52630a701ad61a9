/*
 * Gson adapter for java.sql.Timestamp that reuses the Gson instance's own java.util.Date adapter,
 * so timestamps follow whatever date format that Gson is configured with. The factory looks up
 * that adapter from the Gson passed to create and matches only the exact Timestamp raw type.
 */
package app.data.sql;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

class SqlTimestampAdapter extends TypeAdapter {

    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter create(Gson gson, TypeToken type) {
            if (type.getRawType() == Timestamp.class) {
                TypeAdapter dateAdapter =
                        gson.getAdapter(Date.class);
                return new SqlTimestampAdapter(dateAdapter);
            }
            return null;
        }
    };

    private final TypeAdapter dateAdapter;

    private SqlTimestampAdapter(TypeAdapter dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeTimestamp(out, (java.sql.Timestamp) value);
    }

    @Override
    public java.sql.Timestamp read(JsonReader in) throws IOException {
        // A null from the date adapter stays null; otherwise only the milliseconds are copied, so
        // any finer nanosecond part is not restored.
        Date date = (Date) dateAdapter.read(in);
        if (date != null) {
            return new java.sql.Timestamp(date.getTime());
        }
        return null;
    }

    public void writeTimestamp(JsonWriter writer, Timestamp timestamp) throws IOException {
        // A Timestamp is a java.util.Date, so it goes out in the date adapter's format and is
        // treated as a plain Date.
        dateAdapter.write(writer, timestamp);
    }

}
