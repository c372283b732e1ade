/*
 * Mutable event metadata as getter and setter pairs: event ID, time, type and version, payload
 * format and version, partition key, domain, convertor type, and two object maps.
 */
package com.mellano.msb.asyncmessaging.message.intf;

import java.util.Map;

public interface IEventMetadata {
	String getEventID();

	void setEventID(String value);

	String getEventTime();

	void setEventTime(String value);

	String getPayloadFormat();

	void setPayloadFormat(String value);

	String getPayloadFormatVersion();

	void setPayloadFormatVersion(String value);

	String getEventType();

	void setEventType(String value);

	String getEventVersion();

	void setEventVersion(String value);

	String getPartitionKey();

	void setPartitionKey(String value);

	/**
	 * The event enricher contract lets enrichers change these headers, and says they are added to
	 * the event message header.
	 */
	Map<String, Object> getCustomKafkaHeaders();

	void setCustomKafkaHeaders(Map<String, Object> map);

	String getDomain();

	void setDomain(String value);

	Map<String, Object> getMessageConfigParameters();

	void setMessageConfigParameters(Map<String, Object> map);

	String getConvertorType();

	void setConvertorType(String value);

}
