/*
 * Holds header names as fixed strings: a group of fnd-prefixed keys for event id, time, domain,
 * payload format and version, event type and version, and partition key, plus three keys for the
 * received Kafka topic, partition and offset. The private constructor stops instantiation.
 */
package com.mellano.msb.asyncmessaging.message.builder.constants;

public class HeadersConstants {

	private HeadersConstants() {}
	
	public static final String FND_CONVERTOR_TYPE = "fndConvertorType";
	public static final String FND_HEADERS_SCHEMA_VERSION = "fndHeadersSchemaVersion";
	public static final String FND_EVENT_ID = "fndEventId";
	public static final String FND_EVENT_TIME = "fndEventTime";
	public static final String FND_DOMAIN = "fndDomain";
	public static final String FND_PAYLOAD_FORMAT = "fndPayloadFormat";
	public static final String FND_PAYLOAD_FORMAT_VERSION = "fndPayloadFormatVersion";
	public static final String FND_EVENT_TYPE = "fndEventType";
	public static final String FND_EVENT_VERSION = "fndEventVersion";
	public static final String FND_PARTITION_KEY = "fndPartitionContextKey";
	public static final String TOPIC_NAME = "kafka_receivedTopic";
	public static final String PARTITION = "kafka_receivedPartitionId";
	public static final String OFFSET = "kafka_offset";
	
}
