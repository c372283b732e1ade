/*
 * Runs a full round trip on the Kafka binder with an embedded two-partition broker. The test
 * publishes one OrderEvent through IPublisher, and the stream listener OrderListener receives it
 * on orders-in and hands it on. OrderDelegate puts what it saw into a queue that the test thread
 * polls. The checks cover the payload fields added on publishing, the partition and offset the
 * record landed on, the fnd headers, the record key and the forwarded security headers. App
 * supplies the listener, the delegate and a MockTracer, so the trace id of the publishing span can
 * be compared.
 */
package com.mellano.msb.asyncmessaging;

import com.mellano.msb.asyncmessaging.delegate.BaseDelegate;
import com.mellano.msb.asyncmessaging.message.EventMetadata;
import com.mellano.msb.asyncmessaging.message.MessageHolder;
import com.mellano.msb.asyncmessaging.message.intf.IMessageInfo;
import com.mellano.msb.asyncmessaging.publish.IPublisher;
import com.mellano.msb.asyncmessaging.publish.Publication;
import com.mellano.msb.asyncmessaging.subscribe.BaseHandleMessage;
import com.mellano.msb.asyncmessaging.testapp.TestApp.OrderEvent;
import com.mellano.msb.asyncmessaging.testapp.TestApp.OrdersTopic;
import com.mellano.msnext.securityjwt.JwtSecurityContext;
import com.mellano.msnext.securityjwt.JwtWebContextUtils;

import io.opentracing.Scope;
import io.opentracing.Span;
import io.opentracing.mock.MockTracer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.context.annotation.Bean;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.messaging.SubscribableChannel;
import org.springframework.security.core.context.SecurityContextHolder;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * M1 and M2 on the Kafka binder against the embedded broker: IPublisher to the delegate.
 */
@SpringBootTest(classes = KafkaMessagingTest.App.class, properties = {
		"spring.cloud.stream.kafka.binder.brokers=${spring.embedded.kafka.brokers}",
		"spring.cloud.stream.bindings.orders-out.producer.partition-count=2",
		"spring.cloud.stream.bindings.orders-out.producer.partition-key-extractor-name=ms360PartitionContextKeyExtractorStrategy",
		"spring.cloud.stream.bindings.orders-in.destination=orders",
		"spring.cloud.stream.bindings.orders-in.group=kafka-test" })
@EmbeddedKafka(partitions = 2, topics = "orders")
class KafkaMessagingTest {

	// Binds the consumer side; the properties point orders-in at the orders topic in group
	// kafka-test.
	public interface OrdersSink {
		@Input("orders-in")
		SubscribableChannel input();
	}

	/** The service's listener, handing each message to the delegates. */
	public static class OrderListener extends BaseHandleMessage<MessageHolder> {
		@Override
		@StreamListener("orders-in")
		public void handle(MessageHolder message) {
			// Passes the whole holder on; OrderDelegate below is where the OrderEvent arrives.
			delegate(message);
		}
	}

	/** Records each event with what its thread knows of the message. */
	public static class OrderDelegate extends BaseDelegate<OrderEvent> {
		/**
		 * Filled on the consumer thread and read by the test thread, hence a blocking queue. Each
		 * entry holds the event, topic, partition, offset, consumed headers and forward headers,
		 * in that order.
		 */
		final BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();
		/**
		 * An ObjectProvider, so the message info is fetched on each execute rather than once at
		 * injection.
		 */
		@Autowired ObjectProvider<IMessageInfo> messageInfo;

		@Override
		public void execute(OrderEvent event) {
			IMessageInfo info = messageInfo.getObject();
			// The header map is copied, so the record keeps the values seen at this moment.
			received.add(new Object[] { event, info.getTopic(), info.getPartition(), info.getOffset(),
					new HashMap<>(info.getConsumedKafkaHeadres()), JwtSecurityContext.getForwardHeaders() });
		}
	}

