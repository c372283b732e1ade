/*
 * Turns message objects into JSON text or bytes and reads them back, using an injected default
 * mapper and, when one is injected, an optional alternative mapper chosen once at startup. Object
 * messages are first converted to a JsonNode tree and then written out by the same mapper, while
 * tree payloads are written directly. Serialization and read failures surface as
 * IllegalStateException wrapping the Jackson or I/O error, so callers see no checked exceptions.
 */
package com.mellano.msb.asyncmessaging.message.builder;

import com.mellano.msb.asyncmessaging.json.AsyncMessagingObjectMapper;
import com.mellano.msb.asyncmessaging.json.AsyncMsfMessagingObjectMapper;
import com.mellano.msb.asyncmessaging.message.builder.intf.IGenericMessageBuilder;
import com.mellano.msb.asyncmessaging.message.intf.IMessageMapper;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericMessageBuilder implements IGenericMessageBuilder {
    private static final Logger LOGGER = LoggerFactory.getLogger(GenericMessageBuilder.class);
    @Inject
    private AsyncMessagingObjectMapper asyncMessagingObjectMapper;

    @Inject
    private Optional<AsyncMsfMessagingObjectMapper> optionalAsyncCustomMessagingObjectMapper;

    /**
     * init sets this to the optional mapper if one was injected, else to the default mapper. It
     * stays null until init has run, so serialize with customMapper true needs the container to
     * call init first.
     */
    private IMessageMapper asyncCustomMessagingObjectMapper;

    @PostConstruct
    public void init() {
        if(optionalAsyncCustomMessagingObjectMapper.isPresent()){
            asyncCustomMessagingObjectMapper = optionalAsyncCustomMessagingObjectMapper.get();
        } else {
            asyncCustomMessagingObjectMapper = asyncMessagingObjectMapper;
        }
    }

    @Override
    public Object serialize(Object msg, boolean serializeToString) {
        return innerSerialize(msg, serializeToString, asyncMessagingObjectMapper);
    }

    @Override
    public Object serialize(Object msg, boolean serializeToString, boolean customMapper) {
        return innerSerialize(msg, serializeToString, customMapper ? asyncCustomMessagingObjectMapper : asyncMessagingObjectMapper);
    }

    @Override
    public Object serialize(JsonNode jsonPayload, boolean serializeToString) {
        // Skips the tree conversion because the payload is already a JsonNode.
        return serializeObject(jsonPayload, serializeToString, asyncMessagingObjectMapper);
    }

    @Override
    public JsonNode serialize(Object payload) {
        return asyncMessagingObjectMapper.convertValue(payload, JsonNode.class);
    }

    @Override
    public Object deserialize(Object payload, Class<?> targetClass) {
        try {
            if(payload instanceof byte[]){
                return asyncMessagingObjectMapper.readValue((byte[]) payload, targetClass);
            } else {
                return asyncMessagingObjectMapper.readValue((String) payload, targetClass);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object innerSerialize(Object msg, boolean serializeToString, IMessageMapper mapper) {
        JsonNode root = mapper.convertValue(msg, JsonNode.class);
        return serializeObject(root, serializeToString, mapper);
    }

    /**
     * Returns a String when serializeToString is true and a byte[] otherwise; on failure it logs
     * the message and the error text before rethrowing.
     */
    private Object serializeObject(Object msg, boolean serializeToString, IMessageMapper mapper) {
        try {
            if (serializeToString) {
                return mapper.writeValueAsString(msg);
            } else {
                return mapper.writeValueAsBytes(msg);
            }
        } catch (JsonProcessingException e) {
            LOGGER.error("Couldn't serialize message {}: {}",msg, e.getMessage());
            throw new IllegalStateException(e);
        }
    }
}
