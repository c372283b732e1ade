package com.mellano.msb.asyncmessaging.tmf.message.intf;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * forRemoval means this type may be deleted in a later release, so avoid new uses.
 */
@Deprecated(since="6.8.0", forRemoval=true)
public interface ITMFMessageBuilder {

	/**
	 * From an IMessageModel, builds the right instance of ITmfMessage with some minimum headers populated.
	 */
	public ITmfMessage build(IMessageModel msg);

	public void populate(ITmfMessage msg);

	/**
	 * Same as build(IMessageModel), but also takes the event id, given as a String.
	 */
	public ITmfMessage build(IMessageModel msg, String eventId);

	public void populate(ITmfMessage msg, String eventId);

	/**
	 * Serialize with all TMF headers
	 */
	public Object serialize(ITmfMessage message, boolean serializeToString);

	/**
	 * Serialize with all TMF headers
	 */
	public Object serialize(ITmfMessage message, boolean serializeToString, boolean customMapper);

	public boolean isTMFMessage(JsonNode rootNode);

	/**
	 * Takes no customMapper flag, unlike the overload below.
	 */
	public ITmfMessage deserialize(JsonNode message);

	/**
	 * Deserialize with all headers
	 */
	public ITmfMessage deserialize(JsonNode message, boolean customMapper);
}
