/*
 * Keeps one row per feature and user in the NEWS_ANCHOR table of the "CTS" SQLite database,
 * holding the last view time in milliseconds and an enabled flag stored as the text "true" or
 * "false". Every public operation starts with queryRecord, which opens the writable database and
 * runs any pending migration, and ends with closeDb. The insert, update and delete helpers rely on
 * the database having been opened that way. The user column holds CryptoUtil.hash of the key from
 * NewsAnchorManager.getUserKey, and isStillValid turns a row into a show-or-not answer using a
 * duration property given in seconds.
 */
package net.zenlario.android.newsanchor;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.files.CryptoUtil;
import app.rallenia.MobilePropUtils;
import app.onboarding.OnboardingOption;

class NewsAnchorStore {

    /**
     * Static so it is shared across store instances. onUpgrade sets it to 2 during
     * getWritableDatabase, and migrate sets it back to 0 after one pass.
     */
    private static int dbVersion;
    private DbHelper dbHelper;
    private Context context;

    /**
     * Null until migrate runs. closeDb closes the helper, so each operation reopens the database.
     */
    private SQLiteDatabase database;

    NewsAnchorStore(Context c) {
        context = c;
        dbHelper = new DbHelper(c);
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // At version 2, opening a database created at a lower version runs onUpgrade, which
            // only records the new version.
            super(context, "CTS", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // SQL errors while creating the table are printed, not thrown.
            try {
                String createDb = "CREATE TABLE NEWS_ANCHOR " +
                                  " (  news_anchor_key TEXT NOT NULL, " +
                                  "     news_anchor_user TEXT NOT NULL, " +
                                  "        news_anchor_last_view int NOT NULL, " +
                                  "         news_anchor_enabled TEXT NOT NULL)  "
                                  + "  ";
                sqLiteDatabase.execSQL(createDb);
            } catch (SQLException se) {
                se.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
            // remembered so the next open migrates the stored rows
            dbVersion = i2;
        }
    }
    /**
     * True only when a row's view time plus the duration has already passed. The duration property
     * is in seconds and defaults to 259200; for example, a view at 1,000,000 ms with the default
     * becomes expired after 260,200,000 ms. A missing row reads as 0, so it counts as expired at
     * once, while a disabled row reads as -1 and never expires. A non-numeric property makes
     * parseLong throw.
     */
    private boolean isExpired(String feature, String featureExpirationKey) {
        //three days
        String validFor = MobilePropUtils.getPropFromContext(context, featureExpirationKey);
        long valid = 3 * 24 * 60 * 60; //3 days
        if (validFor != null ) {
            valid = Long.parseLong(validFor);
        }
        long lastViewTime = getLastViewTime(feature);


        return lastViewTime != -1 && (lastViewTime + (valid * 1000)) < System.currentTimeMillis();
    }

    private void closeDb() {
        dbHelper.close();
    }

    private int deleteRecord(String feature, String prefix) {
        String deleteSql = "DELETE FROM NEWS_ANCHOR WHERE news_anchor_key = ? AND news_anchor_user = ? ";

        SQLiteStatement sqLiteStatement = database.compileStatement(deleteSql);
        sqLiteStatement.bindString(1, feature);
        sqLiteStatement.bindString(2, prefix);
        return sqLiteStatement.executeUpdateDelete();
    }

    /**
     * Positions the cursor on the first row so that migrate can read from it directly.
     */
    private Cursor queryAll() {
        String selectSql = "SELECT news_anchor_key, news_anchor_user, news_anchor_last_view, news_anchor_enabled FROM NEWS_ANCHOR ";
        String[] whereArgs = {};
        Cursor cursor = database.rawQuery(selectSql, whereArgs);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Opens the database through migrate before querying, so callers need no separate open step.
     * It matches by feature and hashed user key, and the cursor is left on the first row if there
     * is one.
     */
    private Cursor queryRecord(String feature) {
        //migration
        migrate();
        String selectSql = "SELECT news_anchor_last_view, news_anchor_enabled FROM NEWS_ANCHOR WHERE news_anchor_key = ? AND news_anchor_user = ? ";
        String hashedUser = NewsAnchorManager.getUserKey(context, feature);
        String[] whereArgs = {feature, CryptoUtil.hash(context, hashedUser)};
        Cursor cursor = database.rawQuery(selectSql, whereArgs);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns -1 when the row's flag is false, 0 when there is no row or no cursor, and the stored
     * time otherwise. The flag check can run first because isEnabledOrEmpty treats a null or empty
     * cursor as enabled. Every path closes the cursor, when there is one, and the database.
     */
    private long getLastViewTime(String feature) {
        Cursor queryResponse = queryRecord(feature);
        if (!isEnabledOrEmpty(queryResponse)) {
            queryResponse.close();
            closeDb();
            return -1;
        }
        if ( queryResponse == null) {
            closeDb();
            return 0;
        }
        if (queryResponse.getCount() == 0) {
            queryResponse.close();
            closeDb();
            return 0;
        }
        String lastViewValue = queryResponse.getString(0);
        long result = Long.parseLong(lastViewValue);
        queryResponse.close();
        closeDb();
        return result;
    }

    /**
     * prefix is the plain user key and is hashed here before binding, whereas deleteRecord matches
     * the column value exactly as given.
     */
    private long insertRecord(String feature, String prefix, long value, boolean useByDefault) {

        String insertSql = "INSERT INTO NEWS_ANCHOR (news_anchor_key, news_anchor_user, news_anchor_last_view, news_anchor_enabled) VALUES (?, ?, ?, ?)";
        String hashedUser = CryptoUtil.hash(context, prefix);

        SQLiteStatement sqLiteStatement = database.compileStatement(insertSql);

        sqLiteStatement.bindString(1, feature);
        sqLiteStatement.bindString(2, hashedUser);
        sqLiteStatement.bindLong(3, value);
        sqLiteStatement.bindString(4, "" + useByDefault);
        return sqLiteStatement.executeInsert();
    }

    /**
     * A null or empty cursor counts as enabled. Otherwise column 1 of a queryRecord cursor is
     * parsed, and any text other than "true", ignoring case, gives false.
     */
    private boolean isEnabledOrEmpty(Cursor queryResponse) {
        if ( queryResponse == null) {
            return true;
        }
        if (queryResponse.getCount() == 0) {
            return true;
        }
        return Boolean.parseBoolean(queryResponse.getString(1));
    }

    /**
     * The migration block runs only when onUpgrade, triggered by getWritableDatabase just above,
     * has set dbVersion to 2. Each row is deleted by its stored user value and inserted again with
     * that value hashed. dbVersion then drops to 0, so later opens in the same process skip this
     * block.
     */
    private void migrate() {
        try {
            database = dbHelper.getWritableDatabase();

            if (dbVersion == 2) {
                //migrate
                Cursor cursor = queryAll();
                if (cursor != null) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        String key = cursor.getString(0);
                        String user = cursor.getString(1);
                        long reference = Long.parseLong(cursor.getString(2));
                        boolean enabled = Boolean.parseBoolean(cursor.getString(3));

                        //delete
                        deleteRecord(key, user);

                        //insert again with the user value hashed
                        insertRecord(key, user, reference, enabled);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
                dbVersion = 0;
            }

        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        }

    }

    /**
     * Hashes the user key itself and returns the number of rows changed.
     */
    private long updateRecord(String feature, long value, boolean isEnabled) {
        String hashedUser = CryptoUtil.hash(context, NewsAnchorManager.getUserKey(context, feature));
        String updateSql = "UPDATE NEWS_ANCHOR SET news_anchor_last_view = ?, news_anchor_enabled = ? WHERE news_anchor_key = ? AND news_anchor_user = ? ";
        SQLiteStatement sqLiteStatement = database.compileStatement(updateSql);
        sqLiteStatement.bindLong(1, value);
        sqLiteStatement.bindString(2, "" + isEnabled);
        sqLiteStatement.bindString(3, feature);
        sqLiteStatement.bindString(4, hashedUser);
        return sqLiteStatement.executeUpdateDelete();
    }

    /**
     * A true result means the page is due to show. The two literal names use the touch-id
     * duration, and an onboarding option uses its own duration key when it has one, otherwise it
     * is due whenever it is not disabled. Any other name uses the news anchor duration.
     */
    boolean isStillValid(String feature) {
        if ("fp-feature".equals(feature)) {
            return isExpired(feature, "touch-id-duration-seconds");
        }

        if ("FP Permission".equals(feature)) {
            return isExpired(feature, "touch-id-duration-seconds");
        }

        OnboardingOption testFeature = OnboardingOption.fromName(feature);
        if (testFeature != null) {
            if (testFeature.getDurationKey() != null) {
                return isExpired(feature, testFeature.getDurationKey());
            }
            return getLastViewTime(feature) != -1;
        }
        return isExpired(feature, "news-anchor-duration-seconds");
    }

    /**
     * True when a row exists for the feature and the current user key.
     */
    boolean hasRecord(String feature) {
        Cursor queryResponse = queryRecord(feature);
        boolean result = false;
        if ( queryResponse != null ) {
            result = queryResponse.getCount() != 0;
            queryResponse.close();
        }
        closeDb();
        return result;
    }

    /**
     * Inserts when no row matches and updates otherwise, returning the new row id for an insert or
     * the count of rows changed for an update. neverShowAgain is written to the enabled column as
     * given.
     */
    long saveRecord(String feature, long value, boolean neverShowAgain) {

        Cursor queryResponse = queryRecord(feature); // first check existence
        long result;

        if (queryResponse.getCount() == 0) {
            //INSERT
            result = insertRecord(feature, NewsAnchorManager.getUserKey(context, feature), value, neverShowAgain);
        } else {
            //UPDATE
            result = updateRecord(feature, value, neverShowAgain);
        }
        queryResponse.close();
        closeDb();
        return result;
    }

}
