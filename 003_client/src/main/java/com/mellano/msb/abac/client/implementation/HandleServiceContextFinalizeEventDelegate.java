/*
 * Completes an update by promoting the pending record when a service context creation notification
 * names this service, compared without case. Notifications for other services, and null messages,
 * are ignored.
 */
package com.mellano.msb.abac.client.implementation;

import com.mellano.digital.ms.applicationcontext.management.asyncmessages.implementation.ServiceContextCreationNotification;
import com.mellano.msb.abac.client.interfaces.IAbacClientConfiguration;
import com.mellano.msb.abac.client.interfaces.IAbacClientService;
import com.mellano.msb.asyncmessaging.delegate.BaseDelegate;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandleServiceContextFinalizeEventDelegate extends BaseDelegate<ServiceContextCreationNotification> {

    @Inject
    private IAbacClientService iAbacClientService;

    @Inject
    private IAbacClientConfiguration iAbacClientConfiguration;

    private static final Logger LOGGER = LoggerFactory.getLogger(HandleServiceContextFinalizeEventDelegate.class);

    @Override
    public void execute(ServiceContextCreationNotification msg) {
        // The null-safe expression keeps this debug log from failing on a null message; the
        // message is checked again below.
        LOGGER.debug("Finalize onApplicationEvent serviceName {}=={}", iAbacClientConfiguration.getServiceName(), msg != null ? msg.getServiceName() : null);

        // For example, configured orders and notification ORDERS match, so finalizeUpdateProcess
        // moves the pending record to the final key.
        if (msg != null && iAbacClientConfiguration.getServiceName().equalsIgnoreCase(msg.getServiceName())) {
            iAbacClientService.finalizeUpdateProcess();
        }
    }

}
