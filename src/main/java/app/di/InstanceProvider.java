/*
 * A marker subtype of the javax.inject Provider that adds no methods.
 */
package app.di;

import javax.inject.Provider;

public interface InstanceProvider extends Provider {
}
