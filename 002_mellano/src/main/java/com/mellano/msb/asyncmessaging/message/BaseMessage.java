package com.mellano.msb.asyncmessaging.message;

import com.mellano.msb.asyncmessaging.message.intf.IBaseMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the legacy messages: a name, a type that selects the class on the receiving side, the
 * security token and the headers, which are never null.
 */
public class BaseMessage implements IBaseMessage {

	private String name;
	private String type;
	private String securityToken;
	private boolean deprecated;
	private Map<String, String> headers = new HashMap<>();

	public BaseMessage() {
	}

	public BaseMessage(String type) {
		this.type = type;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	@Override
	public boolean isDeprecated() {
		return deprecated;
	}

	public void setDeprecated(boolean deprecated) {
		this.deprecated = deprecated;
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * A null map leaves the message with no headers.
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
	}

	@Override
	public void addHeader(String key, String value) {
		headers.put(key, value);
	}

	@Override
	public void addAllHeaders(Map<String, String> map) {
		if (map != null) {
			headers.putAll(map);
		}
	}

	@Override
	public void removeHeader(String key) {
		headers.remove(key);
	}

	/**
	 * The security token is left out, as it carries credentials.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("BaseMessage{").append("name='").append(name).append('\'')
				.append(", type='").append(type).append('\'')
				.append(", deprecated=").append(deprecated)
				.append(", headers=").append(headers.keySet())
				.append('}').toString();
	}
}
