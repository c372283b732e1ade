/*
 * Publishes a delete notification for the DTO carried as the event's source. Mapping, key handling
 * and publishing follow the same path as the create strategy; only the builder differs, coming
 * from builderForDelete on the mapped resource. The message keeps the event's headers and
 * optimistic locking value and is published under the event id.
 */
package com.mellano.msb.asyncmessaging.dataconsistency;

import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.INotifyDeleteStrategy;
import com.mellano.msb.asyncmessaging.message.builder.intf.IMessageBuilderFactory;
import com.mellano.msb.asyncmessaging.message.builder.intf.IResourceDeleteMessageBuilder;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceDeleteMessage;
import com.mellano.msb.repository.interfaces.dataconsistency.IAbstractDTO;
import com.mellano.msb.repository.interfaces.dataconsistency.IResourceMessageDTO;
import com.mellano.msbase.repository.key.interfaces.IKey;

import java.util.Optional;

import javax.inject.Inject;

public class NotifyDeleteStrategy extends NotifyBaseStrategy implements INotifyDeleteStrategy
{

	@Inject private IMessageBuilderFactory messageBuilderFactory;

	@Override
	public void publish(IResourceMessageDTO event, Optional<String> eventId)
	{

		IAbstractDTO<?> dto = event.getSource();
		// The DTO supplies both the resource that is mapped and, through the base publish, the
		// class whose settings choose the topic interface.
		IResourceDeleteMessage message = buildMessage(dto, event.getOptimisticLockingValue());
		message.addAllHeaders(event.getHeaders());
		publish(message, dto, eventId);

	}

	private IResourceDeleteMessage buildMessage(IAbstractDTO<?> dto, String cas)
	{
		Object source = mapDtoToResource(dto);
		@SuppressWarnings("unchecked")
		IResourceDeleteMessageBuilder<IResourceDeleteMessage> deleteMessageBuilder = (IResourceDeleteMessageBuilder<IResourceDeleteMessage>) messageBuilderFactory
				.builderForDelete(source);
		// Cast to IKey without a check, so a DTO with a different key type fails here.
		IKey key = (IKey) dto.getKey();

		// Resource version is fixed to "1"; the partition key is derived from the same IKey as the
		// message key.
		return deleteMessageBuilder.setKey(key).setPartitionKeyFromIKey(key).setResourceVersion("1").setOptimisticLockingValue(cas).build();
	}

}
