package com.mellano.msb.asyncmessaging.configuration;

import java.util.Collections;
import java.util.List;

/**
 * The event types (for example OrderCreationNotification) whose resource is published as a JSON
 * node rather than as a JSON string.
 */
public class AsyncMessageSerializationConfiguration {

	private List<String> eventTypes = Collections.emptyList();

	public List<String> getEventTypes() {
		return eventTypes;
	}

	public void setEventTypes(List<String> eventTypes) {
		this.eventTypes = eventTypes;
	}
}
