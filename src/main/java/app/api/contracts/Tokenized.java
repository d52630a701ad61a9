package app.api.contracts;

/**
 * Marks a contract that is reached through a token. Declares no members.
 */
public interface Tokenized {
}
