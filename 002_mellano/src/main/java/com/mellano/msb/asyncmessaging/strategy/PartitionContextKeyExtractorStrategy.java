package com.mellano.msb.asyncmessaging.strategy;

import com.mellano.msb.asyncmessaging.message.builder.constants.HeadersConstants;
import org.springframework.cloud.stream.binder.PartitionKeyExtractorStrategy;
import org.springframework.messaging.Message;
import org.springframework.util.StringUtils;

/**
 *Extract partition key from messages within spring-cloud stream.
 *The method picks up the partition key from the fndPartitionContextKey header.
 *The partition strategy is selected by a property bound to the client binding:
 *       <pre>
 *   {@code
 *               examplebinding:
 *				topic: example-topic
 *       consumer:
 *         partitioned: true
 *         partition-key-extractor-class: com.mellano.msb.asyncmessaging.strategy.PartitionContextKeyExtractorStrategy
 *
 *
 *	} </pre>
 *
 */
public class PartitionContextKeyExtractorStrategy implements PartitionKeyExtractorStrategy {

    /**
     * Extracts partition key from the message headers
     */
    public Object extractKey(Message<?> message) {

        // Publisher sets this header from the event metadata's partition key.
        String partitionKey = message.getHeaders().get(HeadersConstants.FND_PARTITION_KEY, String.class);
        // A missing or empty header fails the send; there is no default key.
        if(!StringUtils.hasLength(partitionKey)) {
            throw new IllegalStateException("PartitionContextKeyExtractorStrategy was configured as the partition key extractor but a partition key was not passed in the event metadata");
        }
        // Numeric keys are returned as numbers, e.g. "42" gives Integer 42 and "3000000000"
        // overflows int and gives Long. A value beyond long range throws.
        if(isNumeric(partitionKey)) {
        	try {
        		return Integer.parseInt(partitionKey);
        	}
        	catch(NumberFormatException e) {
        		return Long.parseLong(partitionKey);
        	}
        }
        return partitionKey;
    }
    
    private boolean isNumeric(String partitionKey) {
    	int len = partitionKey.length();
    	for(int i=0; i<len; i++) {
        	char c = partitionKey.charAt(i);
        	if(Character.isDigit(c)) {
        		continue;
        	}
        	// A minus sign is accepted only as the first character of a longer key, e.g. "-7" counts
        	// as numeric and "7-" or "-" does not.
        	if(i > 0 || c != '-' || len == 1) {
         		return false;
         	}
    	}
    	return true;
    }
}
