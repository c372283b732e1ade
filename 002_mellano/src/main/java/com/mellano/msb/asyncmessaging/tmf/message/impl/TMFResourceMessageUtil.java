/*
 * Reshapes resource event messages for TMF JSON and derives their event type. On write, the
 * generic resource field of the event is renamed after the resource identifier, and the envelope
 * is tagged with resourceName and isResource. On read, those tags let the renamed field be moved
 * back, so the two prepare methods work as a pair keyed on resourceName.
 */
package com.mellano.msb.asyncmessaging.tmf.message.impl;

import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceBaseMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceCreateMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceDeleteMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceUpdateMessage;
import com.mellano.msb.asyncmessaging.tmf.message.intf.ITMFResourceMessageUtil;
import com.mellano.msb.asyncmessaging.tmf.message.intf.ITmfMessage;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ObjectNode;

@Deprecated(since = "6.8.0", forRemoval = true)
public class TMFResourceMessageUtil implements ITMFResourceMessageUtil {

	private static final String IS_RESOURCE = "isResource";
	private static final String RESOURCE_NAME = "resourceName";
	private static final String RESOURCE = "resource";
	private static final String RESOURCE_JSON_NODE = "resourceJsonNode";
	private static final String EVENT = "event";

	@Override
	public void prepareResourceMsgForSerialization(JsonNode msg) {
		JsonNode eventNode = msg.get(EVENT);
		// resourceIdentifier must be present in the event and non-empty, since an empty value
		// makes substring throw; for example, "Order" becomes the field name "order".
		String resourceIdentifier = eventNode.get("resourceIdentifier").asText();
		String resourceName = getResourceLowercaseName(resourceIdentifier);
		((ObjectNode) msg).put(RESOURCE_NAME, resourceName);
		((ObjectNode) msg).put(IS_RESOURCE, true);
		// When the event has both fields, resourceJsonNode is the one moved and resource stays
		// where it is.
		String resourceTypeToRemove = RESOURCE;
		if (msg.get(EVENT).has(RESOURCE_JSON_NODE)) {
			resourceTypeToRemove = RESOURCE_JSON_NODE;
		}
		JsonNode resourceNode = ((ObjectNode) msg.get(EVENT)).remove(resourceTypeToRemove);
		((ObjectNode) msg.get(EVENT)).set(resourceName, resourceNode);
	}

	@Override
	public void prepareResourceMsgForDeserialization(JsonNode msg) {
		String resourceName = msg.get(RESOURCE_NAME).asText();
		JsonNode eventNode = msg.get(EVENT);
		JsonNode resourceNode = ((ObjectNode) eventNode).remove(resourceName);
		// On read, the node type decides the target: an object goes to resourceJsonNode, and
		// anything else, such as text, goes to resource.
		if (JsonNodeType.OBJECT.equals(resourceNode.getNodeType())) {
			((ObjectNode) eventNode).set(RESOURCE_JSON_NODE, resourceNode);
		} else {
			((ObjectNode) eventNode).set(RESOURCE, resourceNode);
		}
	}

	@Override
	public String getResourceEventType(ITmfMessage msg) {
		IResourceBaseMessage event = (IResourceBaseMessage) msg.getEvent();
		// String.valueOf turns a null identifier into "null". An event that is none of the three
		// operation types also gets "null" in the middle, as in "OrdernullNotification".
		return new StringBuilder(String.valueOf(event.getResourceIdentifier()))
				.append(getResourceOperation(event))
				.append("Notification")
				.toString();
	}

	@Override
	public boolean isResourceMessage(ITmfMessage msg) {
		return msg.getEvent() instanceof IResourceBaseMessage;
	}

    @Override
    public boolean isResourceMessage(JsonNode msg) {
        // The flag counts only when asBoolean yields true, so a missing or false flag means a
        // plain message.
        if (msg.has(IS_RESOURCE) && msg.get(IS_RESOURCE).asBoolean()) {
            return true;
        }
        return false;
    }
	
	private String getResourceLowercaseName(String resourceIndentifier) {
		return new StringBuilder(resourceIndentifier.substring(0, 1).toLowerCase())
				.append(resourceIndentifier.substring(1))
				.toString();
	}

	private String getResourceOperation(IResourceBaseMessage event) {
		// The checks run in order, so an event implementing several operation interfaces is
		// reported as Creation first, then Change, then Remove.
		if (event instanceof IResourceCreateMessage) {
			return "Creation";
		} else if (event instanceof IResourceUpdateMessage) {
			return "Change";
		} else if (event instanceof IResourceDeleteMessage) {
			return "Remove";
		}
		return null;
	}

}
