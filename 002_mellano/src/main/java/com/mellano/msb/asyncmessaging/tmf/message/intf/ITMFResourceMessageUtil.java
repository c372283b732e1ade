package com.mellano.msb.asyncmessaging.tmf.message.intf;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The interface used for classes which handle resource type TMF message
 * 
 *
 */
@Deprecated(since="6.8.0", forRemoval=true)
public interface ITMFResourceMessageUtil {
	/**
	 * Returns nothing, so any changes are made to the given tree in place.
	 */
	public void prepareResourceMsgForSerialization(JsonNode rootNode);

	public void prepareResourceMsgForDeserialization(JsonNode rootNode);

	public boolean isResourceMessage(ITmfMessage model);

	/**
	 * Works on raw JSON, so it can be checked before deserializing.
	 */
	public boolean isResourceMessage(JsonNode model);

	public String getResourceEventType(ITmfMessage msg);
}
