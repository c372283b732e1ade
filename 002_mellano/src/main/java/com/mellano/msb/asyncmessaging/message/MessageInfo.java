/*
 * Carries where a consumed message came from, its topic, partition, offset and key, together with
 * its PONR value, a keeper-offset flag and the consumed headers. Every field is set through its
 * setter with no checks; partition and offset default to 0 and the flag to false until they are
 * set.
 */
package com.mellano.msb.asyncmessaging.message;

import com.mellano.msb.async.interfaces.idempotency.PONR;
import com.mellano.msb.asyncmessaging.message.intf.IMessageInfo;

import java.util.Map;

public class MessageInfo  implements IMessageInfo{

	private String topic;
	/**
	 * Defaults to 0, which cannot be told apart from a real partition 0 that was actually set.
	 */
	private int partition;
	private long offset;
	private String messageKey; // key of message from the queue
	private PONR ponr;
	/**
	 * Written by setKeeperOffsetUpdated, whose parameter is named keeperOffsetModified.
	 */
	private boolean keeperOffsetUpdated;
	private Map<String, Object> consumedKafkaHeadres;



	public String getTopic() {
		return topic;
	}

	@Override
	public void setTopic(String topic) {
		this.topic = topic;
	}

	public long getOffset() {
		return offset;
	}

	@Override
	public void setOffset(long offset) {
		this.offset = offset;
	}

	public int getPartition() {
		return partition;
	}

	@Override
	public void setPartition(int partition) {
		this.partition = partition;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public PONR getPonr() {
		return ponr;
	}

	public void setPonr(PONR ponr) {
		this.ponr = ponr;
	}

	public boolean isKeeperOffsetUpdated() {
		return keeperOffsetUpdated;
	}

	public void setKeeperOffsetUpdated(boolean keeperOffsetModified) {
		this.keeperOffsetUpdated = keeperOffsetModified;
	}
	
	public Map<String, Object> getConsumedKafkaHeadres(){
		return consumedKafkaHeadres;
	}

	@Override
	public void setConsumedKafkaHeadres(Map<String, Object> headers) {
		this.consumedKafkaHeadres = headers;
		
	}

}
