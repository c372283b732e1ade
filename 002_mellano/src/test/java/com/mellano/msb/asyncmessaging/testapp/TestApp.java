/*
 * Configures a Spring Boot application that exercises the messaging part under test, binding the
 * OrdersTopic output to the in-memory test binder. It declares the payload classes the tests send:
 * plain events, TMF models, custom messages and the Order resource. It also declares test doubles
 * for the data-consistency contracts: DTOs, stored events, an event store, an optimistic lock and
 * a mapper factory. The delegates record what they receive, or throw, for routing tests. The beans
 * join these pieces: the mapper factory turns an OrderDTO into an Order and a StoredEvent into an
 * OrderChanged, using the lock's ETag.
 */
package com.mellano.msb.asyncmessaging.testapp;

import com.mellano.msb.asyncmessaging.delegate.BaseDelegate;
import com.mellano.msb.asyncmessaging.delegate.ErrorDelegate;
import com.mellano.msb.asyncmessaging.exception.AsyncMessageAwareException;
import com.mellano.msb.asyncmessaging.message.BaseMessage;
import com.mellano.msb.asyncmessaging.message.MessageHolder;
import com.mellano.msb.asyncmessaging.message.intf.IEventDeserializer;
import com.mellano.msb.asyncmessaging.message.intf.IEventMetadata;
import com.mellano.msb.asyncmessaging.publish.ITopicPublish;
import com.mellano.msb.asyncmessaging.tmf.message.impl.MessageModel;
import com.mellano.msb.asyncmessaging.tmf.message.intf.IMessageModel;
import com.mellano.msb.repository.interfaces.dataconsistency.IAbstractDTO;
import com.mellano.msb.repository.interfaces.dataconsistency.IDataConsistencyEventsProvider;
import com.mellano.msb.repository.interfaces.dataconsistency.IResourceMessageDTO;
import com.mellano.msb.resources.interfaces.dataconsistency.IMapResource;
import com.mellano.msb.resources.interfaces.dataconsistency.IOptimisticLocksBase;
import com.mellano.msb.resources.interfaces.dataconsistency.IResourceMapperFactory;
import com.mellano.msbase.repository.interfaces.IProvider;
import com.mellano.msbase.repository.key.implementation.SimpleKey;
import com.mellano.msbase.repository.key.interfaces.IKey;
import com.mellano.msnext.protecteddata.api.ProtectedData;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.cloud.stream.binder.test.TestChannelBinderConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;

