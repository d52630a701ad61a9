package net.zenlario.android.authentication;

/**
 * Error type the login screen answers with the profile-locked dialog instead of the login flow.
 */
public class AuthForbiddenException extends AuthenticationException
{

    public AuthForbiddenException()
    {
    }

    /**
     * @param message exception message
     * @param cause cause of the exception
     */
    public AuthForbiddenException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
