/*
 * Holds one resource event as a mutable bean on top of BaseMessage: the resource body in two
 * alternative forms, a raw String and a Jackson JsonNode, plus routing and identity metadata such
 * as partition key, key, identifier, domain and event time. The create, update and delete
 * subclasses pass their event type string through the one-argument constructor. No setter checks
 * or links fields. Each field stays null until set, and setting one form of the resource neither
 * fills nor clears the other, so readers must check whichever form the sender used.
 */
package com.mellano.msb.asyncmessaging.message.resource;

import com.mellano.msb.asyncmessaging.message.BaseMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceBaseMessage;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.OffsetDateTime;

@Deprecated(since="6.8.0", forRemoval = true)
public class ResourceBaseMessage extends BaseMessage implements IResourceBaseMessage {

	/**
	 * Boxed so that "not set" stays null; ResourcesPartitionKeyExtractor returns this value
	 * through getPartitionKey, so a null here reaches the partitioner as a null key.
	 */
	private Integer	partitionKey;
	private String key;
	private String	resourceVersion;
	/**
	 * resource and resourceJsonNode are independent slots for the same body; a message normally
	 * carries only the one its constructor or setter filled.
	 */
	private String	resource;
	private JsonNode resourceJsonNode;
	private String	resourceIdentifier;
	private String domain;
	private String optimisticLockingValue;
	/**
	 * Separate from key: setKey and setMessageKey write different fields, and neither getter falls
	 * back to the other.
	 */
	private String messageKey;

	private OffsetDateTime eventTime;

	public ResourceBaseMessage() {
	}

	/**
	 * Hands the event type to BaseMessage; subclasses call this with a ResourceMessageType value
	 * such as "ResourceCreate".
	 */
	public ResourceBaseMessage(String eventType) {
		super(eventType);
	}

	@Override
	public Integer getPartitionKey() {
		return partitionKey;
	}

	/**
	 * Set the partitionKey for the resource id
	 * 
	 * @param partitionKey
	 *        integer being used by partitioner
	 */
	public void setPartitionKey(Integer partitionKey) {
		this.partitionKey = partitionKey;
	}

	public String getResource() {
		return resource;
	}

	/**
	 * @param resourceString sets the resource from a String
	 */
	public void setResource(String resourceString) {
		this.resource = resourceString;
	}

	public void setResourceJsonNode(JsonNode resource) {
		this.resourceJsonNode = resource;
	}

	public JsonNode getResourceJsonNode() {
		return this.resourceJsonNode;
	}
	
	public String getResourceVersion() {
		return resourceVersion;
	}

	public void setResourceVersion(String resourceVersion) {
		this.resourceVersion = resourceVersion;
	}

	@Override
	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	@Override
	public String getResourceIdentifier() {
		return resourceIdentifier;
	}

	public void setResourceIdentifier(String resourceIdentifier) {
		this.resourceIdentifier = resourceIdentifier;
	}

	@Override
	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getOptimisticLockingValue() {
		return optimisticLockingValue;
	}

	public void setOptimisticLockingValue(String optimisticLockingValue) {
		this.optimisticLockingValue = optimisticLockingValue;
	}

	@Override
	public String toString() {
		// Prints the fields named here and then the BaseMessage text after "} ", so domain,
		// optimisticLockingValue and messageKey do not appear in the output.
		return new StringBuilder().append("ResourceBaseMessage{").append("partitionKey=").append(partitionKey)
				.append(", eventTime='").append(eventTime).append('\'')
				.append(", key='").append(key).append('\'')
				.append(", resourceVersion='").append(resourceVersion).append('\'')
				.append(", resource='").append(resource).append('\'')
				.append(", resourceJsonNode'").append(resourceJsonNode).append('\'')
				.append(", resourceIdentifier='").append(resourceIdentifier).append('\'')
				.append("} ").append(super.toString()).toString();
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String key) {
		this.messageKey = key;
	}

	public OffsetDateTime getEventTime() {
		return eventTime;
	}

	public void setEventTime(OffsetDateTime eventTime) {
		this.eventTime = eventTime;
	}
}
