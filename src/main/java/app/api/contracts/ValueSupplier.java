/*
 * Joins Described with Kotlin's Function0 and adds a no-argument get that returns a raw Object.
 */
package app.api.contracts;

import kotlin.jvm.functions.Function0;

public interface ValueSupplier extends Described, Function0 {
    Object get();
}
