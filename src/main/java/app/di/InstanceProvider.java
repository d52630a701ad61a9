package app.di;

import provider.Provider;

/**
 * Adds no members to Provider and serves only as a type marker.
 */
public interface InstanceProvider extends Provider {
}
