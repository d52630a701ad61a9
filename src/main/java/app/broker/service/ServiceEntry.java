/*
 * Holds one service's type and key hash as parsed by NetworkServiceBroker and exposes them through
 * ServiceInfo. Both values are set only in the constructor.
 */
package app.broker.service;

public class ServiceEntry implements ServiceInfo {
    private String serviceKeyHash;
    private String type;

    ServiceEntry(String type, String serviceKeyHash) {
        this.type = type;
        this.serviceKeyHash = serviceKeyHash;
    }

    @Override // app.broker.service.ServiceInfo
    public String getServiceKeyHash() {
        return this.serviceKeyHash;
    }

    @Override // app.broker.service.ServiceInfo
    public String getType() {
        return this.type;
    }
}
