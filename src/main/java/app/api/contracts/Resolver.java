/*
 * Joins Described with Kotlin's Function1, adding a one-argument get and a nested Request type
 * that is also a ProviderContract.
 */
package app.api.contracts;

import kotlin.jvm.functions.Function1;

public interface Resolver extends Described, Function1 {
    interface Request extends ProviderContract, Function1 {}
    Object get(Object target);
    Request getRequest();
}
