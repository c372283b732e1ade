/*
 * Publishes an update notification built from the event's source and destination DTOs. Both DTOs
 * are mapped to resources through the base class, passed to the update builder, and the message is
 * keyed by the destination's key when it has one, otherwise by the source's. The event's headers
 * and optimistic locking value are copied onto the message, and the source DTO's class decides
 * which topic interface receives it.
 */
package com.mellano.msb.asyncmessaging.dataconsistency;

import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.INotifyUpdateStrategy;
import com.mellano.msb.asyncmessaging.message.builder.intf.IMessageBuilderFactory;
import com.mellano.msb.asyncmessaging.message.builder.intf.IResourceUpdateMessageBuilder;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceUpdateMessage;
import com.mellano.msb.repository.interfaces.dataconsistency.IAbstractDTO;
import com.mellano.msb.repository.interfaces.dataconsistency.IResourceMessageDTO;
import com.mellano.msbase.repository.key.interfaces.IKey;

import java.util.Optional;

import javax.inject.Inject;

public class NotifyUpdateStrategy extends NotifyBaseStrategy implements INotifyUpdateStrategy 
{

	@Inject
	private IMessageBuilderFactory messageBuilderFactory;

	@Override
	public void publish(IResourceMessageDTO event, Optional<String> eventId) {

		IAbstractDTO<?> source = event.getSource();
		IAbstractDTO<?> destination = event.getDestination();
		// Both DTOs go through mapDtoToResource, so each must be configured with a mapper under
		// its simple class name.
		IResourceUpdateMessage message = buildMessage(source, destination, event.getOptimisticLockingValue());
		message.addAllHeaders(event.getHeaders());
		// The source DTO is passed to the base publish, so the topic interface comes from the
		// source class's settings.
		publish(message, source, eventId);

	}

	private IResourceUpdateMessage buildMessage(IAbstractDTO<?> sourceDto, IAbstractDTO<?> destinationDto, String cas) {
		Object source = mapDtoToResource(sourceDto);
		// Mapping a null destination fails in the base class, because the mapper is looked up by
		// the DTO's class name.
		Object destination = mapDtoToResource(destinationDto);

		@SuppressWarnings("unchecked")
		IResourceUpdateMessageBuilder<IResourceUpdateMessage> updateMessageBuilder = (IResourceUpdateMessageBuilder<IResourceUpdateMessage>) messageBuilderFactory
				.builderForUpdate(destination, source);

		IKey key = getEventKey(sourceDto, destinationDto);
		return updateMessageBuilder.setKey(key).setPartitionKeyFromIKey(key).setResourceVersion("1")
				.setOptimisticLockingValue(cas).build();
	}

	/**
	 * Prefers the destination key; example: destination key null and source key K gives K, while a
	 * non-null destination key always wins.
	 */
	private IKey getEventKey(IAbstractDTO<?> sourceDto, IAbstractDTO<?> destinationDto) {

		if (destinationDto != null && destinationDto.getKey() != null) {
			return (IKey) destinationDto.getKey();
		}

		return (IKey) sourceDto.getKey();

	}

}
