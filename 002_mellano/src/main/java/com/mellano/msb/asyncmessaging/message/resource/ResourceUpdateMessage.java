/*
 * Message for a resource update, carrying the updated body in the base fields and the body before
 * the update in this class's own fields, each as a String or a JsonNode. Every constructor sets
 * the event type to "ResourceUpdate" through super directly. The two-argument constructors pair
 * the forms: the updated body goes through the base setter and the original into the field of the
 * same kind. Two update timestamps, a Date and an OffsetDateTime, are set only through their
 * setters and are independent of each other.
 */
package com.mellano.msb.asyncmessaging.message.resource;

import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceUpdateMessage;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.OffsetDateTime;
import java.util.Date;

@Deprecated(since="6.8.0", forRemoval = true)
public class ResourceUpdateMessage extends ResourceBaseMessage implements IResourceUpdateMessage {
	/**
	 * This is the original resource before the update
	 */
	private String originalResource;
	/**
	 * JsonNode twin of originalResource; the JsonNode constructor fills this one and leaves
	 * originalResource null, and the String constructor does the reverse.
	 */
	private JsonNode originalResourceJsonNode;
	/**
	 * Not set by any constructor and not included in toString.
	 */
	private Date timeOfUpdate;
	private OffsetDateTime offsetTimeOfUpdate;

	public ResourceUpdateMessage() {
		super(ResourceMessageType.RESOURCE_UPDATE.getValue());
	}

	/**
	 * Both arguments must be in String form; use the JsonNode constructor or the setters to carry
	 * a JsonNode body.
	 */
	public ResourceUpdateMessage(String updatedResource, String originalResource) {
		super(ResourceMessageType.RESOURCE_UPDATE.getValue());
		this.setResource(updatedResource);
		this.originalResource = originalResource;
	}

	public ResourceUpdateMessage(JsonNode updatedResource, JsonNode originalResource) {
		super(ResourceMessageType.RESOURCE_UPDATE.getValue());
		this.setResourceJsonNode(updatedResource);
		this.originalResourceJsonNode = originalResource;
	}
	
	public String getOriginalResource() {
		return originalResource;
	}
	
	public void setOriginalResource(String originalResource) {
		this.originalResource = originalResource;
	}

	public JsonNode getOriginalResourceJsonNode() {
		return originalResourceJsonNode;
	}

	public void setOriginalResourceJsonNode(JsonNode originalResourceJsonNode) {
		this.originalResourceJsonNode = originalResourceJsonNode;
	}

	@Override
	public String toString() {
		// Prints both original forms first, then the base message text; the update timestamps are
		// not printed.
		return new StringBuilder().append("ResourceUpdateMessage{")
				.append("originalResource='").append(originalResource).append('\'')
				.append("originalResourceJsonNode='").append(originalResourceJsonNode).append('\'')
				.append("} ").append(super.toString()).toString();
	}

	public Date getTimeOfUpdate() {
		return timeOfUpdate;
	}

	public void setTimeOfUpdate(Date timeOfUpdate) {
		this.timeOfUpdate = timeOfUpdate;
	}

	public OffsetDateTime getOffsetTimeOfUpdate() {
		return offsetTimeOfUpdate;
	}

	public void setOffsetTimeOfUpdate(OffsetDateTime offsetDateTime) {
		this.offsetTimeOfUpdate = offsetDateTime;
	}
}
