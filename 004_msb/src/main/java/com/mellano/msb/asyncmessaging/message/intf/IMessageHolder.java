/*
 * Pairs an untyped payload with its event metadata and the Kafka headers read when it was
 * consumed.
 */
package com.mellano.msb.asyncmessaging.message.intf;

import java.util.Map;

public interface IMessageHolder {
	Object getPayload();

	void setPayload(Object value);

	IEventMetadata getEventMetadata();

	void setEventMetadata(IEventMetadata value);

	Map<String, Object> getConsumedKafkaHeaders();

	void setConsumedKafkaHeaders(Map<String, Object> map);
}
