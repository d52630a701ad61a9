/*
 * Keeps login tokens and RUIDs, encrypted with CryptoUtil, in a two-column key/value SQLite table,
 * with one key set for the retail container and another for every other container. Each public
 * method first calls migrateLegacyTokens, which opens the writable database into the shared
 * database field. It then runs its work through the private helpers that use that field and
 * finally closes the helper. After the schema upgrade to version 2, the migration re-stores both
 * RUID entries in encrypted form once per process, because the upgrade flag is static.
 */
package app.garrevik;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.security.GeneralSecurityException;

import app.files.CryptoUtil;
import app.login.LoginContainer;

public class BraraVioTokenStore {

    //Properties
    private final Context context;
    private SQLiteDatabase database;
    private DbHelper dbHelper;
    /**
     * Set by DbHelper.onUpgrade and reset to 0 once migration finishes. It is static so the value
     * outlives any one store instance in the process, and 0 means nothing is pending.
     */
    private static int pendingUpgradeVersion = 0;

    /**
     * Constructor for BraraVioTokenStore.
     */
    public BraraVioTokenStore(Context context) {
        this.context = context;
        this.dbHelper = new DbHelper(context);
    }

    /**
     * Close database connection.
     */
    private void closeDb() {
        dbHelper.close();
    }

    /**
     * Clear token property.
     */
    private long deleteProperty(String key) {
        SQLiteStatement statement = database.compileStatement("DELETE FROM QUICK_BAL_PROPS WHERE qbal_property_key = ? ");
        statement.bindString(1, key);

        return statement.executeUpdateDelete();
    }

    /**
     * Retrieve token.
     */
    private Cursor queryProperty(String key) {
        String[] values = {key};
        // The key is bound as a parameter rather than spliced into the SQL text.
        Cursor cursor = database.rawQuery("SELECT qbal_value FROM QUICK_BAL_PROPS WHERE qbal_property_key = ? ", values);
        if (cursor != null) {
            // Positions on the only possible row, since the key is the primary key; callers check
            // getCount before reading column 0.
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Save token.
     */
    private long insertProperty(String key, String value) {
        SQLiteStatement statement = database.compileStatement("INSERT INTO QUICK_BAL_PROPS (qbal_property_key, qbal_value) VALUES (?, ?)");
        statement.bindString(1, key);
        statement.bindString(2, value);

        return statement.executeInsert();
    }

    /**
     * If old storage exist, re-write it.
     */
    private void migrateLegacyTokens() {
        try {
            // Must come before the version check, because opening the database is what runs
            // onUpgrade, which sets pendingUpgradeVersion.
            database = dbHelper.getWritableDatabase();
            // Example: a database created at version 1 opens as version 2, onUpgrade stores 2, and
            // this block encrypts both RUID values. Later calls in the same process see 0 and skip
            // it.
            if (pendingUpgradeVersion == 2) {
                Cursor c = queryProperty("LAT_RUID_001");
                if (c.getCount() > 0) {
                    String plain = c.getString(0);
                    // The key already has a row, so this goes through the update path and replaces
                    // the plain value with its encrypted form.
                    storeProperty("LAT_RUID_001", CryptoUtil.encrypt(context, plain));
                }
                c.close();

                c = queryProperty("LAT_RUID_002");
                if (c.getCount() > 0) {
                    String plain = c.getString(0);
                    storeProperty("LAT_RUID_002", CryptoUtil.encrypt(context, plain));
                }
                c.close();

                pendingUpgradeVersion = 0;
            }
        } catch (Exception e) {
            // Any exception, including one from encryption, is rethrown as SQLException with its
            // cause.
            throw new SQLException("Open failed", e);
        }
    }

    /**
     * Store Property.
     */
    private void storeProperty(String key, String value) {
        Cursor cursor = queryProperty(key);
        // Insert-or-update on the primary key: a missing row is inserted, and an existing row is
        // rewritten only when the value differs, so storing an identical value writes nothing.
        if (cursor.getCount() == 0) {
            insertProperty(key, value);
        } else {
            String stored = cursor.getString(0);
            if (!value.equals(stored)) {
                updateProperty(key, value);
            }
        }
        cursor.close();
    }

    /**
     * Update existing token.
     */
    private long updateProperty(String key, String value) {


        SQLiteStatement statement = database.compileStatement("UPDATE QUICK_BAL_PROPS SET qbal_value = ? WHERE qbal_property_key = ? ");
        statement.bindString(1, value);
        statement.bindString(2, key);

        return statement.executeUpdateDelete();
    }

    /**
     * Clear tokens.
     */
    public void clearTokens(LoginContainer container) {
        migrateLegacyTokens();
        // Any container other than RETAIL uses the 002 keys.
        if (container == LoginContainer.RETAIL) {
            deleteProperty("LAT_001");
            deleteProperty("LAT_RUID_001");
        } else {
            deleteProperty("LAT_002");
            deleteProperty("LAT_RUID_002");
        }

        closeDb();
    }

    /**
     * Retrieve Tokens.
     */
    public String getToken(LoginContainer container){
        try {
            migrateLegacyTokens();
        } catch (SQLException e) {
            // Migration or open failure is rethrown as an unchecked exception.
            throw new RuntimeException("could not retrieve token from device", e);
        }

        String token = null;
        Cursor cursor;

        if (container == LoginContainer.RETAIL) {
            cursor = queryProperty("LAT_001");
        } else {
            cursor = queryProperty("LAT_002");
        }

        if (cursor.getCount() > 0) {
            String plain = cursor.getString(0);
            try {
                // A value that fails to decrypt is logged and yields null, the same result as a
                // missing key.
                token = CryptoUtil.decrypt(context, plain);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        closeDb();
        return token;
    }

    /**
     * Retrieve RUID.
     */
    public String getRuid(LoginContainer container){
        migrateLegacyTokens();

        String ruid = null;
        Cursor cursor;
        if (container == LoginContainer.RETAIL) {
            cursor = queryProperty("LAT_RUID_001");
        } else {
            cursor = queryProperty("LAT_RUID_002");
        }

        if (cursor.getCount() > 0) {
            String plain = cursor.getString(0);
            try {
                ruid = CryptoUtil.decrypt(context, plain);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        closeDb();

        return ruid;
    }


    /**
     * Save tokens.
     */
    public void saveTokens(String ruid, String token, LoginContainer container) {
        try {
            migrateLegacyTokens();
        } catch (SQLException e) {
            throw new RuntimeException("could not save token on device", e);
        }

        // Both values are encrypted before any write, so if encryption throws, nothing has been
        // stored yet.
        String encToken = CryptoUtil.encrypt(context, token);
        String encRuid = CryptoUtil.encrypt(context, ruid);

        if (container == LoginContainer.RETAIL) {
            storeProperty("LAT_001", encToken);
            storeProperty("LAT_RUID_001", encRuid);
        } else {
            storeProperty("LAT_002", encToken);
            storeProperty("LAT_RUID_002", encRuid);
        }

        closeDb();

    }

    private static class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            // Version 2 here is what makes onUpgrade run for databases created at an earlier
            // version.
            super(context, "CTS_GARREVIK", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL("CREATE TABLE QUICK_BAL_PROPS  (  " +
                    "qbal_property_key TEXT primary key, " +
                    "      qbal_value TEXT NOT NULL)     ");
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Only records the target version; the data rewrite happens afterwards in
            // migrateLegacyTokens, once the open returns.
            pendingUpgradeVersion = newVersion;
        }
    }

}
