/*
 * Carries one outgoing message. The topic interface, payload and metadata are fixed by the
 * constructor. Headers, destination and key stay null until set and can be changed afterwards.
 * KafkaMessagingTest builds one with a key and hands it to IPublisher.publish.
 */
package com.mellano.msb.asyncmessaging.publish;

import com.mellano.msb.asyncmessaging.message.intf.IEventMetadata;

import java.util.Map;

/**
 * One message for IPublisher: the topic interface and the payload, with optional metadata,
 * headers, destination and key.
 */
public class Publication {

	private final Class<? extends ITopicPublish> topicClass;
	private final Object payload;
	private final IEventMetadata eventMetadata;
	/**
	 * Stored by reference without a copy; null means no extra headers were given.
	 */
	private Map<String, Object> headers;
	private String destination;
	private String key;

	/**
	 * No argument is checked for null here.
	 */
	public Publication(Class<? extends ITopicPublish> topicClass, Object payload, IEventMetadata eventMetadata) {
		this.topicClass = topicClass;
		this.payload = payload;
		this.eventMetadata = eventMetadata;
	}

	public Class<? extends ITopicPublish> getTopicClass() {
		return topicClass;
	}

	public Object getPayload() {
		return payload;
	}

	public IEventMetadata getEventMetadata() {
		return eventMetadata;
	}

	public Map<String, Object> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, Object> headers) {
		this.headers = headers;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Sent as the Kafka record key.
	 */
	public void setKey(String key) {
		this.key = key;
	}
}
