/*
 * Declares the message handler and delegate beans for two incoming message types: the service
 * context creation notification that finalizes an update, and the scheduler task event that starts
 * a new round. Handlers and delegates are declared in pairs, one pair per message type. The
 * publish and subscribe channel interfaces are bound here.
 */
package com.mellano.msb.abac.client.implementation;

import com.mellano.digital.ms.applicationcontext.management.asyncmessages.implementation.ServiceContextCreationNotification;
import com.mellano.digital.ms.scheduler.task.resources.asyncmessages.implementation.ExecuteTaskEvent;
import com.mellano.msb.abac.client.interfaces.ISchedulerEventSubscribe;
import com.mellano.msb.abac.client.interfaces.IServiceContextFinalizeSubscribe;
import com.mellano.msb.abac.client.interfaces.IServiceContextInitializePublish;
import com.mellano.msb.asyncmessaging.config.MsbAsyncMessagingConfig;
import com.mellano.msb.asyncmessaging.delegate.IDelegate;
import com.mellano.msb.asyncmessaging.subscribe.IHandleMessage;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Both properties default to false, so this configuration is built only when the ABAC client and
 * stream support are each enabled. Otherwise none of these channels or handlers exist.
 */
@ConditionalOnExpression("${com.mellano.msb.abac.clientEnabled:false} && ${spring.cloud.stream.enabled:false}")
@Import(MsbAsyncMessagingConfig.class)
@EnableBinding({IServiceContextInitializePublish.class, IServiceContextFinalizeSubscribe.class, ISchedulerEventSubscribe.class})
@Configuration
public class AbacAsyncMessagingConfig {


    //Finalize
    @Bean
    public IDelegate<ServiceContextCreationNotification> handleServiceContextFinalizeEventDelegate() {
        return new HandleServiceContextFinalizeEventDelegate();
    }

    @Bean
    public IHandleMessage<ServiceContextCreationNotification> handleServiceContextFinalizeEvent() {
        return new HandleServiceContextFinalizeEvent();
    }

    //scheduler
    @Bean
    public IDelegate<ExecuteTaskEvent> handleSchedulerEventDelegate() {
        return new HandleSchedulerEventDelegate();
    }

    @Bean
    public IHandleMessage<ExecuteTaskEvent> handleSchedulerEvent() {
        return new HandleSchedulerEvent();
    }

}
