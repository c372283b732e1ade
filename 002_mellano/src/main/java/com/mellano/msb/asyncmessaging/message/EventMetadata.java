/*
 * Holds the metadata of one event as mutable string fields plus two maps. Each value is exposed
 * through a plain getter and setter with no validation or defaults, so any field that is never set
 * stays null. The partition key is stored under a differently named field, and the maps are kept
 * by reference.
 */
package com.mellano.msb.asyncmessaging.message;

import com.mellano.msb.asyncmessaging.message.intf.IEventMetadata;

import java.util.Map;

public class EventMetadata implements IEventMetadata {
	private String eventID;
	private String eventTime;
	private String payloadFormat;
	private String payloadFormatVersion;
	private String eventType;
	private String eventVersion;
	private String domain;
	
	/**
	 * Held as given by the setter, so later changes to the caller's map show through here.
	 */
	private Map<String, Object> messageConfigParameters;
	/**
	 * The only storage behind getPartitionKey and setPartitionKey.
	 */
	private String fndPartitionContextKey;
	
	// Type of the payload convertor, e.g. json/xml/avro/java
	private String convertorType; 
	
	/**
	 * Stored by reference, like messageConfigParameters; entries the caller adds after setting
	 * them are visible here.
	 */
	private Map<String, Object> customKafkaHeaders;

	@Override
	public String getEventID() {
		return eventID;
	}
	
	@Override
	public void setEventID(String eventID) {
		this.eventID = eventID;
	}
	
	@Override
	public String getEventTime() {
		return eventTime;
	}
	
	@Override
	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}
	
	@Override
	public String getPayloadFormat() {
		return payloadFormat;
	}
	
	@Override
	public void setPayloadFormat(String payloadFormat) {
		this.payloadFormat = payloadFormat;
	}
	
	@Override
	public String getPayloadFormatVersion() {
		return payloadFormatVersion;
	}
	
	@Override
	public void setPayloadFormatVersion(String payloadFormatVersion) {
		this.payloadFormatVersion = payloadFormatVersion;
	}

	@Override
	public String getEventType() {
		return eventType;
	}
	
	@Override
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	
	@Override
	public String getEventVersion() {
		return eventVersion;
	}
	
	@Override
	public void setEventVersion(String eventVersion) {
		this.eventVersion = eventVersion;
	}
	/**
	 * 
	 * @return fndPartitionContextKey
	 */
	@Override
	public String getPartitionKey() {
		return fndPartitionContextKey;
	}
		
	/**
	 * 
	 * @param partitionKey stored as fndPartitionContextKey
	 */
	@Override
	public void setPartitionKey(String partitionKey) {
		this.fndPartitionContextKey = partitionKey;
	}

	@Override
	public Map<String, Object> getCustomKafkaHeaders() {
		return customKafkaHeaders;
	}
	
	@Override
	public void setCustomKafkaHeaders(Map<String, Object> customKafkaHeaders) {
		this.customKafkaHeaders = customKafkaHeaders;
	}

	@Override
	public String getDomain() {
		return domain;
	}
	
	@Override
	public void setDomain(String domain) {
		this.domain = domain;
	}

	@Override
	public Map<String, Object> getMessageConfigParameters() {
		return messageConfigParameters;
	}

	@Override
	public void setMessageConfigParameters(Map<String, Object> messageConfigParameters) {
		this.messageConfigParameters = messageConfigParameters;
	}
	public String getConvertorType() {
		return convertorType;
	}
	@Override
	public void setConvertorType(String convertorType) {
		this.convertorType = convertorType;
	}
	
	

}
