package com.mellano.msb.asyncmessaging.message.builder.intf;

import com.fasterxml.jackson.databind.JsonNode;

public interface IGenericMessageBuilder {

	public Object serialize(Object payloadObject,boolean isPojo) ;
	public Object serialize(Object payloadObject,boolean isPojo,boolean isInternal);
	public Object serialize(JsonNode corruptsResource,boolean isPojo);
	/**
	 * The only overload that returns a JsonNode tree instead of Object.
	 */
	public JsonNode serialize(Object payload) ;
	/**
	 * probClass is the type the payload is read into.
	 */
	public Object deserialize(Object payloadObject,Class<?> probClass);
	
}
