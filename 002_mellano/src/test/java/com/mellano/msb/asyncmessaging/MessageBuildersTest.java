/*
 * Checks the message builders obtained from the builder factory, and the generic serializer
 * together with its Msf object mapper. The resource test builds create, update and delete messages
 * for an Order and checks the message's name, key, partition key, domain and resource body. It
 * then shows that build fails without a key or a version. The generic test round-trips an
 * OrderEvent in both serialization modes and inspects the typed JSON that the Msf mapper writes.
 */
package com.mellano.msb.asyncmessaging;

import com.mellano.msb.asyncmessaging.json.AsyncMsfMessagingObjectMapper;
import com.mellano.msb.asyncmessaging.message.builder.exceptions.MessageBuilderException;
import com.mellano.msb.asyncmessaging.message.builder.intf.IGenericMessageBuilder;
import com.mellano.msb.asyncmessaging.message.builder.intf.IMessageBuilderFactory;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceCreateMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceDeleteMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceUpdateMessage;
import com.mellano.msb.asyncmessaging.testapp.TestApp;
import com.mellano.msb.asyncmessaging.testapp.TestApp.Order;
import com.mellano.msb.asyncmessaging.testapp.TestApp.OrderEvent;
import com.mellano.msbase.repository.key.implementation.SimpleKey;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * M5 resource message builders and M8 the generic message builder.
 */
@SpringBootTest(classes = TestApp.class)
class MessageBuildersTest {

	@Autowired IMessageBuilderFactory builders;
	@Autowired IGenericMessageBuilder generic;
	@Autowired AsyncMsfMessagingObjectMapper msfMapper;

	/**
	 * Every order gets id "1", so orders built here differ only in status.
	 */
	static Order order(String status) {
		Order order = new Order();
		order.orderId = "1";
		order.status = status;
		return order;
	}

	@Test
	void resourceBuildersMakeValidMessages() {
		SimpleKey key = new SimpleKey("Order", "1");
		// A create message needs both a key and a resource version before build.
		IResourceCreateMessage created = builders.builderForCreate(order("NEW")).setKey(key).setResourceVersion("1").build();
		assertThat(created.getName()).isEqualTo("OrderResourceCreate");
		assertThat(created.getResourceIdentifier()).isEqualTo("Order");
		// The key string joins the SimpleKey's two parts with an underscore: ("Order", "1") gives
		// "Order_1".
		assertThat(created.getKey()).isEqualTo("Order_1");
		// The partition key is 31 times the hash of the id part: "1".hashCode() is 49, so the
		// expected value is 1519.
		assertThat(created.getPartitionKey()).isEqualTo(31 * "1".hashCode());
		// The domain "sales" is the one declared in the @ProtectedData annotation on Order.
		assertThat(created.getDomain()).isEqualTo("sales");
		// OrderCreationNotification is listed in ...serialization.json.event-types
		assertThat(created.getResource()).isNull();
		// For this event type, the body is held only as a JSON tree, so the string form above
		// stays null.
		assertThat(created.getResourceJsonNode().get("status").asText()).isEqualTo("NEW");

		IResourceUpdateMessage updated = builders.builderForUpdate(order("PAID"), order("NEW")).setKey(key).setResourceVersion("2").build();
		assertThat(updated.getName()).isEqualTo("OrderResourceUpdate");
		// An update carries both states as compact JSON strings, fields in declaration order: the
		// new order first, then the original.
		assertThat(updated.getResource()).isEqualTo("{\"orderId\":\"1\",\"status\":\"PAID\"}");
		assertThat(updated.getOriginalResource()).isEqualTo("{\"orderId\":\"1\",\"status\":\"NEW\"}");

		// The key can be given as a ready-made string; its id part still drives the partition key.
		IResourceDeleteMessage deleted = builders.builderForDelete(order("PAID")).setKey("Order_5").setResourceVersion("3").build();
		assertThat(deleted.getName()).isEqualTo("OrderResourceDelete");
		// "5".hashCode() is 53, so the expected partition key is 31 × 53 = 1643.
		assertThat(deleted.getPartitionKey()).isEqualTo(31 * "5".hashCode());

		// A delete without a key fails at build time.
		assertThatThrownBy(() -> builders.builderForDelete(order("PAID")).setResourceVersion("3").build())
				.isInstanceOf(MessageBuilderException.class);
		// An update with a key but no resource version also fails at build time.
		assertThatThrownBy(() -> builders.builderForUpdate(order("PAID"), order("NEW")).setKey(key).build())
				.isInstanceOf(MessageBuilderException.class);
	}

	@Test
	void genericBuilderRoundTrips() throws Exception {
		OrderEvent event = new OrderEvent("42");
		event.placedAt = OffsetDateTime.of(2024, 5, 1, 10, 30, 0, 0, ZoneOffset.UTC);
		event.note = "fragile";
		// The boolean flag picks between two serialization forms. Both must deserialize back to an
		// equal event, including the OffsetDateTime and the Object-typed note.
		assertThat(generic.deserialize(generic.serialize(event, true), OrderEvent.class)).usingRecursiveComparison().isEqualTo(event);
		assertThat(generic.deserialize(generic.serialize(event, false), OrderEvent.class)).usingRecursiveComparison().isEqualTo(event);

		// the Msf mapper: class ids, dates as [type, ISO 8601], strings plain also where typed
		JsonNode msf = msfMapper.readTree((String) generic.serialize(event, true, true));
		// The Msf form names the concrete class under "_classType" at the top level.
		assertThat(msf.get("_classType").asText()).isEqualTo(OrderEvent.class.getName());
		// The UTC offset date-time is written as a two-element array: the type java.util.Date and
		// the ISO 8601 instant.
		assertThat(msf.get("placedAt")).hasToString("[\"java.util.Date\",\"2024-05-01T10:30:00Z\"]");
		// The note is declared as Object, but its String value stays a plain JSON string rather
		// than a typed pair.
		assertThat(msf.get("note").asText()).isEqualTo("fragile");
		assertThat(msfMapper.convertValue(msf, OrderEvent.class)).usingRecursiveComparison().isEqualTo(event);
		// a class id where the declared type is Object is refused
		((ObjectNode) msf).putObject("note").put("_classType", Order.class.getName()).put("orderId", "1");
		// The note is replaced by an object that claims to be an Order. Conversion refuses that
		// class id for an Object-typed field and throws IllegalArgumentException.
		assertThatThrownBy(() -> msfMapper.convertValue(msf, OrderEvent.class)).isInstanceOf(IllegalArgumentException.class);
	}
}
