/*
 * Read-only view of one service: its key hash and its type.
 */
package app.broker.service;

public interface ServiceInfo {
    String getServiceKeyHash();

    String getType();
}
