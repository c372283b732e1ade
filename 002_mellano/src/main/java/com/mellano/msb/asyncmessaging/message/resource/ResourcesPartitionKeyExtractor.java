/*
 * Spring Cloud Stream partition key strategy that returns the partitionKey of a resource message
 * payload.
 */
package com.mellano.msb.asyncmessaging.message.resource;

import com.mellano.msb.asyncmessaging.message.intf.IMessageHolder;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceBaseMessage;

import org.springframework.cloud.stream.binder.PartitionKeyExtractorStrategy;
import org.springframework.messaging.Message;

@Deprecated(since="6.8.0", forRemoval = true)
public class ResourcesPartitionKeyExtractor implements PartitionKeyExtractorStrategy {
	@Override
	public Object extractKey(Message<?> message) {
		Object theMessage = message.getPayload();

		// Unwraps one level of IMessageHolder, so a holder around a resource message is
		// partitioned by the inner message's key.
		if (theMessage instanceof IMessageHolder) {
			theMessage = ((IMessageHolder) theMessage).getPayload();
		}
		if (theMessage instanceof IResourceBaseMessage) {
			// May return null when the sender never set a partition key.
			return ((IResourceBaseMessage) theMessage).getPartitionKey();
		}
		// Any other payload type stops the partitioning with an IllegalStateException naming that
		// type.
		throw new IllegalStateException(new StringBuilder().append("Resource messages partitioning strategy cannot be applied to message of type ")
                .append(theMessage.getClass().getSimpleName())
                .toString());
	}
}
