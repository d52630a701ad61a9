/*
 * Authentication failure that LoginCheckV2.onIntentAuthError answers by dismissing progress and
 * showing the OOBA dialog instead of an error.
 */
package net.zenlario.android.authentication;

public class AuthOOBAException extends AuthenticationException
{
    public AuthOOBAException()
    {
    }

    public AuthOOBAException(String message)
    {
        super(message);
    }

    public AuthOOBAException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
