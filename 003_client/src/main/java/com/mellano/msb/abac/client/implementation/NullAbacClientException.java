/*
 * Unchecked exception thrown when no finalized service context id record exists yet.
 */
package com.mellano.msb.abac.client.implementation;

public class NullAbacClientException extends RuntimeException {


	public NullAbacClientException(String message) {
		super(message);
		
	}

}
