package app.api.contracts;

/**
 * Marks a contract that carries a description of what it supplies or resolves. Declares no members.
 */
public interface Described {
}
