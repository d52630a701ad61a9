package auth;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import app.auth.Credentials;
import config.Constants;

/**
 * Basic-auth value: Base64 of "user:password" in the request charset, without line breaks.
 */
public final class CredentialEncoder {

    private CredentialEncoder() {
    }

    public static String encode(Credentials credentials) throws UnsupportedEncodingException {
        String pair = credentials.getUsername() + ":" + credentials.getPassword();
        return Base64.encodeToString(pair.getBytes(Constants.CHARSET), Base64.NO_WRAP);
    }
}
