package app.api.contracts;

/**
 * Marks a contract that has an identity of its own. Declares no members.
 */
public interface Identified {
}
