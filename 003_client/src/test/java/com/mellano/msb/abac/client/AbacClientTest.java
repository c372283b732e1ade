/*
 * Tests the ABAC client, wired by Spring Boot auto-configuration, over the Spring Cloud Stream
 * test binder's in-memory destinations. The first test follows one service context id through its
 * life: it reads the notification sent on "service-context-initialize", sends finalize messages on
 * "service-context-finalize" and refresh tasks on "scheduler-tasks", and checks the id the client
 * reports after each step. Its steps build on the state left by the earlier sends, so their order
 * matters. published() and json() turn destination messages into objects and strings into
 * messages. The second test starts a separate context with the client switched off.
 */
package com.mellano.msb.abac.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mellano.digital.ms.applicationcontext.management.asyncmessages.implementation.ServiceContextInitializeNotification;
import com.mellano.msb.abac.client.implementation.NullAbacClientException;
import com.mellano.msb.abac.client.interfaces.IAbacClientService;
import com.mellano.msb.abac.client.interfaces.IServiceContextInitializePublish;
import com.mellano.msb.wrapper.IABACClient;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.stream.binder.test.InputDestination;
import org.springframework.cloud.stream.binder.test.OutputDestination;
import org.springframework.cloud.stream.binder.test.TestChannelBinderConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.integration.channel.AbstractMessageChannel;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.messaging.support.MessageBuilder;

/**
 * C1 through a service that takes the parts by auto-configuration, on the test binder and the
 * in-memory cache stand-in.
 */
@SpringBootTest(classes = AbacClientTest.Service.class)
class AbacClientTest {

    /**
     * Empty configuration: the beans under test come from auto-configuration, and the imported
     * test binder configuration supplies the in-memory InputDestination and OutputDestination.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import(TestChannelBinderConfiguration.class)
    static class Service {
    }

    @Autowired
    private IABACClient abacClient;
    @Autowired
    private IAbacClientService abacClientService;
    @Autowired
    private InputDestination input;
    @Autowired
    private OutputDestination output;
    @Autowired
    private ObjectMapper mapper;
    /**
     * The outgoing channel for initialize notifications; the test adds an interceptor to it to
     * make one publish fail.
     */
    @Autowired
    @Qualifier(IServiceContextInitializePublish.CHANNEL_NAME)
    private AbstractMessageChannel initializeChannel;

    @Test
    void serviceContextIdIsInitializedFinalizedAndRenewed() throws Exception {
        // Waits for the notification published before any finalize arrives; until finalized,
        // getServiceContextId throws.
        ServiceContextInitializeNotification initialize = published();
        assertEquals("billing", initialize.getServiceName());
        assertEquals(List.of("reader", "writer"), initialize.getRoles());
        assertThrows(NullAbacClientException.class, () -> abacClient.getServiceContextId());

        // A finalize for another service name is ignored, so the client stays unfinalized.
        input.send(json("{\"serviceName\":\"shipping\",\"id\":\"x\"}"), "service-context-finalize");
        assertFalse(abacClientService.isAbacFinalized());
        // Per this test, the service name matches regardless of case and the id must be the one
        // published.
        input.send(json("{\"serviceName\":\"BILLING\",\"id\":\"" + initialize.getId() + "\"}"), "service-context-finalize");
        assertEquals(initialize.getId(), abacClient.getServiceContextId());

        // A refresh task republishes the same id, and the finalized id stays readable meanwhile.
        input.send(json("{\"task\":{\"id\":\"refresh-service-context\"}}"), "scheduler-tasks");
        assertEquals(initialize.getId(), published().getId());
        assertEquals(initialize.getId(), abacClient.getServiceContextId());

        // a round whose notification is refused leaves no pending record, so the next one publishes
        input.send(json("{\"serviceName\":\"billing\",\"id\":\"" + initialize.getId() + "\"}"), "service-context-finalize");
        // Throwing in preSend makes the send on initializeChannel fail, so that round's
        // notification never reaches the output destination.
        ChannelInterceptor refusing = new ChannelInterceptor() {
            @Override
            public Message<?> preSend(Message<?> message, MessageChannel channel) {
                throw new IllegalStateException("broker unavailable");
            }
        };
        initializeChannel.addInterceptor(refusing);
        input.send(json("{\"task\":{\"id\":\"refresh-service-context\"}}"), "scheduler-tasks");
        initializeChannel.removeInterceptor(refusing);
        input.send(json("{\"task\":{\"id\":\"refresh-service-context\"}}"), "scheduler-tasks");
        assertEquals(initialize.getId(), published().getId());
    }

    @Test
    void disabledClientHasAnEmptyId() {
        // A separate context started with clientEnabled=false; its client answers an empty id
        // instead of throwing.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(Service.class)
                .run("--com.mellano.msb.abac.clientEnabled=false")) {
            assertEquals("", context.getBean(IABACClient.class).getServiceContextId());
        }
    }

    /**
     * receive returns null if nothing arrives within 1000 ms, and getPayload then fails the test.
     */
    private ServiceContextInitializeNotification published() throws Exception {
        return mapper.readValue(output.receive(1000, "service-context-initialize").getPayload(),
                ServiceContextInitializeNotification.class);
    }

    /**
     * The contentType header lets the binder convert the JSON bytes into the listener's argument
     * type.
     */
    private static Message<byte[]> json(String json) {
        return MessageBuilder.withPayload(json.getBytes()).setHeader("contentType", "application/json").build();
    }
}
