/*
 * Contract for a pluggable converter between payloads and Spring Message objects: it converts in
 * both directions, reports a type name, and says whether a payload class or MIME type is handled.
 */
package com.mellano.msb.asyncmessaging.message.convert;

import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHeaders;
import org.springframework.util.MimeType;

public interface IMsbMessageConverter {
	
	public Object convertToInternal(Object payload, MessageHeaders headers, Object conversionHint);
	public Object convertFromInternal(Message<?> message, Class<?> targetClass, Object conversionHint);
	public String getType();
	public boolean supportsPayload(Class<?> clazz);
	public boolean supportsMimeType(MimeType mimeType);

}
