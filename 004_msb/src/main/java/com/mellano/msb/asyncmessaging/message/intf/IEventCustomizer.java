package com.mellano.msb.asyncmessaging.message.intf;

import java.util.List;

/**
 * Shared by IEventEnricher and IEventDeserializer to declare the payload format and versions each
 * one handles.
 */
public interface IEventCustomizer {
	
	/**
	 * The method will return the provider name of the event payload format this customizer apply to
	 * @return the provider name of the event payload format
	 */
	String getPayloadFormat(); 

	/**
	 * The method will return the supported versions of the event provider
	 * @return the supported versions of the event provider
	 */
	List<String> getPayloadFormatVersion();
}
