/*
 * Listens on the scheduler event channel and passes each ExecuteTaskEvent unchanged to the
 * inherited delegate method. This class does no filtering itself.
 */
package com.mellano.msb.abac.client.implementation;

import com.mellano.digital.ms.scheduler.task.resources.asyncmessages.implementation.ExecuteTaskEvent;
import com.mellano.msb.abac.client.interfaces.ISchedulerEventSubscribe;
import com.mellano.msb.asyncmessaging.subscribe.BaseHandleMessage;

import org.springframework.cloud.stream.annotation.StreamListener;

public class HandleSchedulerEvent extends  BaseHandleMessage<ExecuteTaskEvent>{

    @StreamListener(ISchedulerEventSubscribe.CHANNEL_NAME)
    public void handleMessage(ExecuteTaskEvent message) {
        delegate(message);
    }
}
