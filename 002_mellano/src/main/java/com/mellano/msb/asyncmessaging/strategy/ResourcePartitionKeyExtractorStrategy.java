package com.mellano.msb.asyncmessaging.strategy;

import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceBaseMessage;

import org.springframework.cloud.stream.binder.PartitionKeyExtractorStrategy;
import org.springframework.messaging.Message;

/**
 * 
 * Extract partition key from resource messages within spring-cloud stream
 * Association between the partition strategy and IResourceBaseMessage is made by selection property bound to client resource:
 *       <pre>
 *   {@code
 *		     exampleresourcetopicresource:
 *				topic: example-topic
 *           consumer:
 *             partitioned: true
 *             partition-key-extractor-class: com.mellano.msb.asyncmessaging.strategy.ResourcePartitionKeyExtractorStrategy
 *
 *
 *	} </pre>
 * 
 * @deprecated since 6.8.0.
 */
@Deprecated(since = "6.8.0", forRemoval = true)
public class ResourcePartitionKeyExtractorStrategy implements PartitionKeyExtractorStrategy {

    /**
     * Extracts partition key from message payload
     */
    public Object extractKey(Message<?> message) {
        Object theMessage = message.getPayload();
        // The key is read from the payload object itself, not from headers.
        if (theMessage instanceof IResourceBaseMessage) {
            return ((IResourceBaseMessage)theMessage).getPartitionKey();
        }
        // Any payload that is not an IResourceBaseMessage fails the send. The message names the
        // payload's simple class.
        throw new IllegalStateException(new StringBuilder("Resource messages partitioning strategy cannot be applied to message of type ").append(theMessage.getClass().getSimpleName()).toString());
    }
}
