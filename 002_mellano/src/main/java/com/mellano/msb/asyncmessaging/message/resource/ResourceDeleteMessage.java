/*
 * Message for a resource deletion, built like the create message but with event type
 * "ResourceDelete". It adds two removal timestamps, a java.util.Date and an OffsetDateTime. No
 * constructor sets either timestamp and neither setter derives one from the other, so a sender
 * fills whichever it needs.
 */
package com.mellano.msb.asyncmessaging.message.resource;

import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceDeleteMessage;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.OffsetDateTime;
import java.util.Date;

@Deprecated(since="6.8.0", forRemoval = true)
public class ResourceDeleteMessage extends ResourceBaseMessage implements IResourceDeleteMessage {
	/**
	 * Kept apart from offsetTimeOfRemoval; the two may disagree or be null independently.
	 */
	private Date timeOfRemoval;
	private OffsetDateTime offsetTimeOfRemoval;

	public ResourceDeleteMessage() {
		super(ResourceMessageType.RESOURCE_DELETE.getValue());
	}

	public ResourceDeleteMessage(String resource) {
		// The String body goes to the base resource field, and resourceJsonNode stays null.
		this();
		setResource(resource);
	}

	public ResourceDeleteMessage(JsonNode resource) {
		this();
		setResourceJsonNode(resource);
	}

	public Date getTimeOfRemoval() {
		return timeOfRemoval;
	}

	public void setTimeOfRemoval(Date timeOfRemoval) {
		this.timeOfRemoval = timeOfRemoval;
	}

	public OffsetDateTime getOffsetTimeOfRemoval() {
		return offsetTimeOfRemoval;
	}

	public void setOffsetTimeOfRemoval(OffsetDateTime offsetDateTime) {
		this.offsetTimeOfRemoval = offsetDateTime;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("ResourceDeleteMessage{").append("} ")
				.append(super.toString()).toString();
	}
}
