/*
 * Holds the ABAC client settings bound from properties. These are the on/off switch, the service
 * name, the topic whose binding starts initialization, a finalize topic name, the scheduler task
 * id that starts a refresh round, and the roles sent with each initialization.
 */
package com.mellano.msb.abac.client.implementation;

import com.mellano.msb.abac.client.interfaces.IAbacClientConfiguration;

import java.util.LinkedList;
import java.util.List;

class AbacClientConfiguration implements IAbacClientConfiguration {


    /**
     * Starts as an empty list so an unset property gives no roles rather than null. The getter
     * returns this same list, not a copy.
     */
    private List<String> serviceContextRoles = new LinkedList<>();
    /**
     * Used as the key sequence of the cached record and as the prefix of its id. Callers call
     * equalsIgnoreCase on it, so it must be set whenever the client is used.
     */
    private String serviceName;
    private String initializeTopicName;
    private String finalizeTopicName;
    /**
     * Compared case-insensitively with the id of each incoming scheduler task.
     */
    private String schedulerTaskName;
    /**
     * Defaults to false. When false, service calls do nothing and getServiceContextId returns an
     * empty string.
     */
    private boolean clientEnabled;

    @Override
    public boolean isClientEnabled() {
        return clientEnabled;
    }

    public void setClientEnabled(boolean clientEnabled) {
        this.clientEnabled = clientEnabled;
    }

    @Override
    public String getInitializeTopicName() {
        return initializeTopicName;
    }

    public void setInitializeTopicName(String initializeTopicName) {
        this.initializeTopicName = initializeTopicName;
    }

    @Override
    public String getFinalizeTopicName() {
        return finalizeTopicName;
    }

    public void setFinalizeTopicName(String finalizeTopicName) {
        this.finalizeTopicName = finalizeTopicName;
    }

    @Override
    public List<String> getServiceContextRoles() {
        return serviceContextRoles;
    }

    public void setServiceContextRoles(List<String> serviceContextRoles) {
        this.serviceContextRoles = serviceContextRoles;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }


    @Override
    public String getSchedulerTaskName() {
        return schedulerTaskName;
    }

    public void setSchedulerTaskName(String schedulerTaskName) {
        this.schedulerTaskName = schedulerTaskName;
    }


}
