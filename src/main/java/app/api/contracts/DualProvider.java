/*
 * Joins the ValueSupplier and Described contracts into one type and adds no members of its own.
 */
package app.api.contracts;

public interface DualProvider extends ValueSupplier, Described {
}
