/*
 * Holds one message entry as a plain mutable bean: each field starts null and each setter stores
 * its argument as given, so the fields can be filled in any order. The event class names the
 * payload type. Event type, event version, payload format and its version, and domain are the
 * metadata strings that go with the message.
 */
package com.mellano.msb.asyncmessaging.config;

import java.util.Map;

/**
 * One entry of async.messages: the event class and the metadata that the converter fills in when
 * publishing it, and matches against the fnd headers when consuming.
 */
public class MessageConfig {

	private String eventClass;
	private String eventType;
	private String eventVersion;
	private String payloadFormat;
	private String payloadFormatVersion;
	private String domain;
	/**
	 * Free-form extra settings. The setter keeps the caller's map itself, so later changes to that
	 * map show through here.
	 */
	private Map<String, Object> messageConfigParameters;

	public String getEventClass() {
		return eventClass;
	}

	public void setEventClass(String eventClass) {
		this.eventClass = eventClass;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEventVersion() {
		return eventVersion;
	}

	public void setEventVersion(String eventVersion) {
		this.eventVersion = eventVersion;
	}

	public String getPayloadFormat() {
		return payloadFormat;
	}

	public void setPayloadFormat(String payloadFormat) {
		this.payloadFormat = payloadFormat;
	}

	public String getPayloadFormatVersion() {
		return payloadFormatVersion;
	}

	public void setPayloadFormatVersion(String payloadFormatVersion) {
		this.payloadFormatVersion = payloadFormatVersion;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public Map<String, Object> getMessageConfigParameters() {
		return messageConfigParameters;
	}

	public void setMessageConfigParameters(Map<String, Object> messageConfigParameters) {
		this.messageConfigParameters = messageConfigParameters;
	}
}
