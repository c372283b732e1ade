/*
 * Pairs one payload with its event metadata and, on consumption, the headers read from the
 * message. Both constructors only assign fields, and every accessor reads or replaces a field
 * directly with no copying or checks.
 */
package com.mellano.msb.asyncmessaging.message;

import com.mellano.msb.asyncmessaging.message.intf.IEventMetadata;
import com.mellano.msb.asyncmessaging.message.intf.IMessageHolder;

import java.util.Map;

public class MessageHolder implements IMessageHolder {
	private Object payload;
	private IEventMetadata eventMetadata;

	// used for consumption only
	private Map<String, Object> consumedKafkaHeaders;
	
	public MessageHolder(IEventMetadata eventMetadata, Object payload) {
		this.payload = payload;
		this.eventMetadata = eventMetadata;
	}
	
	/**
	 * Leaves both payload and metadata null until their setters are called.
	 */
	public MessageHolder() {
		this(null, null);
	}

	@Override
	public Object getPayload() {
		return payload;
	}

	@Override
	public void setPayload(Object payload) {
		this.payload = payload;
	}
	
	@Override
	public IEventMetadata getEventMetadata() {
		return eventMetadata;
	}

	@Override
	public void setEventMetadata(IEventMetadata eventMetadata) {
		this.eventMetadata = eventMetadata;
	}
	
	public Map<String, Object> getConsumedKafkaHeaders(){
		return consumedKafkaHeaders;
	}
	
	@Override
	public void setConsumedKafkaHeaders(Map<String, Object> consumedKafkaHeaders){
		this.consumedKafkaHeaders = consumedKafkaHeaders;
	}
}
