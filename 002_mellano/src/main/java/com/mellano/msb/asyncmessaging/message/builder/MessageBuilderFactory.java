/*
 * Creates create, delete and update resource message builders from a domain object and pre-fills
 * their name, resource identifier, domain and event time. For each operation it forms an event
 * type from the object's class name and the operation. If that event type is listed in the
 * optional serialization configuration, the resource is embedded as a JsonNode tree, otherwise as
 * a JSON string, both produced by the injected ObjectMapper. The factory sets no key, partition
 * key or resource version, and the resource builders' validate requires all three.
 */
package com.mellano.msb.asyncmessaging.message.builder;

import com.mellano.msb.asyncmessaging.configuration.AsyncMessageSerializationConfiguration;
import com.mellano.msb.asyncmessaging.message.builder.intf.IMessageBuilder;
import com.mellano.msb.asyncmessaging.message.builder.intf.IMessageBuilderFactory;
import com.mellano.msb.asyncmessaging.message.builder.intf.IResourceCreateMessageBuilder;
import com.mellano.msb.asyncmessaging.message.builder.intf.IResourceDeleteMessageBuilder;
import com.mellano.msb.asyncmessaging.message.builder.intf.IResourceUpdateMessageBuilder;
import com.mellano.msb.asyncmessaging.message.resource.ResourceDeleteMessage;
import com.mellano.msb.asyncmessaging.message.resource.ResourceMessageType;
import com.mellano.msb.asyncmessaging.message.resource.ResourceOperationType;
import com.mellano.msb.asyncmessaging.message.resource.ResourceUpdateMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceCreateMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceDeleteMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceUpdateMessage;
import com.mellano.msnext.protecteddata.api.Logger;
import com.mellano.msnext.protecteddata.api.LoggerFactory;
import com.mellano.msnext.protecteddata.api.ProtectedData;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Value;

public class MessageBuilderFactory implements IMessageBuilderFactory {

    private ObjectMapper objectMapper;

    /**
     * Fallback domain for resource classes without a ProtectedData annotation. The trailing colon
     * in the placeholder makes it an empty string when the property is unset.
     */
    @Value("${com.mellano.fndsec.protected-data.domain:}")
    private String domain;

    static Logger logger = LoggerFactory.getLogger(MessageBuilderFactory.class);

    @Inject
    private Optional<AsyncMessageSerializationConfiguration> asyncMessageSerializationConfiguration;

