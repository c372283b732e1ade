/*
 * Supplies a default event id as a random UUID string, ignoring the event argument.
 */
package com.mellano.msb.asyncmessaging.message;

import java.util.UUID;

public interface IEventIdGenerator {
	default public String generateEventId(Object event) {
		return UUID.randomUUID().toString();
	}
}
