/*
 * Minimal message model that holds only a readable and writable message key.
 */
package com.mellano.msb.asyncmessaging.tmf.message.intf;

@Deprecated(since = "6.8.0", forRemoval = true)
public interface IMessageModel {
	String getMessageKey();

	void setMessageKey(String value);
}
