package com.mellano.msb.asyncmessaging.tmf.message.intf;

/**
 * The interface used for classes which hash a message
 * 
 *
 */
@Deprecated(since="6.8.0", forRemoval=true)
public interface IMessageHash extends com.mellano.msb.asyncmessaging.message.intf.IMessageHash {

	public default String hash(IMessageModel msg) {
		// The cast sends this to the inherited hash(Object), not back into this method.
		return hash((Object)msg);
	}
}
