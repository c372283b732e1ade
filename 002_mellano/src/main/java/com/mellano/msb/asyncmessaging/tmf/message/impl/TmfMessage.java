/*
 * Stores the fields of one TMF event envelope as a mutable bean implementing ITmfMessage. These
 * are the event's id and time, its type, class name, version and domain, the security token, a
 * per-message deprecated flag, extra string headers and the event body. Every accessor reads or
 * writes its field directly, with no checks or copies. Every field starts null or false.
 */
package com.mellano.msb.asyncmessaging.tmf.message.impl;

import com.mellano.msb.asyncmessaging.tmf.message.intf.IMessageModel;
import com.mellano.msb.asyncmessaging.tmf.message.intf.ITmfMessage;

import java.util.Map;

/**
 * The TMF envelope: event header fields and the event itself. TMFMessageBuilder reads the header
 * fields first and the event afterwards, once its class is known.
 */
@Deprecated(since = "6.8.0", forRemoval = true)
public class TmfMessage implements ITmfMessage {

	private String securityToken;
	private String eventType;
	private String eventId;
	/**
	 * Kept as text; no format is checked here.
	 */
	private String eventTime;
	/**
	 * Names the event's class as a string, while the event field holds the object itself, typed
	 * only as IMessageModel.
	 */
	private String eventClass;
	private String eventVersion;
	private String domain;
	private boolean deprecated;
	private IMessageModel event;
	/**
	 * Null until set and stored by reference, so the caller and this message share the map.
	 */
	private Map<String, String> headers;

	@Override
	public String getSecurityToken() {
		return securityToken;
	}

	@Override
	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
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
	public String getEventId() {
		return eventId;
	}

	@Override
	public void setEventId(String eventId) {
		this.eventId = eventId;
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
	public String getEventClass() {
		return eventClass;
	}

	@Override
	public void setEventClass(String eventClass) {
		this.eventClass = eventClass;
	}

	@Override
	public String getEventVersion() {
		return eventVersion;
	}

	@Override
	public void setEventVersion(String eventVersion) {
		this.eventVersion = eventVersion;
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
	public boolean isDeprecated() {
		return deprecated;
	}

	@Override
	public void setDeprecated(boolean deprecated) {
		this.deprecated = deprecated;
	}

	@Override
	public IMessageModel getEvent() {
		return event;
	}

	@Override
	public void setEvent(IMessageModel event) {
		this.event = event;
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
}
