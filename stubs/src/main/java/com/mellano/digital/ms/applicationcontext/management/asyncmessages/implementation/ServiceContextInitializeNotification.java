/*
 * Stand-in for a message of the Application Context Management service (another service): asks it
 * to create a service context with this id, service name and roles.
 */
package com.mellano.digital.ms.applicationcontext.management.asyncmessages.implementation;

import java.util.List;

public class ServiceContextInitializeNotification {
    private String id;
    private String serviceName;
    private List<String> roles;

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

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }
}
