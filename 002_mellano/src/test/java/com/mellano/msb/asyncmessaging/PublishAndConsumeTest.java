/*
 * Publishes OrderEvents through each IPublisher overload and reads the sent headers from the test
 * binder's "orders" destination. This covers the fnd headers, the message key, extra headers,
 * destination override and metadata overrides. The second test feeds byte messages straight into
 * the generic converter to check the MessageHolder it builds, once through a payload-format
 * deserializer and once through the fallback to a plain map. It also shows what IMessageInfo
 * reports when no Kafka record is present.
 */
package com.mellano.msb.asyncmessaging;

import com.mellano.msb.asyncmessaging.message.EventMetadata;
import com.mellano.msb.asyncmessaging.message.MessageHolder;
import com.mellano.msb.asyncmessaging.message.intf.IMessageHash;
import com.mellano.msb.asyncmessaging.message.intf.IMessageInfo;
import com.mellano.msb.asyncmessaging.publish.IPublisher;
import com.mellano.msb.asyncmessaging.testapp.TestApp;
import com.mellano.msb.asyncmessaging.testapp.TestApp.OrderEvent;
import com.mellano.msb.asyncmessaging.testapp.TestApp.OrdersTopic;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.stream.binder.test.OutputDestination;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHeaders;
import org.springframework.messaging.converter.MessageConverter;
import org.springframework.messaging.support.MessageBuilder;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * M1: the other IPublisher overloads; M2: what a received message becomes without a Kafka record.
 */
@SpringBootTest(classes = TestApp.class)
class PublishAndConsumeTest {

	@Autowired IPublisher publisher;
	@Autowired OutputDestination output;
	@Autowired IMessageHash hash;
	@Autowired IMessageInfo messageInfo;
	@Autowired @Qualifier("genericMessageConverter") MessageConverter converter;

	/**
	 * Waits up to 1000 ms and consumes one message. Each publish must be followed by exactly one
	 * call, in order, or a later check reads the wrong message. On timeout, receive returns null
	 * and this throws a NullPointerException.
	 */
	MessageHeaders sent() {
		return output.receive(1000, "orders").getHeaders();
	}

	@Test
	void everyOverloadSendsTheFndHeaders() {
		OrderEvent event = new OrderEvent("1");
		publisher.publish(OrdersTopic.class, event);
		// the async.messages entry of the class gives the type; the id is the type and the payload hash
		assertThat(sent()).containsEntry("fndEventType", "OrderCreated").containsEntry("fndEventId", "OrderCreated-" + hash.hash(event));

		publisher.publishWithKey(OrdersTopic.class, new OrderEvent("2"), "Order_2");
		// The key is sent as the kafka_messageKey header in bytes, so it is read back as a string.
		assertThat((byte[]) sent().get("kafka_messageKey")).asString().isEqualTo("Order_2");

		publisher.publish(OrdersTopic.class, new OrderEvent("3"), Map.of("x-origin", "test"));
		// Extra headers are added alongside the part's own headers; the event time is still set.
		assertThat(sent()).containsEntry("x-origin", "test").containsKey("fndEventTime");

		publisher.publish(OrdersTopic.class, new OrderEvent("4"), "audit");
		// The named destination is passed as the sendto header, for the binder to route on,
		// instead of being part of the payload.
		assertThat(sent()).containsEntry("spring.cloud.stream.sendto.destination", "audit");

		EventMetadata metadata = new EventMetadata();
		metadata.setPartitionKey("9");
		metadata.setEventType("OrderRepriced");
		publisher.publish(OrdersTopic.class, new OrderEvent("5"), metadata);
		// Metadata overrides both the partition context key and the configured event type
		// OrderCreated.
		assertThat(sent()).containsEntry("fndPartitionContextKey", "9").containsEntry("fndEventType", "OrderRepriced");
	}

	@Test
	void receivedMessagesBecomeHolders() {
		// a deserializer of the payload format builds the payload
		Message<byte[]> line = MessageBuilder.withPayload("42".getBytes()).setHeader("fndConvertorType", "MS360Chassis")
				.setHeader("fndPayloadFormat", "LINE").setHeader("fndPayloadFormatVersion", "1").setHeader("fndEventId", "e-1").build();
		// The LINE format at version 1 selects TestApp's lineDeserializer, which turns the bytes
		// "42" into an OrderEvent with that id.
		MessageHolder holder = (MessageHolder) converter.fromMessage(line, MessageHolder.class);
		assertThat(((OrderEvent) holder.getPayload()).orderId).isEqualTo("42");
		assertThat(holder.getEventMetadata().getEventID()).isEqualTo("e-1");
		assertThat(holder.getEventMetadata().getPayloadFormat()).isEqualTo("LINE");
		// no Kafka record headers: no topic, offset and partition -1
		assertThat(messageInfo.getTopic()).isNull();
		// Without a Kafka record, the offset is reported as -1 rather than 0.
		assertThat(messageInfo.getOffset()).isEqualTo(-1L);

		// an event type without an async.messages entry gives a plain JSON object
		Message<byte[]> unknown = MessageBuilder.withPayload("{\"orderId\":\"7\"}".getBytes()).setHeader("fndConvertorType", "MS360Chassis")
				.setHeader("fndEventType", "OrderLost").build();
		// With no class to target, the JSON body is read as a map of its fields.
		assertThat(((MessageHolder) converter.fromMessage(unknown, MessageHolder.class)).getPayload()).isEqualTo(Map.of("orderId", "7"));
	}
}
