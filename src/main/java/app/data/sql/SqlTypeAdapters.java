/*
 * Publishes Gson support objects for the java.sql date types, or nulls where that package is
 * absent. Three static blocks run in source order. The first sets SQL_TYPES_SUPPORTED, and the
 * next two read it to fill the DateType constants and the adapter factories, so callers must
 * null-check each field before use.
 */
package app.data.sql;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType;

public abstract class SqlTypeAdapters {

    // java.sql may be missing on some platforms; everything below stays null then.
    public static final boolean SQL_TYPES_SUPPORTED;
    static {
        boolean sqlTypesSupported;
        try {
            // Loading java.sql.Date by name is the probe; ClassNotFoundException means the package
            // is unavailable.
            Class.forName("java.sql.Date");
            sqlTypesSupported = true;
        } catch (ClassNotFoundException e) {
            sqlTypesSupported = false;
        }
        SQL_TYPES_SUPPORTED = sqlTypesSupported;
    }


    public static DateType SQL_DATE_TYPE;
    public static DateType SQL_TIMESTAMP_TYPE;

    static {
        if (SQL_TYPES_SUPPORTED) {
            // Each DateType turns the java.util.Date that Gson's default date adapter parses into
            // the matching SQL type by copying its milliseconds.
            SQL_DATE_TYPE = new DateType<java.sql.Date>(java.sql.Date.class) {
                @Override
                protected java.sql.Date deserialize(java.util.Date date) {
                    return new java.sql.Date(date.getTime());
                }
            };
            SQL_TIMESTAMP_TYPE = new DateType<java.sql.Timestamp>(java.sql.Timestamp.class) {
                @Override
                protected java.sql.Timestamp deserialize(java.util.Date date) {
                    return new java.sql.Timestamp(date.getTime());
                }
            };
        } else {
            SQL_DATE_TYPE = null;
            SQL_TIMESTAMP_TYPE = null;
        }
    }


    public static TypeAdapterFactory DATE_FACTORY;
    public static TypeAdapterFactory TIME_FACTORY;
    public static TypeAdapterFactory TIMESTAMP_FACTORY;

    static {
        if (SQL_TYPES_SUPPORTED) {
            // The adapter classes are referenced only on this branch, so they are never
            // initialized where java.sql is missing.
            DATE_FACTORY = SqlDateAdapter.FACTORY;
            TIME_FACTORY = SqlTimeAdapter.FACTORY;
            TIMESTAMP_FACTORY = SqlTimestampAdapter.FACTORY;
        } else {
            DATE_FACTORY = null;
            TIME_FACTORY = null;
            TIMESTAMP_FACTORY = null;
        }
    }

}
