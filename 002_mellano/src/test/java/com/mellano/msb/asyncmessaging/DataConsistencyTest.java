/*
 * Drives INotifyResourceChangesService against the TestApp. A test seeds the in-memory EventStore,
 * calls publishByKey, publishByEvents or publishAll, then drains the test binder's orders
 * destination and checks both the messages and what stays stored. WithService holds the shared
 * injected beans and the helpers for seeding and draining. The nested classes differ only in their
 * properties, which switch off publish-and-delete or Spring Cloud Stream altogether. Each main
 * event is followed by its additional mapper's message, so message counts come in pairs.
 */
package com.mellano.msb.asyncmessaging;

import com.mellano.msb.async.interfaces.dataconsistency.INotifyResourceChangesService;
import com.mellano.msb.asyncmessaging.testapp.TestApp;
import com.mellano.msb.asyncmessaging.testapp.TestApp.EventStore;
import com.mellano.msb.asyncmessaging.testapp.TestApp.OrderDTO;
import com.mellano.msb.asyncmessaging.testapp.TestApp.StoredEvent;
import com.mellano.msbase.repository.interfaces.IProvider;
import com.mellano.msbase.repository.interfaces.IRepository;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.stream.binder.test.OutputDestination;
import org.springframework.integration.channel.AbstractMessageChannel;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.test.context.TestPropertySource;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * M6: stored events go through their strategy and the additional mapper, are published and then
 * deleted; the flags stop it. Each nested class runs in its own context.
 */
@SpringBootTest(classes = TestApp.class)
class DataConsistencyTest {

	/**
	 * An IProvider with no methods of its own; the tests only check that this exact instance
	 * reaches the store.
	 */
	static final IProvider PROVIDER = new IProvider() {
	};
	/**
	 * IRepository is implemented as a lambda returning PROVIDER, and it is the argument for the
	 * calls that take a repository.
	 */
	static final IRepository REPOSITORY = () -> PROVIDER;
	static final ObjectMapper MAPPER = new ObjectMapper();

	abstract static class WithService {
		@Autowired INotifyResourceChangesService service;
		@Autowired EventStore store;
		@Autowired OutputDestination output;

		/**
		 * Each event starts from an order with status NEW; only update events also get a
		 * destination order with status PAID. The event is added to the store and returned, so
		 * tests can compare what remains by identity.
		 */
		StoredEvent stored(String type, String id) {
			OrderDTO destination = "update".equals(type) ? new OrderDTO(id, "PAID") : null;
			StoredEvent event = new StoredEvent(type, new OrderDTO(id, "NEW"), destination);
			store.events.add(event);
			return event;
		}

		/** The published messages as JSON, each with its event id (_id) and record key (_key). */
		List<JsonNode> published() throws Exception {
			List<JsonNode> published = new ArrayList<>();
			// Reads until 200 ms pass with no message, draining everything published so far. A
			// check that expects nothing still waits those 200 ms.
			for (Message<byte[]> m; (m = output.receive(200, "orders")) != null;) {
				// The cast assumes each payload is a JSON object.
				ObjectNode json = (ObjectNode) MAPPER.readTree(m.getPayload());
				json.put("_id", m.getHeaders().get("fndEventId", String.class));
				// The record key arrives as bytes and is turned back into a String with the
				// platform charset.
				json.put("_key", new String((byte[]) m.getHeaders().get("kafka_messageKey")));
				published.add(json);
			}
			return published;
		}
	}

	@Nested
	class Enabled extends WithService {
		@Autowired @Qualifier("orders-out") AbstractMessageChannel ordersOut;

