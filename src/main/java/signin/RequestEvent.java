package signin;

/**
 * Source of sign-in options handed to the SignInOptions constructor, which reads nothing from it.
 */
public final class RequestEvent {
}
