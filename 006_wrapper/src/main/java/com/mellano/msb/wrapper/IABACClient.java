/*
 * Declares one accessor that supplies a service context identifier string.
 */
package com.mellano.msb.wrapper;

public interface IABACClient {
	String getServiceContextId();
}
