/*
 * Extends the message builder for resource events with fluent setters that write into the wrapped
 * ResourceBaseMessage. Setting a key also derives a partition key from the key's sequence part
 * when none is set yet, so an explicit partition key set earlier is kept. build then requires, on
 * top of type and name, a non-empty key, a partition key, a non-empty version and identifier, and
 * the resource as a non-empty string or a non-empty JsonNode.
 */
package com.mellano.msb.asyncmessaging.message.builder;

import com.mellano.msb.asyncmessaging.message.builder.intf.IMessageBuilder;
import com.mellano.msb.asyncmessaging.message.builder.intf.IResourceMessageBuilder;
import com.mellano.msb.asyncmessaging.message.resource.ResourceBaseMessage;
import com.mellano.msbase.repository.key.interfaces.IKey;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.OffsetDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated(forRemoval = true, since = "6.8.0")
public class ResourceMessageBuilder<T extends ResourceBaseMessage> extends MessageBuilder<T> implements IResourceMessageBuilder<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceMessageBuilder.class);

    private static final String KEY_DELIMITER = "_";

    public ResourceMessageBuilder(T event) {
        super(event);
    }

    // The partition key is derived from the hash of the key sequence
    private void setPartitionKeyFromKeySeq(String keySequence){
        // Multiplying by 31 uses int arithmetic and wraps on overflow, so the result can be
        // negative; equal sequences give equal partition keys.
        this.event.setPartitionKey (31 * keySequence.hashCode());
    }


    @Override
    public IResourceMessageBuilder<T> setPartitionKey(Integer partitionKey) {
        this.event.setPartitionKey(partitionKey);
        return this;
    }

    @Override
    public IResourceMessageBuilder<T> setPartitionKeyFromIKey(IKey key){
        setPartitionKeyFromKeySeq(key.getSequence());
        return this;
    }

    @Override
    public IResourceMessageBuilder<T> setKey(IKey key) {
        this.event.setKey(key.getKeyString());
        if(this.event.getPartitionKey() == null)
            this.setPartitionKeyFromIKey(key);

        return this;
    }

    @Override
    @Deprecated
    public IResourceMessageBuilder<T> setKey(String resourceKey) {
        // For order_42 the tokens are order and 42, and the hash of 42 is used. a_b_c uses b, and
        // a key with no underscore uses the whole key. A key made only of underscores splits into
        // no tokens and only logs a warning. Null or empty keys are stored but set no partition
        // key.
        this.event.setKey(resourceKey);

        if(this.event.getPartitionKey() == null && resourceKey != null && ! resourceKey.isEmpty()){
            String[] tokens = resourceKey.split(KEY_DELIMITER);
            if( tokens != null && tokens.length >= 2) {
                setPartitionKeyFromKeySeq(tokens[1]);
            } else if(tokens != null && tokens.length == 1) {
                setPartitionKeyFromKeySeq(tokens[0]);
            } else {
                LOGGER.warn("Unable to understand resourceKey format, expected something of the form 'entityId_sequence', got '{}'.",resourceKey);
            }
        }

        return this;
    }

    @Override
    public IResourceMessageBuilder<T> setResource(String resource) {
        this.event.setResource(resource);
        return this;
    }

    @Override
    public IResourceMessageBuilder<T> setResourceJsonNode(JsonNode resource) {
        this.event.setResourceJsonNode(resource);
        return this;
    }

    @Override
    public IResourceMessageBuilder<T> setResourceVersion(String resourceVersion) {
        this.event.setResourceVersion(resourceVersion);
        return this;
    }

    @Override
    public IResourceMessageBuilder<T> setResourceIdentifier(String resourceIdentifier) {
        this.event.setResourceIdentifier(resourceIdentifier);
        return this;
    }

    @Override
    public IResourceMessageBuilder<T> setDomain(String domain) {
        this.event.setDomain(domain);
        return this;
    }

    @Override
    public IResourceMessageBuilder<T> setEventTime(OffsetDateTime eventTime) {
        this.event.setEventTime(eventTime);
        return this;
    }

    @Override
    public IMessageBuilder<T> setOptimisticLockingValue(String optimisticLockingValue) {
        this.event.setOptimisticLockingValue(optimisticLockingValue);
        return this;
    }

    /**
     * JsonNode.isEmpty counts an empty object or array as missing, so a resource given as {} fails
     * validation.
     */
    private boolean validateResource() {
        if( (this.event.getResource() != null && !this.event.getResource().isEmpty()) || (this.event.getResourceJsonNode() != null && !this.event.getResourceJsonNode().isEmpty()))
            return true;

        return false;
    }

    @Override
    protected boolean validate() {
            if( super.validate() && 
            		this.event.getKey() != null &&
            		!this.event.getKey().isEmpty() && 
            		this.event.getPartitionKey() != null &&
                    this.event.getResourceVersion() != null &&
                    !this.event.getResourceVersion().isEmpty() &&
                    this.event.getResourceIdentifier() != null &&
                    !this.event.getResourceIdentifier().isEmpty() &&
                    validateResource())
                return true;

        return false;
    }

}
