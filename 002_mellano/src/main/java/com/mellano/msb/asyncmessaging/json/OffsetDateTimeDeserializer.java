/*
 * Reads an OffsetDateTime from either a plain ISO-8601 string or the two-element array
 * ["java.util.Date", text] that OffsetDateTimeSerializer writes. The text goes through
 * ISO8601DateFormat into a Date, and the result is that instant at UTC. A null or empty string
 * yields null, and so does text that cannot be parsed.
 */
package com.mellano.msb.asyncmessaging.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

import java.io.IOException;
import java.text.ParseException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Date;

public class OffsetDateTimeDeserializer extends JsonDeserializer<OffsetDateTime>{

	@Override
	public Class<OffsetDateTime> handledType() {
		return OffsetDateTime.class;
	}

	@Override
	public OffsetDateTime deserialize(JsonParser jsonParser, DeserializationContext ctxt) throws IOException {
		OffsetDateTime date = null;
	    String dateStr = null;
	    // In the array form, the first element must name java.util.Date, or no date text is taken.
	    if (jsonParser.getCurrentToken().equals(JsonToken.START_ARRAY))
	    {
	    	jsonParser.nextToken();
	    	if (Date.class.getName().equals(jsonParser.getValueAsString()))
	    	{
	    		jsonParser.nextToken();  
	    		dateStr = jsonParser.getValueAsString();
	    		// Moves past the date text so the parser stops on the array's closing token.
	    		jsonParser.nextToken();
	    	}
	    	
	    }
	    else
	    {
	    	dateStr = jsonParser.getValueAsString();
	    	
	    }
	    
	    if (dateStr != null && dateStr.length() > 0)
	    {
	    	try {
				ISO8601DateFormat dateFormat = new ISO8601DateFormat();
				Date dt = (Date) dateFormat.parseObject(dateStr);
				// The input offset is not kept; for example, 10:00+02:00 becomes 08:00Z.
				date =dt.toInstant().atOffset(ZoneOffset.UTC);
				
			} catch (ParseException e) {
				// unparsable dates are returned as null
			}


	    }
		
		return date;
		 
	}
	
    /**
     * Ignores the type deserializer and reads the same two shapes as deserialize.
     */
    public Object deserializeWithType(JsonParser jsonParser, DeserializationContext ctxt, TypeDeserializer typeDeserializer)
    	        throws IOException {
    	    return deserialize(jsonParser, ctxt);
    	    }

}
