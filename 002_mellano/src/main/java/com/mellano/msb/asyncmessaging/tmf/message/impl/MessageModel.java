package com.mellano.msb.asyncmessaging.tmf.message.impl;

import com.mellano.msb.asyncmessaging.tmf.message.intf.IMessageModel;

/**
 * This is the base message for all messages. It holds the message key used to
 * tie the messages together.
 * 
 */
@Deprecated(since = "6.8.0", forRemoval = true)
public class MessageModel implements IMessageModel {

	/**
	 * Null until set; the builder fills a null key with the event id so related messages share it.
	 */
	private String messageKey;

	@Override
	public String getMessageKey() {
		return messageKey;
	}

	@Override
	public void setMessageKey(String key) {
		this.messageKey = key;		
	}

	

	

}
