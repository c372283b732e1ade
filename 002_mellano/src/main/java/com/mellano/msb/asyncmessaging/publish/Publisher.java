/*
 * Publishes payloads to Spring Cloud Stream output channels, where each topic type is looked up as
 * a bean in the application context and its publish() channel receives a GenericMessage. The
 * Publication-based methods funnel into publishMultipleVersions, which picks one event ID for the
 * whole batch and wraps each payload with its metadata in a MessageHolder. Headers for partition
 * key, dynamic destination and message key are added only when their values are non-empty. The
 * Class-based overloads skip the event ID step and build their headers directly. The context must
 * be injected or set before any publish call, since every path begins with getBean.
 */
package com.mellano.msb.asyncmessaging.publish;

import com.mellano.msb.asyncmessaging.message.EventMetadata;
import com.mellano.msb.asyncmessaging.message.IEventIdGenerator;
import com.mellano.msb.asyncmessaging.message.MessageHolder;
import com.mellano.msb.asyncmessaging.message.builder.constants.HeadersConstants;
import com.mellano.msb.asyncmessaging.message.intf.IEventMetadata;
import com.mellano.msb.asyncmessaging.message.intf.IMessageHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.context.ApplicationContext;
import org.springframework.integration.support.MutableMessageHeaders;
import org.springframework.messaging.Message;
import org.springframework.messaging.support.GenericMessage;
import org.springframework.util.StringUtils;

/**
 * Implementation of {@link IPublisher} interface
 *
 */
public class Publisher implements IPublisher {

    /**
     * Header through which Spring Cloud Stream routes a message to a destination named at send
     * time instead of the binding's own.
     */
    static final String SPRING_DESTINATION_HEADER = "spring.cloud.stream.sendto.destination";

    @Inject
    private ApplicationContext applicationContext;
    @Inject
    private Optional<IEventIdGenerator> eventIdGenerator;
    /**
     * Used only when no IEventIdGenerator bean is present; it relies on the interface's default
     * generateEventId.
     */
    private final IEventIdGenerator fallbackIdGenerator = new IEventIdGenerator() {};

    @Override
    public void publishMultipleVersions(Optional<String> eventId, Publication... events) {
        String id;
        // A null Optional is treated like an empty one. The ID is fixed once before the loop, so
        // every publication in the call gets the same ID, and one is generated even when no
        // publications are passed.
        if (eventId == null || eventId.isEmpty()){
            id = eventIdGenerator.orElse(fallbackIdGenerator).generateEventId(null);
        }
        else {
            id = eventId.get();
        }

        for (Publication publish : events) {
            ITopicPublish tmfResourceTopic = applicationContext.getBean(publish.getTopicClass());
            IEventMetadata eventMetadata = publish.getEventMetadata();
            if(eventMetadata == null) {
                eventMetadata = new EventMetadata();
            }
            // Any ID already in the publication's metadata is overwritten by the batch ID.
            eventMetadata.setEventID(id);
            IMessageHolder messageHolder = new MessageHolder(eventMetadata, publish.getPayload());

            Map<String,Object> headers = publish.getHeaders();
            if(headers == null) {
                headers = new HashMap<String, Object>();
            }
            // This header is what PartitionContextKeyExtractorStrategy reads; without it, that
            // strategy throws when it extracts the key.
            if(StringUtils.hasLength(eventMetadata.getPartitionKey())) {
                headers.put(HeadersConstants.FND_PARTITION_KEY, eventMetadata.getPartitionKey());
            }
            if(StringUtils.hasLength(publish.getDestination())) {
                headers.put(SPRING_DESTINATION_HEADER, publish.getDestination());
            }
            if(StringUtils.hasLength(publish.getKey())) {
                // The key is sent as UTF-8 bytes, so "abc" becomes three bytes.
                headers.put("kafka_messageKey", publish.getKey().getBytes(StandardCharsets.UTF_8));
            }
            Message<IMessageHolder> msg = buildMessage(messageHolder, headers);
            tmfResourceTopic.publish().send(msg);
        }
    }

    @Override
    public void publish(Publication tmfResourcesPublicationModel) {
        Optional<String> eventId = Optional.empty();
        IEventMetadata md = tmfResourcesPublicationModel.getEventMetadata();
        // An empty or missing metadata ID falls back to a generated one, so metadata with eventID
        // "" still gets a fresh ID.
        if (md != null && StringUtils.hasLength(md.getEventID())){
            eventId = Optional.of(md.getEventID());
        }
        publishMultipleVersions(eventId, tmfResourcesPublicationModel);
    }

    @Override
    public void publish(Class<? extends ITopicPublish> topicType, Object resourceMessage) {
        ITopicPublish tmfResourceTopic = applicationContext.getBean(topicType);
        Message<Object> msg = buildMessage(resourceMessage);
        tmfResourceTopic.publish().send(msg);
    }


    @Override
    public void publishWithKey(Class<? extends ITopicPublish> topicType, Object resourceMessage, String key) {
        ITopicPublish tmfResourceTopic = applicationContext.getBean(topicType);
        Map<String, Object> headers = new HashMap<>();
        // A null key throws NullPointerException here, before anything is sent.
        headers.put("kafka_messageKey", key.getBytes(StandardCharsets.UTF_8));
        Message<Object> msg = buildMessage(resourceMessage, headers);
        tmfResourceTopic.publish().send(msg);
    }

    @Override
    public void publish(Class<? extends ITopicPublish> topicType, Object payload, Map<String, Object> headers) {
        ITopicPublish tmfResourceTopic = applicationContext.getBean(topicType);
        Message<Object> msg = buildMessage(payload, headers);
        tmfResourceTopic.publish().send(msg);

    }

    @Override
    public void publish(Class<? extends ITopicPublish> topicType, Object resourceMessage, String destination) {
        ITopicPublish tmfResourceTopic = applicationContext.getBean(topicType);
        Map<String, Object> headers = new HashMap<>();
        // A null destination is still put into the header map, unlike publishMultipleVersions,
        // which skips empty destinations.
        headers.put(SPRING_DESTINATION_HEADER, destination);
        Message<Object> msg = buildMessage(resourceMessage, headers);
        tmfResourceTopic.publish().send(msg);
    }

    @Override
    public void publish(Class<? extends ITopicPublish> topicType, Object payload, IEventMetadata eventMetadata) {
        ITopicPublish tmfResourceTopic = applicationContext.getBean(topicType);
        IMessageHolder messageHolder = new MessageHolder(eventMetadata, payload);

        Map<String,Object> headers= new HashMap<String, Object>();
        // Null metadata is allowed; the holder then carries null metadata and no partition header
        // is set.
        if(eventMetadata != null) {
            String partitionKey = eventMetadata.getPartitionKey();
            if(StringUtils.hasLength(partitionKey)) {
                headers.put(HeadersConstants.FND_PARTITION_KEY, partitionKey);
            }
        }

        Message<IMessageHolder> msg = buildMessage(messageHolder, headers);
        tmfResourceTopic.publish().send(msg);
    }

    private <T> Message<T> buildMessage(T payload) {
        return buildMessage(payload, new HashMap<>());
    }

    /**
     * Each overload builds its headers before calling this, so the message starts with the
     * partition, destination or key entries already in place.
     */
    private <T> Message<T> buildMessage(T payload, Map<String, Object> headers) {
        return new GenericMessage<>(payload, new MutableMessageHeaders(headers));
    }
    /**
     * Package-private setter for the application context
     */
    void setApplicationContext(ApplicationContext applicationContext) {
        // Replaces the injected context, and every later getBean lookup goes through the new one.
        this.applicationContext = applicationContext;
    }
}
