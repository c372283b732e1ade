package com.mellano.msb.asyncmessaging.message.intf;

import java.util.Map;

public interface IEventDeserializer extends IEventCustomizer {
	/**
	 * The default of 0 sorts ahead of any positive priority in ascending order.
	 */
	static final int DEFAULT_PRIORITY = 0;

	/**
	 * Determines The order of the execution of the deserializer on the event message payload.
	 * The deserializers will be sorted in the ascending order.
	 *
	 * @return the execution order of the customizer (lower number, higher priority)
	 */
	default int getPriority() {
		return DEFAULT_PRIORITY;
	}

	/**
	 * These defaults return null, so an implementation that overrides neither gives no payload
	 * class and no payload.
	 */
	default Class<?> getPayloadClass(IEventMetadata eventMetadata, Map<String, Object> headers) {
		return null;
	}

	default Object deserializeMessagePayload(Object source, IEventMetadata eventMetadata, Map<String, Object> headers) {
		return null;
	}
}
