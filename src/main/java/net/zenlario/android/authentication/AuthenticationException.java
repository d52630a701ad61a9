/*
 * Base checked exception for login failures, built on GeneralSecurityException; LoginCheckV2
 * branches on its subclasses and inspects its cause for certificate, 503 or JSON errors.
 */
package net.zenlario.android.authentication;

import java.security.GeneralSecurityException;

public class AuthenticationException extends GeneralSecurityException
{

    public AuthenticationException()
    {
    }

    public AuthenticationException(String message)
    {
        super(message);
    }

    public AuthenticationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public AuthenticationException(Throwable cause)
    {
        super(cause);
    }

}