    @Inject
    public MessageBuilderFactory(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public <R> IResourceCreateMessageBuilder<IResourceCreateMessage> builderForCreate(R resource) {
        IResourceCreateMessageBuilder resourceCreateMessageBuilder;

        if (shouldPublishResourceAsJson(getEventType(resource, ResourceOperationType.RESOURCE_OPERATION_CREATE))) {
            JsonNode resourceJsonNode = getResourceJsonAsJsonNode(resource);
            resourceCreateMessageBuilder = new ResourceCreateMessageBuilder(resourceJsonNode);
        } else {
            String resourceJson = getResourceJson(resource);
            resourceCreateMessageBuilder = new ResourceCreateMessageBuilder(resourceJson);
        }

        populateBasicFieldsInResourceMessageBuilder(resourceCreateMessageBuilder,
                ResourceMessageType.RESOURCE_CREATE.getValue(),
                resource);
        return resourceCreateMessageBuilder;
    }

    @Override
    public <R> IResourceDeleteMessageBuilder<IResourceDeleteMessage> builderForDelete(R resource) {
        IResourceDeleteMessageBuilder<ResourceDeleteMessage> resourceDeleteMessageBuilder;
        if (shouldPublishResourceAsJson(getEventType(resource, ResourceOperationType.RESOURCE_OPERATION_DELETE))) {
            JsonNode resourceJsonNode = getResourceJsonAsJsonNode(resource);
            resourceDeleteMessageBuilder = new ResourceDeleteMessageBuilder(resourceJsonNode);
        } else {
            String resourceJson = getResourceJson(resource);
            resourceDeleteMessageBuilder = new ResourceDeleteMessageBuilder(resourceJson);
        }

        populateBasicFieldsInResourceMessageBuilder(resourceDeleteMessageBuilder,
                ResourceMessageType.RESOURCE_DELETE.getValue(),
                resource);
        // The raw cast widens the builder typed on ResourceDeleteMessage to the interface typed on
        // IResourceDeleteMessage, which generics alone would not allow.
        return (IResourceDeleteMessageBuilder) resourceDeleteMessageBuilder;
    }

    @Override
    public <R> IResourceUpdateMessageBuilder<IResourceUpdateMessage> builderForUpdate(R updatedResource, R originalResource) {
        IResourceUpdateMessageBuilder<ResourceUpdateMessage> resourceUpdateMessageBuilder;
        // Only the updated resource's class decides the JSON-versus-string choice and the event
        // name, and the original resource is converted the same way as the updated one.
        if (shouldPublishResourceAsJson(getEventType(updatedResource, ResourceOperationType.RESOURCE_OPERATION_UPDATE))) {
            JsonNode updatedResourceJsonNode = getResourceJsonAsJsonNode(updatedResource);
            JsonNode originalResourceJsonNode = getResourceJsonAsJsonNode(originalResource);
            resourceUpdateMessageBuilder = new ResourceUpdateMessageBuilder(updatedResourceJsonNode, originalResourceJsonNode);
        } else {
            String updatedResourceJson = getResourceJson(updatedResource);
            String originalResourceJson = getResourceJson(originalResource);
            resourceUpdateMessageBuilder = new ResourceUpdateMessageBuilder(updatedResourceJson, originalResourceJson);
        }

        populateBasicFieldsInResourceMessageBuilder(resourceUpdateMessageBuilder,
                ResourceMessageType.RESOURCE_UPDATE.getValue(),
                updatedResource);
        return (IResourceUpdateMessageBuilder) resourceUpdateMessageBuilder;
    }

    /**
     * Requires a MessageBuilder subclass, because the cast is unconditional and throws
     * ClassCastException otherwise. The name is the class simple name followed by the event type.
     * Identifier, domain and current time are added only for ResourceMessageBuilder instances and
     * overwrite any values already set.
     */
    protected <T extends IMessageBuilder> T populateBasicFieldsInResourceMessageBuilder(T messageBuilder, String eventType, Object resource) {

        String simpleName = resource.getClass().getSimpleName();
        String eventName = generateName(eventType, simpleName);
        MessageBuilder builder = (MessageBuilder) messageBuilder;
        builder.setName(eventName);

        if (builder instanceof ResourceMessageBuilder) {
            ResourceMessageBuilder resourceMessageBuilder = (ResourceMessageBuilder) builder;
            resourceMessageBuilder.setResourceIdentifier(simpleName);
            resourceMessageBuilder.setDomain(getDomain(resource));
            // The event time is taken when the builder is created, not when build is called.
            resourceMessageBuilder.setEventTime(OffsetDateTime.now());
        }
        return messageBuilder;
    }

    private String getDomain(Object resource) {
        // An annotation on the resource class wins over the configured property even when its
        // domain is empty. A null or empty result is only logged at debug level and is still
        // returned.
        ProtectedData protectedDataAnnotation = resource.getClass().getAnnotation(ProtectedData.class);
        String resourceDomain = protectedDataAnnotation != null ? protectedDataAnnotation.domain() : domain;
        if (resourceDomain == null || resourceDomain.isEmpty()) {
            logger.debug("No domain found for {}, since it is not annotated via @ProtectedData, and the domain was not configured via the property 'com.mellano.fndsec.protected-data.domain'", resource.getClass().getName());
        }
        return resourceDomain;
    }

    /**
     * With identifier Order and an event type such as Created, the result is OrderCreated; a null
     * identifier leaves just the event type. Callers here pass a class simple name, which is empty
     * for anonymous classes.
     */
    protected String generateName(String eventType, String resourceIdentifier) {
        if (resourceIdentifier != null) {
            return new StringBuilder(resourceIdentifier).append(eventType).toString();
        } else {
            return eventType;
        }
    }

    /**
     * JSON processing errors are rethrown unchecked as IllegalStateException.
     */
    protected <R> String getResourceJson(R resource) {
        try {
            return this.objectMapper.writeValueAsString(resource);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    protected <R> JsonNode getResourceJsonAsJsonNode(R resource) {
        return this.objectMapper.valueToTree(resource);
    }

    private String getEventType(Object resource, ResourceOperationType operationType) {
        // For a class Order and an operation whose toString is Create, this yields
        // OrderCreateNotification, the string matched against the configured event types.
        return String.format("%s%s%s", resource.getClass().getSimpleName(), operationType.toString(), "Notification");
    }

    private boolean shouldPublishResourceAsJson(String eventType) {
        // A null field and an absent configuration both mean the resource is sent as a JSON
        // string; the match against the configured list is an exact string comparison.
        if(asyncMessageSerializationConfiguration == null) {
            return false;
        }
        return asyncMessageSerializationConfiguration.map(AsyncMessageSerializationConfiguration::getEventTypes).orElse(Collections.emptyList()).contains(eventType);
    }
}
