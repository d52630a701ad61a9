/*
 * Keeps the encrypted fingerprint login token and RUID for each login container in a single-table
 * SQLite key-value store. Each public operation opens the database, works through the private
 * helpers and then closes it. The db field is therefore only valid between openDb and closeDb
 * within one call. RETAIL uses the keys ending in 001, and every other container shares the keys
 * ending in 002. Values pass through CryptoUtil encryption before saving and decryption after
 * reading.
 */
package net.zenlario.android.fingerprint;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.security.GeneralSecurityException;

import app.files.CryptoUtil;
import app.login.LoginContainer;

public class FingerprintTokenStore {
	private TokenDatabaseHelper helper;
	/**
	 * Set by openDb and used by every helper. No helper opens the database itself, so each one
	 * must run after openDb within the same operation.
	 */
	private SQLiteDatabase db;
	private Context context;

	public FingerprintTokenStore(Context context) {
		this.context = context;
		helper = new TokenDatabaseHelper(context);
	}

	private void closeDb() {
		helper.close();
	}

	private long deleteProperty(String key) {
		SQLiteStatement stmt =
				db.compileStatement("DELETE FROM FINGERPRINT_PROPS WHERE fp_property_key = ? ");
		stmt.bindString(1, key);
		return stmt.executeUpdateDelete();
	}

	/**
	 * Moves to the first row so callers can read column 0 directly whenever getCount is above
	 * zero. With no match the count is 0. The caller must close the cursor.
	 */
	private Cursor queryProperty(String key) {
		String[] params = new String[] { key };
		Cursor cursor = db.rawQuery("SELECT fp_value FROM FINGERPRINT_PROPS WHERE fp_property_key = ? ", params);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		return cursor;
	}

	private long insertProperty(String key, String value) {
		SQLiteStatement stmt =
				db.compileStatement("INSERT INTO FINGERPRINT_PROPS (fp_property_key, fp_value) VALUES (?, ?)");

		stmt.bindString(1, key);
		stmt.bindString(2, value);

		return stmt.executeInsert();
	}

	private void openDb() {
		try {
			db = helper.getWritableDatabase();
		} catch (Exception e) {
			// Any failure to open the database is rethrown as android.database.SQLException with a
			// fixed message and no cause attached.
			throw new SQLException("Open failed");
		}
	}

	/**
	 * Inserts when the key is absent, updates only when the stored value differs, and writes
	 * nothing when the value is equal. The key is the table's primary key, so the count here is 0
	 * or 1.
	 */
	private void saveProperty(String key, String value) {
		Cursor cursor = queryProperty(key);

		if (cursor.getCount() == 0) {
			insertProperty(key, value);
		} else if (!value.equals(cursor.getString(0))) {
			updateProperty(key, value);
		}

		cursor.close();
	}

	private long updateProperty(String key, String value) {
		SQLiteStatement stmt =
				db.compileStatement("UPDATE FINGERPRINT_PROPS SET fp_value = ? WHERE fp_property_key = ? ");

		stmt.bindString(1, value);
		stmt.bindString(2, key);

		return stmt.executeUpdateDelete();
	}

	public void clearTokens(LoginContainer container) {
		openDb();

		// Any container other than RETAIL, null included, clears the 002 entries.
		if (container == LoginContainer.RETAIL) {
			deleteProperty("LAT_001");
			deleteProperty("LAT_RUID_001");
		} else {
			deleteProperty("LAT_002");
			deleteProperty("LAT_RUID_002");
		}

		closeDb();
	}

	public String getToken(LoginContainer container) {
		try {
			openDb();
		} catch (SQLException se) {
			throw new RuntimeException("could not retrieve token from device", se);
		}
		
		Cursor cursor;
		if (container == LoginContainer.RETAIL) {
			cursor = queryProperty("LAT_001");
		} else {
			cursor = queryProperty("LAT_002");
		}

		String token = null;

		// A missing row and a failed decryption both return null; the failure is only logged.
		if (cursor.getCount() > 0) {
			String enc = cursor.getString(0);

			try {
				token = CryptoUtil.decrypt(context, enc);
			} catch (GeneralSecurityException gse) {
				gse.printStackTrace();
			}
		}

		cursor.close();
		closeDb();
		return token;
	}

	/**
	 * Unlike getToken, this method lets an open failure propagate as SQLException without wrapping
	 * it.
	 */
	String getRuid(LoginContainer container) {
		openDb();

		Cursor cursor;

		if (container == LoginContainer.RETAIL) {
			cursor = queryProperty("LAT_RUID_001");
		} else {
			cursor = queryProperty("LAT_RUID_002");
		}

		String ruid = null;

		if (cursor.getCount() > 0) {
			String enc = cursor.getString(0);

			try {
				ruid = CryptoUtil.decrypt(context, enc);
			} catch (GeneralSecurityException gex) {
				gex.printStackTrace();
			}
		}

		cursor.close();
		closeDb();

		return ruid;
	}

	public void storeTokens(String ruid, String token, LoginContainer container) {
		try {
			openDb();
		} catch (SQLException sx) {
			throw new RuntimeException("could not save token on device", sx);
		}

		// Token and RUID are encrypted separately and then saved as a pair under the container's
		// keys, replacing any earlier pair for that container.
		String encToken = CryptoUtil.encrypt(context, token);
		String encRuid = CryptoUtil.encrypt(context, ruid);

		if (container == LoginContainer.RETAIL) {
			saveProperty("LAT_001", encToken);
			saveProperty("LAT_RUID_001", encRuid);
		} else {
			saveProperty("LAT_002", encToken);
			saveProperty("LAT_RUID_002", encRuid);
		}

		closeDb();
	}

	private static class TokenDatabaseHelper extends SQLiteOpenHelper {
		public TokenDatabaseHelper(Context context) {
			super(context, "CTS_FINGERPRINT", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// fp_property_key is the primary key, so each key holds at most one value, and
			// fp_value cannot be null.
			final String CREATE_TABLE =
					"CREATE TABLE FINGERPRINT_PROPS  (  "
							+ "fp_property_key TEXT primary key,       "
							+ "fp_value TEXT NOT NULL)     ";
			db.execSQL(CREATE_TABLE);
		}

		/**
		 * The schema is at version 1 and upgrades change nothing.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
