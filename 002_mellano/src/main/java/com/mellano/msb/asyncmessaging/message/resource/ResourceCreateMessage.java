/*
 * Message for a resource creation. Every constructor chains to the no-argument one, which fixes
 * the event type to "ResourceCreate". The String and JsonNode constructors then store the body in
 * the matching base field and leave the other form null.
 */
package com.mellano.msb.asyncmessaging.message.resource;

import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceCreateMessage;
import com.fasterxml.jackson.databind.JsonNode;

@Deprecated(since="6.8.0", forRemoval = true)
public class ResourceCreateMessage extends ResourceBaseMessage implements IResourceCreateMessage {
	public ResourceCreateMessage() {
		super(ResourceMessageType.RESOURCE_CREATE.getValue());
	}

	public ResourceCreateMessage(String resource) {
		// Chaining here sets the create event type before the body is stored.
		this();
		setResource(resource);
	}

	public ResourceCreateMessage(JsonNode resource) {
		this();
		setResourceJsonNode(resource);
	}

	@Override
	public String toString() {
		return new StringBuilder().append("ResourceCreateMessage{").append("} ")
				.append(super.toString()).toString();
	}
}
