/*
 * Callback that delivers a JSON authentication result or the exception raised instead.
 */
package app.login;

import net.zenlario.android.authentication.AuthenticationException;

import org.json.JSONObject;

public interface JsonAuthCallback
{
    void onJsonAuthResult(JSONObject json, AuthenticationException exception);
}
