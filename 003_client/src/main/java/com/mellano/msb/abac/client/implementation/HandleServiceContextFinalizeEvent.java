/*
 * Listens on the service context finalize channel and passes each creation notification unchanged
 * to the inherited delegate method. This class does no filtering itself.
 */
package com.mellano.msb.abac.client.implementation;

import com.mellano.digital.ms.applicationcontext.management.asyncmessages.implementation.ServiceContextCreationNotification;
import com.mellano.msb.abac.client.interfaces.IServiceContextFinalizeSubscribe;
import com.mellano.msb.asyncmessaging.subscribe.BaseHandleMessage;

import org.springframework.cloud.stream.annotation.StreamListener;

public class HandleServiceContextFinalizeEvent  extends  BaseHandleMessage<ServiceContextCreationNotification> {

    @StreamListener(IServiceContextFinalizeSubscribe.CHANNEL_NAME)
    public void handleMessage(ServiceContextCreationNotification message) {
        delegate(message);
    }

}
