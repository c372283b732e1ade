/*
 * Turns any object into a string hash; implementations choose the algorithm.
 */
package com.mellano.msb.asyncmessaging.message.intf;

public interface IMessageHash {

	String hash(Object data);
	
}
