package com.mellano.msb.asyncmessaging.message.intf;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Enrichers are ordered by getExecutionOrder, with a default of 1000, unlike deserializers, which
 * use getPriority with a default of 0.
 */
public interface IEventEnricher extends IEventCustomizer {
	/**
	 * The default 1000 leaves room on both sides. An enricher returning 500 runs before one using
	 * the default, and one returning 1500 runs after it.
	 */
	static final int DEFAULT_EXECUTION_ORDER = 1000;

	/**
	 * Determines The order of the execution of the customizer on the event object.
	 * The customizers will be sorted in the ascending order.
	 *
	 * @return the execution order of the customizer (lower number, higher priority)
	 */
	default int getExecutionOrder() {
		// Enrichers that keep this default share the same order value, so their relative order
		// depends only on how they are sorted.
		return DEFAULT_EXECUTION_ORDER;
	}

	/**
	 * The method enrich the event with domain specific customization
	 *
	 * @param messagePayload - the Json representation of the message payload
	 * @param eventMetadata - A Json representation of the event metadata properties. The following properties CAN be modified:
	 *                        	- eventTime - the time the event was created in an ISO 8601 format
	 *                          - domain - the event domain
	 *                          - customKafkaHeaders - custom Kafka headers that should be added to the event message header
	 *                      The following properties should NOT be modified:
	 *                          - eventId - a unique ID of the event
	 *                          - eventType - an event type representing the event original use case
	 *                          - eventVersion -the version of the event itself
	 *                          - payloadFormat - the provider name of the event payload format
	 *                          - payloadFormatVersion - The version of the provider
	 *                          - messageConfigParameters - MSB adapters specific properties
	 *                          - convertorType - The type of the convertor that should be used to deserialize the event post-enrichment
	 */
	void enrichEvent(JsonNode messagePayload, IEventMetadata eventMetadata);

}
