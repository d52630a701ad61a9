package app.api.contracts;

/**
 * Marks a contract whose validity can run out. Declares no members.
 */
public interface Expirable {
}
