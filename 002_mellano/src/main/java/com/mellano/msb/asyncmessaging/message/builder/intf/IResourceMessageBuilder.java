package com.mellano.msb.asyncmessaging.message.builder.intf;

import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceBaseMessage;
import com.mellano.msbase.repository.key.interfaces.IKey;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.OffsetDateTime;

/**
 * @deprecated 
 * As of release 6.8, use instead {@link IGenericMessageBuilder} with optional use of builder design pattern
 */
@Deprecated(since="6.8.0", forRemoval=true)
public interface IResourceMessageBuilder<T extends IResourceBaseMessage> extends IMessageBuilder<T> {

	/**
	 * @param partitionKey the Kafka partition key to set
	 */
	IResourceMessageBuilder<T> setPartitionKey(Integer partitionKey);

	/**
	 * @param key Resource key of the message resource
	 */
	IResourceMessageBuilder<T> setKey(IKey key);
	
	/**
	 * @param key Resource key of the message resource
	 */
	IResourceMessageBuilder<T> setPartitionKeyFromIKey(IKey key);

	/**
	 * @param key Resource key of the message resource
	 */
	@Deprecated IResourceMessageBuilder<T> setKey(String key);

	/**
	 * @param resource String representing the actual resource payload.
	 */
	IResourceMessageBuilder<T> setResource(String resource);

	/**
	 * @param resourceJsonNode JsonNode representing the actual resource payload.
	 */
	IResourceMessageBuilder<T> setResourceJsonNode(JsonNode resourceJsonNode);

	/**
	 * @param resourceVersion String version of the resource
	 */
	IResourceMessageBuilder<T> setResourceVersion(String resourceVersion);

	/**
	 * @param resourceIdentifier unique Resource id to be extracted from Resource
	 *                           message
	 */
	IResourceMessageBuilder<T> setResourceIdentifier(String resourceIdentifier);

	/**
	 * @param optimisticLockingValue optimistic locking information associated with
	 *                               resource.
	 */
	IMessageBuilder<T> setOptimisticLockingValue(String optimisticLockingValue);
	
	
	/**
	 * These defaults return null, not the builder. An implementation that supports event time or
	 * domain must override them. Without an override, a call chained on the result throws
	 * NullPointerException.
	 */
	default IResourceMessageBuilder<T> setEventTime(OffsetDateTime eventTime){return null;}
	
	/**
	 * Same null default as setEventTime; chain on it only if overridden.
	 */
	default IResourceMessageBuilder<T> setDomain(String domain){return null;}
	
	

}
