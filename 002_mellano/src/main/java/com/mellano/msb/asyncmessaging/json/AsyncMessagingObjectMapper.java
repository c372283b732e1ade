/*
 * Builds a Jackson ObjectMapper that reads and writes java.time values as text, ignores unknown
 * properties, and drops null and empty values on output. The whole configuration sits in the
 * constructor, and copy() repeats it by building a new instance.
 */
package com.mellano.msb.asyncmessaging.json;

import com.mellano.msb.asyncmessaging.tmf.message.intf.ITMFMessageMapper;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.util.StdDateFormat;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

public class AsyncMessagingObjectMapper  extends ObjectMapper implements ITMFMessageMapper  

{
	
	public AsyncMessagingObjectMapper() {
		   // Registering the Java time module lets the mapper handle java.time types as well as
		   // java.util.Date.
		   this.registerModule(new JavaTimeModule()); 
		    StdDateFormat dateFormat = new StdDateFormat();
		   this.setDateFormat(dateFormat);
		   // With this off, java.time values keep the offset found in the input instead of being
		   // shifted to the context time zone.
		   this.configure(DeserializationFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE, false);
		   this.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		   this.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		   // Dates are written as text in the date format set above, not as numeric epoch values.
		   this.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
		   // Set after NON_NULL, this replaces it, so both nulls and empty strings, collections or
		   // maps are left out.
		   this.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		   

		 }

	/**
	 * The copy carries only the constructor's settings, not any change made to this instance after
	 * construction.
	 */
	@Override
	public ObjectMapper copy() {

		return new AsyncMessagingObjectMapper();
	}
	

}
