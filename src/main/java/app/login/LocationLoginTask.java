/*
 * Background task that sends a location and a secret to the authentication API. Instances come
 * only from the static create factory. doInBackground expects the application as its first
 * parameter. After a successful update it marks the location as requested, while an
 * AuthenticationException is only printed and leaves that flag unchanged.
 */
package app.login;

import com.google.android.gms.maps.model.LatLng;

import app.rallenia.PropsGateTask;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.authentication.AuthApi;
import net.zenlario.android.authentication.AuthenticationException;

public class LocationLoginTask extends PropsGateTask
{
	private LatLng location;
	private String secret;

	private LocationLoginTask(LatLng location, String secret)
	{
		this.location = location;
		this.secret = secret;
	}

	public static LocationLoginTask create(LatLng location, String secret)
	{
		return new LocationLoginTask(location, secret);
	}

	@Override
	protected Void doInBackground(Object... params)
	{
		CtsAndroidApplication application = (CtsAndroidApplication) params[0];
		try
		{
			AuthApi.updateLocation(application, this.location, this.secret);
			application.setLocationRequested(true);
		}
		catch (AuthenticationException exception)
		{
			exception.printStackTrace();
		}
		return null;
	}
}
