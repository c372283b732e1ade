package com.mellano.msb.asyncmessaging.message.resource.intf;

import com.mellano.msb.asyncmessaging.message.intf.IBaseMessage;
import com.mellano.msb.asyncmessaging.tmf.message.intf.IMessageModel;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.OffsetDateTime;

public interface IResourceBaseMessage extends IBaseMessage, IMessageModel {
	/**
	 * This is an Integer and may be null, unlike IEventMetadata's String partition key.
	 */
	Integer getPartitionKey();

	String getResource();

	JsonNode getResourceJsonNode();

	String getResourceVersion();

	//Java Doc:Used only when FIFO ordering needed between resource ID groups,
	//Should be the same idempotency key we use in our service objects
	String getKey();

	String getResourceIdentifier();

	String getOptimisticLockingValue();

	void setOptimisticLockingValue(String optimisticLockingValue);

	/**
	 * Both defaults return null, so callers must handle a missing domain or event time.
	 */
	default String getDomain() {
		return null;
	}
	default OffsetDateTime getEventTime() {
		return null;
	}

}
