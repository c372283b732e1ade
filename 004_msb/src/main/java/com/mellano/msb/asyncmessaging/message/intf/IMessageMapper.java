package com.mellano.msb.asyncmessaging.message.intf;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * The interface will be holding the methods that usually are encapsulated inside the different Jakson ObjectMapper configurations
 */
public interface IMessageMapper {

	/**
	 * The method will receive a source object and convert it to a destination object.
	 *
	 * @param fromValue - the source value
	 * @param toValueType the destination class to convert the value to
	 * @param <T> Any class that implements the interface (or the regular object mapper if the interface managed to
	 *            encapsulate the entire logic)
	 * @return the converted value
	 */
	<T> T convertValue(Object fromValue, Class<T> toValueType);

	/**
	 * Converts the object to a string
	 *
	 * @param value - the value to convert to string
	 * @return a string that the object mapper was able to create from the object
	 * @throws JsonProcessingException - exceptions the can happed during serializing Json related functions
	 */
	String writeValueAsString(Object value) throws JsonProcessingException;

	/**
	 * Converts the object to a byte array
	 *
	 * @param value - the value to convert to a byte array
	 * @return a byte array that the object mapper was able to create from the object
	 * @throws JsonProcessingException - exceptions the can happed during serializing Json related functions
	 */
	byte[] writeValueAsBytes(Object value) throws JsonProcessingException;

	/**
	 * Converts a String representation of a Json content to a Json Tree
	 *
	 * @param content - A String representation of a Json content
	 * @return The Json tree that the object mapper was able to load out of the content
	 * @throws JsonProcessingException - exceptions the can happed during serializing Json related functions
	 */
	JsonNode readTree(String content) throws JsonProcessingException;

	/**
	 * Converts a byte array representation of a Json content to a Json Tree
	 *
	 * @param content - A byte array representation of a Json content
	 * @return The Json tree that the object mapper was able to load out of the content
	 * @throws IOException - exceptions the can happed during serializing Json related functions
	 */
	JsonNode readTree(byte[] content) throws IOException;
}
