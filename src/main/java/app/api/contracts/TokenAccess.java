/*
 * Adds a string token and a per-target validity check to the Identified and Expirable contracts.
 */
package app.api.contracts;

public interface TokenAccess extends Identified, Expirable{
    String getToken();
    boolean isValidFor(Object target);
}
