package com.mellano.msb.asyncmessaging.message.resource.intf;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.OffsetDateTime;
import java.util.Date;

/**
 * A message containing a resource model to be updated somewhere
 */
public interface IResourceUpdateMessage extends IResourceBaseMessage {
	/**
	 * Update messages also carry the original resource, both as text and as a JsonNode.
	 */
	String getOriginalResource();

	JsonNode getOriginalResourceJsonNode();

	Date getTimeOfUpdate();

	OffsetDateTime getOffsetTimeOfUpdate();
}
