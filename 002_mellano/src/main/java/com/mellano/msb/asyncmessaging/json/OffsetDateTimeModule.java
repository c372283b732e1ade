/*
 * Bundles the paired OffsetDateTime serializer and deserializer, so a mapper registering it writes
 * and reads the same array form.
 */
package com.mellano.msb.asyncmessaging.json;

import com.fasterxml.jackson.databind.module.SimpleModule;

import java.time.OffsetDateTime;

public class OffsetDateTimeModule extends SimpleModule{

	public  OffsetDateTimeModule() {
		this.addSerializer(new OffsetDateTimeSerializer());
		addDeserializer(OffsetDateTime.class, new OffsetDateTimeDeserializer());

	}

}
