/*
 * Wraps a privately configured ObjectMapper and exposes only value conversion, writing to text or
 * bytes, and tree reading. The mapper adds ISO-8601 dates, the package's OffsetDateTime and String
 * modules, and default typing from CustomTypeResolverBuilder, which writes a "_classType"
 * class-name property for eligible values. Every call goes straight to that single mapper, so the
 * same configuration applies everywhere.
 */
package com.mellano.msb.asyncmessaging.json;

import com.mellano.msb.asyncmessaging.tmf.message.intf.ITMFMessageMapper;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.IOException;

public class AsyncMsfMessagingObjectMapper  implements ITMFMessageMapper  

{
	

	private final ObjectMapper mapper;
				
	public AsyncMsfMessagingObjectMapper() {
		mapper = new ObjectMapper();
		mapper.registerModule(new JavaTimeModule()); 
	    ISO8601DateFormat dateFormat = new ISO8601DateFormat();
	    mapper.setDateFormat(dateFormat);
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
		// This replaces the NON_NULL inclusion set two lines above, so empty values are dropped as
		// well as nulls.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		// Registered after the Java time module, this module's OffsetDateTime serializer and
		// deserializer take precedence, so those values travel in the wrapped array form.
		mapper.registerModule(new OffsetDateTimeModule());
		mapper.registerModule(new StringModule());
		// Turns on polymorphic typing for every value that CustomTypeResolverBuilder accepts.
		mapper.setDefaultTyping(new CustomTypeResolverBuilder());
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    }
	
	@Override
	public <T> T convertValue(Object fromValue, Class<T> toValueType) {
		return  mapper.convertValue( fromValue, toValueType);
	}

	@Override
	public String writeValueAsString(Object value) throws JsonProcessingException {
		return mapper.writeValueAsString(value);
	}

	@Override
	public byte[] writeValueAsBytes(Object value) throws JsonProcessingException {
		return mapper.writeValueAsBytes(value);
	}

	/**
	 * Returns an untyped tree; the "_classType" properties stay in it as plain fields.
	 */
	public JsonNode readTree(String content) throws JsonProcessingException {
		return mapper.readTree(content);
	}
	
	public JsonNode readTree(byte[] content) throws IOException {
		return mapper.readTree(content);
	}

}