	@SpringBootConfiguration
	@EnableAutoConfiguration
	@EnableBinding({ OrdersTopic.class, OrdersSink.class })
	static class App {
		@Bean
		OrderListener orderListener() {
			return new OrderListener();
		}

		@Bean
		OrderDelegate orderDelegate() {
			return new OrderDelegate();
		}

		@Bean
		MockTracer openTracingTracer() {
			// A MockTracer, so the test can start its own span and compare its trace id.
			return new MockTracer();
		}
	}

	@Autowired IPublisher publisher;
	@Autowired OrderDelegate delegate;
	@Autowired MockTracer tracer;

	@Test
	void publishedEventReachesTheDelegateWithItsMetadata() throws Exception {
		// The authentication carries Env-ID, which the consumer should see again as forward
		// headers.
		JwtSecurityContext.switchSecurityContext(JwtWebContextUtils.getAuthenticationManager()
				.authenticate(JwtSecurityContext.authenticationBuilder().withHeaders(Map.of("Env-ID", "env-7")).withName("test").build()));
		EventMetadata metadata = new EventMetadata();
		metadata.setEventID("order-42-created");
		// This is the partition key that the configured extractor reads; the key set below is the
		// record key, a separate value.
		metadata.setPartitionKey("7");
		Publication publication = new Publication(OrdersTopic.class, new OrderEvent("42"), metadata);
		publication.setKey("Order_42");
		Span span = tracer.buildSpan("publish").start();
		// The span is active only around publish, while its trace id can be taken up as the
		// correlation id.
		try (Scope scope = tracer.activateSpan(span)) {
			publisher.publish(publication);
		}
		// Cleared after publishing, so the forward headers checked at the end can only have come
		// with the message. Clearing also keeps the context from leaking to other tests on this
		// thread.
		SecurityContextHolder.clearContext();

		// Waits up to 60 s for the consumer; null means nothing arrived in time.
		Object[] received = delegate.received.poll(60, TimeUnit.SECONDS);
		assertThat(received).isNotNull();
		OrderEvent event = (OrderEvent) received[0];
		assertThat(event.orderId).isEqualTo("42");
		// TMF4EventEnricher filled the payload from the metadata, the async.messages entry and the span
		assertThat(event.eventId).isEqualTo("order-42-created");
		assertThat(event.eventType).isEqualTo("OrderCreated");
		assertThat(event.domain).isEqualTo("sales");
		assertThat(event.title).isEqualTo("Order created");
		assertThat(event.eventTime).isNotBlank();
		assertThat(event.correlationId).isEqualTo(span.context().toTraceId());
		// partition 7 % 2 of the partition context key, first record there
		assertThat(received[1]).isEqualTo("orders");
		// Boxed types matter for isEqualTo: the partition is compared as an Integer and the offset
		// as a Long.
		assertThat(received[2]).isEqualTo(1);
		assertThat(received[3]).isEqualTo(0L);
		@SuppressWarnings("unchecked")
		Map<String, Object> headers = (Map<String, Object>) received[4];
		// The header values match the payload fields checked above, and fndEventTime equals the
		// payload's eventTime, so one timestamp is stamped on both.
		assertThat(headers).containsEntry("fndEventId", "order-42-created").containsEntry("fndEventType", "OrderCreated")
				.containsEntry("fndEventVersion", "1").containsEntry("fndPayloadFormat", "TMF")
				.containsEntry("fndPayloadFormatVersion", "V4").containsEntry("fndDomain", "sales")
				.containsEntry("fndConvertorType", "MS360Chassis").containsEntry("fndEventTime", event.eventTime);
		// The record key comes back as bytes under the received-key header.
		assertThat((byte[]) headers.get("kafka_receivedMessageKey")).asString().isEqualTo("Order_42");
		// Env-ID reaches the consumer thread through the message, although the publishing thread's
		// context was cleared.
		assertThat(received[5]).isEqualTo(Map.of("Env-ID", "env-7"));
	}
}
