package com.mellano.msb.asyncmessaging.message.builder.intf;

import com.mellano.msb.asyncmessaging.message.intf.IBaseMessage;

import java.util.Map;

/**
 * @deprecated 
 * As of release 6.8, use instead {@link IGenericMessageBuilder} with optional use of builder design pattern
 */
@Deprecated(since="6.8.0", forRemoval=true)
public interface IMessageBuilder <T extends IBaseMessage> {

	T build();

	/**
	 * Setters return the builder so calls chain before build.
	 */
	IMessageBuilder<T> setName(String name);

	IMessageBuilder<T> setSecurityToken(String securityToken);

	IMessageBuilder<T> setDeprecated(boolean deprecated);

	IMessageBuilder<T> setHeaders(Map<String, String> headers);

}
