package com.mellano.msb.wrapper;

public interface ISessionProvider {
	/**
	 * Returns the session ID.
	 */
	String getSessionId();

}
