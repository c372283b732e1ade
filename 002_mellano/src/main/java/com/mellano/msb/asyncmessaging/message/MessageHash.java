/*
 * Hashes a message by serializing it with the injected AsyncMessagingObjectMapper, taking the MD5
 * digest of those bytes and encoding it as Base64. Equal serialized forms give equal hashes.
 * Because that mapper drops null and empty values, messages that differ only in such fields hash
 * alike.
 */
package com.mellano.msb.asyncmessaging.message;

import com.mellano.msb.asyncmessaging.json.AsyncMessagingObjectMapper;
import com.mellano.msb.asyncmessaging.message.intf.IMessageHash;

import java.security.MessageDigest;
import java.util.Base64;

import javax.inject.Inject;

public class MessageHash implements IMessageHash {
	/**
	 * Filled by injection or by the setter below; it must be set before hash is called.
	 */
	@Inject
	private AsyncMessagingObjectMapper asyncMessagingObjectMapper;

	public MessageHash()
	{
		
	}
	@Override
	public String hash(Object msg) {
		return getHashedString(msg);
	}
	
	private String getHashedString(Object msg) {

		try {
		    byte[] serializedMsg = asyncMessagingObjectMapper.writeValueAsBytes(msg);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hashBytes = digest.digest(serializedMsg);
			// A 16-byte MD5 digest always encodes to 24 Base64 characters.
			return Base64.getEncoder().encodeToString(hashBytes);
		} catch (Exception e) {

			// Any failure, including a missing mapper or a serialization error, reaches the caller
			// as an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}

	}
	
	public void setAsyncMessagingObjectMapper(AsyncMessagingObjectMapper asyncMessagingObjectMapper)
	{
		this.asyncMessagingObjectMapper = asyncMessagingObjectMapper;
	}

}
