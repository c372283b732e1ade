/*
 * Contract for moving payloads to and from serialized form: overloads take an object or JsonNode
 * and a string-output flag, and deserialize reads a payload into a given class.
 */
package com.mellano.msb.asyncmessaging.message.builder.intf;

import com.fasterxml.jackson.databind.JsonNode;

public interface IGenericMessageBuilder {

	public Object serialize(Object payloadObject,boolean serializeToString) ;
	public Object serialize(Object payloadObject,boolean serializeToString,boolean customMapper);
	public Object serialize(JsonNode jsonPayload,boolean serializeToString);
	public JsonNode serialize(Object payload) ;
	/**
	 * targetClass is the type the payload is read into.
	 */
	public Object deserialize(Object payloadObject,Class<?> targetClass);
	
}
