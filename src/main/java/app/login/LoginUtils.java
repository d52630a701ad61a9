/*
 * Static helpers for login requests. They add device and GPS form parameters to an HttpConnection,
 * read an oobaCode from JSON, and fill a {userKey} placeholder in a URL. showOobaDialog builds the
 * verification page URL from bank props, fills in the request token through replaceUserKey, and
 * launches the page only when a URL results.
 */
package app.login;

import android.content.Intent;
import android.text.TextUtils;

import app.core.AppUtils;
import app.files.DisplayUtils;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.ui2.ResultLauncherRegistry;

import java.io.UnsupportedEncodingException;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.view.nativemenu.NativeMenuActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginUtils
{
	/**
	 * Returns true only when real coordinates were added. A switched-off location adds DISABLED
	 * for both values and returns false, and a missing application or location adds no GPS fields
	 * at all.
	 */
	public static boolean addGpsParams(HttpConnection connection) throws UnsupportedEncodingException
	{
		String deviceId = DisplayUtils.getDeviceId(connection.getContext());
		if (deviceId != null)
		{
			connection.addFormParam("device-id", deviceId);
		}
		// The device name is sent only when it is non-empty, whereas the device id is sent
		// whenever it is non-null.
		if (!TextUtils.isEmpty(DisplayUtils.getDeviceName(connection.getContext())))
		{
			connection.addFormParam("device-name", DisplayUtils.getDeviceName(connection.getContext()));
		}
		CtsAndroidApplication application = AppUtils.getCtsApplication(connection.getContext());
		if (application != null && application.getLocation() != null)
		{
			// -0.1 marks a location that is switched off
			if (application.getLocation().latitude != -0.1)
			{
				connection.addFormParam("gps-lat", String.valueOf(application.getLocation().latitude));
				connection.addFormParam("gps-long", String.valueOf(application.getLocation().longitude));
				return true;
			}
			connection.addFormParam("gps-lat", "DISABLED");
			connection.addFormParam("gps-long", "DISABLED");
		}
		return false;
	}

	public static void showOobaDialog(CtsAndroidApplication context, BankProps props, ResultLauncherRegistry launcherRegistry)
    {
        // Without a request token nothing is opened, since the URL needs it as the user key.
        if (context.getRequestToken() == null)
            return;
        String s = MobilePropUtils.getProp(props, "bank-url") + MobilePropUtils.getProp(props, "page-path-ooba-required");
        // replaceUserKey returns null for an empty URL or token, and that null fails the emptiness
        // check below.
        s = replaceUserKey(s, context.getRequestToken());
        if (!TextUtils.isEmpty(s))
        {
            Intent intent = NativeMenuActivity.createLaunchIntent(context, false, "ooba", "Verify Your Identity", s, false);
            // The page result comes back to the caller's registry under request code 21014.
            launcherRegistry.launch(intent, 21014);
        }
    }

    /**
     * Returns null when the text is not valid JSON or has no oobaCode string.
     */
    public static String getOobaCode(String json)
    {
        String oobaCode;
        try
        {
            oobaCode = (new JSONObject(json)).getString("oobaCode");
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            return null;
        }
        return oobaCode;
    }

    public static String replaceUserKey(String url, String userKey)
    {
        // Replaces every {userKey} occurrence, so "/a/{userKey}/b" with "k1" becomes "/a/k1/b". A
        // null or empty URL or key gives null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(userKey))
            return null;
        else
            return url.replace("{userKey}", userKey);
    }
}
