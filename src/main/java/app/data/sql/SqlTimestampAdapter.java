package app.data.sql;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import json.JsonAdapterFactory;
import json.JsonMapper;
import json.JsonTypeAdapter;
import stream.JsonInput;
import stream.JsonOutput;
import typeinfo.TypeInfo;

/**
 * Stores a Timestamp as a java.util.Date, so its text form follows whatever Date adapter the
 * mapper has.
 */
class SqlTimestampAdapter extends JsonTypeAdapter {

    static final JsonAdapterFactory FACTORY = new JsonAdapterFactory() {
        @Override
        public JsonTypeAdapter create(JsonMapper gson, TypeInfo type) {
            if (type.getRawType() == Timestamp.class) {
                // The Date adapter is looked up once, when the factory first meets Timestamp.
                JsonTypeAdapter dateAdapter =
                        gson.getAdapter(Date.class);
                return new SqlTimestampAdapter(dateAdapter);
            }
            return null;
        }
    };

    private final JsonTypeAdapter dateAdapter;

    private SqlTimestampAdapter(JsonTypeAdapter dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public void write(JsonOutput out, Object value) throws IOException {
        writeTimestamp(out, (java.sql.Timestamp) value);
    }

    @Override
    public java.sql.Timestamp read(JsonInput in) throws IOException {
        Date date = (Date) dateAdapter.read(in);
        if (date != null) {
            // The value is rebuilt from milliseconds, so any sub-millisecond nanos are lost.
            return new java.sql.Timestamp(date.getTime());
        }
        return null;
    }

    public void writeTimestamp(JsonOutput writer, Timestamp timestamp) throws IOException {
        // Timestamp extends java.util.Date, so the Date adapter writes it directly. A null is
        // passed through unchanged.
        dateAdapter.write(writer, timestamp);
    }

}
