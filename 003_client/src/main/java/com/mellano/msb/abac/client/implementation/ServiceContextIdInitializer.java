/*
 * Starts the first initialization round when the stream binding for the configured initialize
 * topic is created, so the pending record is published once that channel exists. Both dependencies
 * arrive through the constructor.
 */
package com.mellano.msb.abac.client.implementation;

import com.mellano.msb.abac.client.interfaces.IAbacClientConfiguration;
import com.mellano.msb.abac.client.interfaces.IAbacClientService;

import org.springframework.cloud.stream.binder.Binding;
import org.springframework.cloud.stream.binder.BindingCreatedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
public class ServiceContextIdInitializer implements ApplicationListener<BindingCreatedEvent> {


    private final IAbacClientService abacClientService;
    private final IAbacClientConfiguration abacClientConfiguration;


    public ServiceContextIdInitializer(IAbacClientService abacClientService, IAbacClientConfiguration abacClientConfiguration) {

        this.abacClientConfiguration = abacClientConfiguration;
        this.abacClientService = abacClientService;

    }

    @Override
    public void onApplicationEvent(BindingCreatedEvent event) {

            // Bindings for other channels raise the same event type and are skipped. The event
            // source is cast to Binding, the name match ignores case, and nothing runs when the
            // client is disabled.
            if(abacClientConfiguration.isClientEnabled() && ((Binding) event.getSource()).getName().equalsIgnoreCase(abacClientConfiguration.getInitializeTopicName())){
                this.abacClientService.initializeUpdateProcess();
            }

    }
}