/**
 * A service that adds the part: auto-configuration only (no component scan), its topic, its message
 * types and the data-consistency beans a service hands in. Properties: application.yml. Messages go
 * to the in-memory test binder. The delegates serve the routing tests.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@EnableBinding(TestApp.OrdersTopic.class)
@Import(TestChannelBinderConfiguration.class)
public class TestApp {

	/**
	 * Publishing through this interface goes to the output channel named orders-out.
	 */
	public interface OrdersTopic extends ITopicPublish {
		@Override
		@Output("orders-out")
		SubscribableChannel publish();
	}

	/** A plain event, configured in async.messages. */
	public static class OrderEvent {
		public String orderId;
		public OffsetDateTime placedAt;
		public Object note;
		/**
		 * Public fields with no default values. The recursive comparisons in the round trip tests
		 * cover them too, so they must survive serialization as null.
		 */
		public String eventId, eventTime, eventType, domain, title, correlationId;

		public OrderEvent() {
		}

		public OrderEvent(String orderId) {
			this.orderId = orderId;
		}
	}

	/** A legacy TMF event. */
	public static class OrderModel extends MessageModel {
		public String orderId;
	}

	/** Listed in deprecated-tmf-message-classes. */
	public static class OldOrderModel extends MessageModel {
		public String orderId;
	}

	/** A legacy custom message, known to the receiver as a bean. */
	public static class OrderNote extends BaseMessage {
		public String text;

		public OrderNote() {
			super("OrderNote");
		}
	}

	/** The resource published for an OrderDTO, and the message of the additional mapper. */
	@ProtectedData(domain = "sales", version = "1")
	public static class Order {
		public String orderId, status;
	}

	public static class OrderChanged {
		public String orderId, change;
	}

	public static class OrderDTO implements IAbstractDTO<IKey> {
		private final IKey key;
		/**
		 * Package-private and read directly by the order mapper in resourceMapperFactory to fill
		 * Order.status.
		 */
		final String status;

		public OrderDTO(String id, String status) {
			this.key = new SimpleKey("Order", id);
			this.status = status;
		}

		@Override
		public IKey getKey() {
			return key;
		}
	}

	public static class StoredEvent implements IResourceMessageDTO {
		final OrderDTO source, destination;
		final String type;
		/**
		 * Public and mutable, and null until a test sets it; getCbkc returns it as is.
		 */
		public String cbkc;

		public StoredEvent(String type, OrderDTO source, OrderDTO destination) {
			this.type = type;
			this.source = source;
			this.destination = destination;
		}

		@Override
		public OrderDTO getSource() {
			return source;
		}

		@Override
		public OrderDTO getDestination() {
			return destination;
		}

		@Override
		public String getType() {
			return type;
		}

		@Override
		public Map<String, String> getHeaders() {
			// Returns an immutable map, so a caller that tries to add headers to it gets an
			// UnsupportedOperationException.
			return Map.of("origin", "test");
		}

		@Override
		public String getOptimisticLockingValue() {
			// Builds the lock value as "cas-" followed by the source key's sequence. A StoredEvent
			// with a null source throws a NullPointerException here.
			return "cas-" + source.key.getSequence();
		}

		@Override
		public String getCbkc() {
			return cbkc;
		}
	}

	/** The service's event store: the stored events, and the provider of the last call. */
	public static class EventStore implements IDataConsistencyEventsProvider {
		public final List<StoredEvent> events = new ArrayList<>();
		public IProvider lastProvider;

		@Override
		public List<StoredEvent> getEventsByKey(List<String> keys) {
			// Matches on the source key's string form only, so duplicates in keys do not duplicate
			// results.
			return events.stream().filter(e -> keys.contains(e.source.key.getKeyString())).toList();
		}

		@Override
		public List<StoredEvent> getEventsByKey(List<String> keys, IProvider provider) {
			lastProvider = provider;
			return getEventsByKey(keys);
		}

		@Override
		public List<StoredEvent> getAllEvents(IProvider provider, int offset) {
			lastProvider = provider;
			// Pages of at most two events: with five stored events, offset 4 returns only the last
			// one, and offset 5 or more returns an empty list.
			return events.stream().skip(offset).limit(2).toList();
		}

		@Override
		public void deleteEventsByKey(List<? extends IResourceMessageDTO> deleted) {
			// StoredEvent does not override equals, so only the very same instances are removed,
			// not events that are merely alike.
			events.removeAll(deleted);
		}

		@Override
		public void deleteEventsByKey(List<? extends IResourceMessageDTO> deleted, IProvider provider) {
			lastProvider = provider;
			events.removeAll(deleted);
		}
	}

	public static class Lock implements IOptimisticLocksBase<Map<String, String>> {
		/**
		 * Starts with ETag "1"; the mapper writes that value into every OrderChanged.change it
		 * builds.
		 */
		private final Map<String, String> values = new HashMap<>(Map.of("ETag", "1"));

		@Override
		public void add(String key, String value) {
			values.put(key, value);
		}

		@Override
		public String get(String key) {
			return values.get(key);
		}

		@Override
		public String getEtagAsString() {
			return values.get("ETag");
		}

		@Override
		public Map<String, String> addETagToHeaders(Map<String, String> headers) {
			// Writes into the caller's map, so that map must be mutable; an immutable one such as
			// Map.of throws UnsupportedOperationException.
			headers.put("ETag", getEtagAsString());
			return headers;
		}
	}

	/** Delegates that keep what they are given. */
	public static class ModelDelegate extends BaseDelegate<IMessageModel> {
		/**
		 * Each received message is kept in arrival order, for tests to inspect after routing.
		 */
		public final List<Object> received = new ArrayList<>();

		@Override
		public void execute(IMessageModel message) {
			received.add(message);
		}
	}

	public static class HolderDelegate extends BaseDelegate<MessageHolder> {
		public final List<Object> received = new ArrayList<>();

		@Override
		public void execute(MessageHolder message) {
			received.add(message);
		}
	}

	/** Serves OrderNote both as its regular delegate and as its error delegate. */
	public static class NoteDelegate extends BaseDelegate<OrderNote> {
		public final List<Object> received = new ArrayList<>();

		@Override
		public void execute(OrderNote message) {
			received.add(message);
		}
	}

	public static class AwareException extends AsyncMessageAwareException {
		private static final long serialVersionUID = 1L;
	}

	/** Fails as its message says: "aware", "nested" (an aware cause), or otherwise. */
	public static class FailingDelegate extends BaseDelegate<OrderChanged> {
		@Override
		public void execute(OrderChanged message) {
			// A switch on a null change throws a NullPointerException before any case is reached.
			// The "nested" case wraps the aware exception as a cause, so only code that looks at
			// causes finds it.
			switch (message.change) {
			case "aware":
				throw new AwareException();
			case "nested":
				throw new IllegalStateException(new AwareException());
			default:
				throw new IllegalStateException(message.change);
			}
		}
	}

	/** Reads payloads of format LINE version 1: the order id as plain text. */
	@Bean
	public IEventDeserializer lineDeserializer() {
		// Declares payload format LINE at version 1 only; the part picks this deserializer from
		// those two values.
		return new IEventDeserializer() {
			@Override
			public String getPayloadFormat() {
				return "LINE";
			}

			@Override
			public List<String> getPayloadFormatVersion() {
				return List.of("1");
			}

			@Override
			public Object deserializeMessagePayload(Object source, IEventMetadata metadata, Map<String, Object> headers) {
				// Decodes the bytes with the platform default charset and uses the whole text as
				// the order id, so "42" gives an OrderEvent with orderId "42".
				return new OrderEvent(new String((byte[]) source));
			}
		};
	}

	@Bean
	public ModelDelegate modelDelegate() {
		return new ModelDelegate();
	}

	@Bean
	public HolderDelegate holderDelegate() {
		return new HolderDelegate();
	}

	@Bean
	public NoteDelegate noteDelegate() {
		return new NoteDelegate();
	}

	/**
	 * A second NoteDelegate instance, distinct from the regular one and marked as the error
	 * delegate, so each keeps its own received list.
	 */
	@Bean
	@ErrorDelegate
	public NoteDelegate noteErrorDelegate() {
		return new NoteDelegate();
	}

	@Bean
	public FailingDelegate failingDelegate() {
		return new FailingDelegate();
	}

	/**
	 * Prototype scope gives a fresh OrderNote on each lookup, which is how the receiver obtains an
	 * instance for the OrderNote entity type.
	 */
	@Bean
	@Scope("prototype")
	public OrderNote orderNote() {
		return new OrderNote();
	}

	@Bean
	public EventStore eventStore() {
		return new EventStore();
	}

	@Bean
	public Lock lock() {
		return new Lock();
	}

	@Bean
	public IResourceMapperFactory resourceMapperFactory() {
		// Copies the key's sequence into orderId and the DTO's status into Order.status; the lock
		// argument is not used.
		IMapResource<OrderDTO, Order> orderMapper = (dto, lock) -> {
			Order order = new Order();
			order.orderId = dto.key.getSequence();
			order.status = dto.status;
			return order;
		};
		IMapResource<StoredEvent, OrderChanged> orderChangedMapper = (event, lock) -> {
			OrderChanged changed = new OrderChanged();
			changed.orderId = event.source.key.getSequence();
			// Joins the event type and the lock's ETag with "@": a type "UPDATE" with the initial
			// lock gives "UPDATE@1".
			changed.change = event.type + "@" + lock.getEtagAsString();
			return changed;
		};
		Map<String, IMapResource<?, ?>> mappers = Map.of("orderMapper", orderMapper, "orderChangedMapper", orderChangedMapper);
		// Resolves a mapper by its name through the map; a name that is not listed yields null.
		return mappers::get;
	}
}
