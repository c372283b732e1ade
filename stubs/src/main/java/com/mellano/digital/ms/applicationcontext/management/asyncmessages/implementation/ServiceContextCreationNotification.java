/*
 * Stand-in for a message of the Application Context Management service (another service): tells
 * that the service context of a service was created.
 */
package com.mellano.digital.ms.applicationcontext.management.asyncmessages.implementation;

public class ServiceContextCreationNotification {
    private String id;
    private String serviceName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
