/*
 * Declares the client's operations: getting a service context id, starting and finishing an update
 * process, and checking whether it has finished.
 */
package com.mellano.msb.abac.client.interfaces;

import com.mellano.msb.abac.client.implementation.NullAbacClientException;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;

public interface IAbacClientService {
	
	/**
	 * Spring Retry calls this again only when it throws NullAbacClientException, waiting 500 ms
	 * between tries.
	 */
	@Retryable(value = { NullAbacClientException.class }, backoff = @Backoff(delay = 500))
	public String getServiceContextId();

	public void initializeUpdateProcess();

	public void finalizeUpdateProcess();
	
	public boolean isAbacFinalized();
	
}
