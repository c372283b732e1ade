/*
 * Declares access to a headers map and to a security token that can be read and replaced.
 */
package com.mellano.msb.wrapper;

import java.util.Collections;
import java.util.Map;

public interface IMsbWrapperSecurity {
	public Map<String, Object> getHeaders();

	/**
	 * Defaults to an immutable empty map, so callers must not add entries.
	 */
	default public Map<String, String> getForwardedHeaders() {
		return Collections.emptyMap();
	}
	
	public String getSecurityToken();
	
	public void setSecurityToken(String securityToken);

	/**
	 * The default ignores the given headers unless an implementation overrides it.
	 */
	public default void setSecurityContext(Map<String, Object> headers){
		// Do nothing
	}

	public default Map<String, Object> getInitiatorAuthorizationClaims() {
		return Collections.emptyMap();
	}
}
