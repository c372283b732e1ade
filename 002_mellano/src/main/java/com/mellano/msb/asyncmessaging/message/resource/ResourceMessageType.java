/*
 * Lists the event type strings given to BaseMessage by the resource message classes, plus a
 * heartbeat kind with no class here.
 */
package com.mellano.msb.asyncmessaging.message.resource;

@Deprecated(since="6.8.0", forRemoval = true)
public enum ResourceMessageType {
	RESOURCE_CREATE("ResourceCreate"), RESOURCE_UPDATE("ResourceUpdate"), RESOURCE_DELETE("ResourceDelete"), HEARTBEAT("Heartbeat");

	private final String value;

	private ResourceMessageType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * Scans all constants comparing ignoring case, so "resourcedelete" gives RESOURCE_DELETE.
	 * Null, empty and unknown input such as "Foo" all return null rather than throwing.
	 */
	public static ResourceMessageType fromValue(String value) {
		
		if (value == null || value.isEmpty()) {
			return null;
			
		}
		for (ResourceMessageType resourceMessageType: ResourceMessageType.values()) {
			
			if (resourceMessageType.getValue().equalsIgnoreCase(value)) {
				
				return resourceMessageType;
			}
		}
		
		return null;
	}
}
