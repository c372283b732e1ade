/*
 * Contract for a message with a security token, name, type, deprecation flag, and string headers
 * that can be added singly or in bulk, or removed.
 */
package com.mellano.msb.asyncmessaging.message.intf;

import java.util.Map;

@Deprecated(since = "3.0.0", forRemoval = true)
public interface IBaseMessage {
	String getSecurityToken();

	String getName();

	String getType();

	boolean isDeprecated();

	Map<String, String> getHeaders();

	void addHeader(String key, String value);

	void addAllHeaders(Map<String, String> map);

	void removeHeader(String key);
}