		@Test
		void publishesStoredEventsAndDeletesThem() throws Exception {
			stored("insert", "1");
			stored("update", "2");
			StoredEvent removal = stored("delete", "3");

			// Only keys 1 and 2 are named, so the delete event for 3 must stay stored. Two events
			// with two messages each give the four checked next.
			service.publishByKey(List.of("Order_1", "Order_2"));
			List<JsonNode> messages = published();
			assertThat(messages).hasSize(4);
			// The order on the destination is creation, its extra message, change, then the
			// change's extra message.
			JsonNode created = messages.get(0), createdExtra = messages.get(1), changed = messages.get(2);
			assertThat(created.get("eventType").asText()).isEqualTo("OrderCreationNotification");
			assertThat(created.at("/event/order/status").asText()).isEqualTo("NEW");
			assertThat(created.at("/event/optimisticLockingValue").asText()).isEqualTo("cas-1");
			assertThat(created.at("/event/headers/origin").asText()).isEqualTo("test");
			assertThat(created.get("_key").asText()).isEqualTo("Order_1");
			// the additional mapper's message shares the event id
			assertThat(createdExtra.get("change").asText()).isEqualTo("insert@1");
			assertThat(createdExtra.get("_id")).isEqualTo(created.get("_id"));
			assertThat(changed.get("eventType").asText()).isEqualTo("OrderChangeNotification");
			// Here the order and the original resource are JSON strings, so asText gives the whole
			// serialized DTO and contains finds the status. The creation message above had the
			// order as a node that /event/order/status could walk into.
			assertThat(changed.at("/event/order").asText()).contains("PAID");
			assertThat(changed.at("/event/originalResource").asText()).contains("NEW");
			assertThat(messages.get(3).get("change").asText()).isEqualTo("update@1");
			// The two published events were deleted, and only the unnamed delete event is left.
			assertThat(store.events).containsExactly(removal);

			service.publishByEvents(List.of(removal), REPOSITORY);
			// The removal gives two messages. The extra one has no eventType, and path on a
			// missing field gives a node whose text is empty.
			assertThat(published()).extracting(m -> m.path("eventType").asText()).containsExactly("OrderRemoveNotification", "");
			assertThat(store.events).isEmpty();
			// The store saw the provider that REPOSITORY returned.
			assertThat(store.lastProvider).isSameAs(PROVIDER);

			// every event, batch after batch; one with a cbkc is deleted unpublished
			stored("insert", "4");
			stored("insert", "5").cbkc = "cbkc";
			stored("insert", "6");
			service.publishAll();
			// Event 5 produces nothing, so events 4 and 6 give two messages each.
			assertThat(published()).extracting(m -> m.get("_key").asText()).containsExactly("Order_4", "Order_4", "Order_6", "Order_6");
			assertThat(store.events).isEmpty();

			// an event that fails to publish stays stored for the next round
			StoredEvent kept = stored("insert", "7");
			ChannelInterceptor refusing = new ChannelInterceptor() {
				@Override
				public Message<?> preSend(Message<?> message, MessageChannel channel) {
					// Every send on orders-out fails while this interceptor is attached.
					throw new IllegalStateException("broker unavailable");
				}
			};
			ordersOut.addInterceptor(refusing);
			service.publishAll();
			// Removed right after the failing round, so the next publishAll can send.
			ordersOut.removeInterceptor(refusing);
			assertThat(store.events).containsExactly(kept);
			service.publishAll();
			// The retried event yields its two messages and is then deleted.
			assertThat(published()).hasSize(2);
			assertThat(store.events).isEmpty();
		}
	}

	@Nested
	@TestPropertySource(properties = "dataConsistency.publishAndDelete.disabled=true")
	class PublishAndDeleteDisabled extends WithService {
		@Test
		void onlyEventsHandedInArePublished() throws Exception {
			// With publish-and-delete disabled, publishByKey and publishAll send nothing and leave
			// the store as it is. An event handed in directly is still published as two messages
			// and deleted.
			StoredEvent event = stored("insert", "1");
			service.publishByKey(List.of("Order_1"));
			service.publishAll();
			assertThat(published()).isEmpty();
			assertThat(store.events).containsExactly(event);

			service.publishByEvents(List.of(event), REPOSITORY);
			assertThat(published()).hasSize(2);
			assertThat(store.events).isEmpty();
		}
	}

	@Nested
	@TestPropertySource(properties = "spring.cloud.stream.enabled=false")
	class NotifyDisabled extends WithService {
		@Test
		void nothingIsPublished() throws Exception {
			// With Spring Cloud Stream disabled, none of the three calls publishes, including the
			// publishByKey overload that takes a repository, and the event stays stored.
			StoredEvent event = stored("insert", "1");
			service.publishByKey(List.of("Order_1"), REPOSITORY);
			service.publishByEvents(List.of(event), REPOSITORY);
			service.publishAll();
			assertThat(published()).isEmpty();
			assertThat(store.events).containsExactly(event);
		}
	}
}
