/*
 * Mutable message envelope: security token, event type, ID, time, class, version and domain as
 * strings, a deprecation flag, string headers, and a nested event model.
 */
package com.mellano.msb.asyncmessaging.tmf.message.intf;

import java.util.Map;

@Deprecated(since = "6.8.0", forRemoval = true)
public interface ITmfMessage {
	String getSecurityToken();

	void setSecurityToken(String value);

	String getEventType();

	void setEventType(String value);

	String getEventId();

	void setEventId(String value);

	String getEventTime();

	void setEventTime(String value);

	boolean isDeprecated();

	void setDeprecated(boolean value);

	/**
	 * Through this type, the nested event exposes only its message key.
	 */
	IMessageModel getEvent();

	void setEvent(IMessageModel value);

	Map<String, String> getHeaders();

	void setHeaders(Map<String, String> map);

	String getEventClass();

	void setEventClass(String value);

	String getEventVersion();

	void setEventVersion(String value);

	String getDomain();

	void setDomain(String value);
}
