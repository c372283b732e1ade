/*
 * Writes an OffsetDateTime as the array ["java.util.Date", ISO-8601 text], the form that
 * OffsetDateTimeDeserializer's array branch reads back.
 */
package com.mellano.msb.asyncmessaging.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.util.Date;

public class OffsetDateTimeSerializer extends JsonSerializer<OffsetDateTime>{

	@Override
	public Class<OffsetDateTime> handledType() {
		return OffsetDateTime.class;
	}

	@Override
	public void serialize(OffsetDateTime value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		 if(value != null)
		 {
			 
			 ISO8601DateFormat dateFormat = new ISO8601DateFormat();
			 // Only the instant is kept, truncated to milliseconds by Date, and the offset is
			 // dropped.
			 Date date = Date.from(value.toInstant());
			 String dt = dateFormat.format(date);
			 // The class-name marker ahead of the text is what the deserializer checks before it
			 // takes the date.
			 gen.writeStartArray();
			 gen.writeString(Date.class.getName());
			 gen.writeString(dt);
			 gen.writeEndArray();
		 }

		
	}

}
