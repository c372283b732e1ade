/*
 * Publishes a create notification for the DTO carried as the event's source. The DTO is mapped to
 * its resource form through the base class, wrapped by a create builder with the DTO's key,
 * partition key, resource version "1" and the event's optimistic locking value, then given the
 * event's headers and published with the event id.
 */
package com.mellano.msb.asyncmessaging.dataconsistency;

import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.INotifyCreateStrategy;
import com.mellano.msb.asyncmessaging.message.builder.intf.IMessageBuilderFactory;
import com.mellano.msb.asyncmessaging.message.builder.intf.IResourceCreateMessageBuilder;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceCreateMessage;
import com.mellano.msb.repository.interfaces.dataconsistency.IAbstractDTO;
import com.mellano.msb.repository.interfaces.dataconsistency.IResourceMessageDTO;
import com.mellano.msbase.repository.key.interfaces.IKey;

import java.util.Optional;

import javax.inject.Inject;

public class NotifyCreateStrategy extends NotifyBaseStrategy implements INotifyCreateStrategy
{

	@Inject private IMessageBuilderFactory messageBuilderFactory;

	@Override
	public void publish(IResourceMessageDTO event, Optional<String> eventId)
	{

		IAbstractDTO<?> dto = event.getSource();
		// The event's optimistic locking value travels into the message unchanged.
		IResourceCreateMessage message = buildMessage(dto, event.getOptimisticLockingValue());
		message.addAllHeaders(event.getHeaders());
		publish(message, dto, eventId);

	}

	private IResourceCreateMessage buildMessage(IAbstractDTO<?> dto, String cas)
	{
		Object source = mapDtoToResource(dto);

		@SuppressWarnings("unchecked")
		IResourceCreateMessageBuilder<IResourceCreateMessage> createMessageBuilder = (IResourceCreateMessageBuilder<IResourceCreateMessage>) messageBuilderFactory
				.builderForCreate(source);
		// Assumes the DTO key is an IKey; another key type raises ClassCastException before the
		// message is built.
		IKey key = (IKey) dto.getKey();

		// Key and partition key both come from the same IKey, and the resource version is always
		// "1" for a create.
		return createMessageBuilder.setKey(key).setPartitionKeyFromIKey(key).setResourceVersion("1").setOptimisticLockingValue(cas).build();
	}

}
