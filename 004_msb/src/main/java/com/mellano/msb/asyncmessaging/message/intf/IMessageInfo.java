/*
 * Tracks a consumed message's topic, partition, offset and key, its point of no return, and
 * whether the keeper offset was updated.
 */
package com.mellano.msb.asyncmessaging.message.intf;

import com.mellano.msb.async.interfaces.idempotency.PONR;

import java.util.Collections;
import java.util.Map;

public interface IMessageInfo {
	String getTopic();

	void setTopic(String value);

	int getPartition();

	void setPartition(int value);

	long getOffset();

	void setOffset(long value);

	String getMessageKey();

	void setMessageKey(String value);

	PONR getPonr();

	void setPonr(PONR value);

	boolean isKeeperOffsetUpdated();

	void setKeeperOffsetUpdated(boolean keeperOffsetUpdated);

	/**
	 * By default this returns an immutable empty map and the setter discards its input, so header
	 * support is optional.
	 */
	default Map<String, Object> getConsumedKafkaHeadres() {
		return Collections.emptyMap();
	}

	default void setConsumedKafkaHeadres(Map<String, Object> map) {
		
	}
}
