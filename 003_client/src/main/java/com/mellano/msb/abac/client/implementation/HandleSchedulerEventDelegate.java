/*
 * Starts a new initialization round when a scheduler task arrives whose id matches the configured
 * task name, ignoring case. Other tasks and empty messages are ignored.
 */
package com.mellano.msb.abac.client.implementation;

import com.mellano.digital.ms.scheduler.task.resources.asyncmessages.implementation.ExecuteTaskEvent;
import com.mellano.msb.abac.client.interfaces.IAbacClientConfiguration;
import com.mellano.msb.abac.client.interfaces.IAbacClientService;
import com.mellano.msb.asyncmessaging.delegate.BaseDelegate;

import javax.inject.Inject;

public class HandleSchedulerEventDelegate extends BaseDelegate<ExecuteTaskEvent> {

    @Inject
    private IAbacClientConfiguration iAbacClientConfiguration;

    @Inject
    private IAbacClientService iAbacClientService;

    @Override
    public void execute(ExecuteTaskEvent msg) {
        // The null checks run first, so messages without a task are dropped before any comparison.
        // For example, task id REFRESH matches a configured name of refresh.
        if(msg != null && msg.getTask() != null
                && iAbacClientConfiguration.getSchedulerTaskName().equalsIgnoreCase(msg.getTask().getId())){
            iAbacClientService.initializeUpdateProcess();
        }
    }
}
