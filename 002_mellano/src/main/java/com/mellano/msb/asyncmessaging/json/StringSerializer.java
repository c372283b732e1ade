/*
 * Serializes each String through writeString alone. handledType reports String.class, so the
 * serializer can be registered without naming its type separately.
 */
package com.mellano.msb.asyncmessaging.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;

/**
 * Writes a String as a plain JSON string, also where default typing would add type information.
 */
public class StringSerializer extends JsonSerializer<String> {

	@Override
	public Class<String> handledType() {
		return String.class;
	}

	@Override
	public void serialize(String value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		gen.writeString(value);
	}

	@Override
	public void serializeWithType(String value, JsonGenerator gen, SerializerProvider serializers, TypeSerializer typeSer)
			throws IOException {
		// Ignores typeSer, so no type id is written around the value and the output matches the
		// untyped case.
		serialize(value, gen, serializers);
	}

}
