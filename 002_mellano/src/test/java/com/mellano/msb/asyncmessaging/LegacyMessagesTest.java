/*
 * Checks the legacy conversions of the shared generic message converter, writing each payload out
 * and reading it back. The first test covers TMF events. They are written in a JSON envelope,
 * placeholders are returned for deprecated classes, and an event type maps to a class. The second
 * covers custom messages, whose class is chosen by the entity-type header. Both tests call the
 * same converter through the small helpers below. A plain mapper inspects the bytes the converter
 * writes. The Spring context is shared, so a type registered on the custom converter stays
 * registered for later tests.
 */
package com.mellano.msb.asyncmessaging;

import com.mellano.msb.asyncmessaging.message.BaseMessage;
import com.mellano.msb.asyncmessaging.message.builder.intf.IMessageBuilderFactory;
import com.mellano.msb.asyncmessaging.message.convert.JsonCustomMessageConverter;
import com.mellano.msb.asyncmessaging.message.resource.ResourceCreateMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceCreateMessage;
import com.mellano.msb.asyncmessaging.testapp.TestApp;
import com.mellano.msb.asyncmessaging.testapp.TestApp.OldOrderModel;
import com.mellano.msb.asyncmessaging.testapp.TestApp.Order;
import com.mellano.msb.asyncmessaging.testapp.TestApp.OrderModel;
import com.mellano.msb.asyncmessaging.testapp.TestApp.OrderNote;
import com.mellano.msb.asyncmessaging.tmf.message.impl.DeprecatedMessageModel;
import com.mellano.msbase.repository.key.implementation.SimpleKey;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.integration.support.MutableMessageHeaders;
import org.springframework.messaging.Message;
import org.springframework.messaging.converter.MessageConverter;
import org.springframework.messaging.support.MessageBuilder;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * M3 and M4: legacy payloads out through the part's message converter and back.
 */
@SpringBootTest(classes = TestApp.class)
class LegacyMessagesTest {

	/**
	 * The Qualifier picks the converter bean by its name, genericMessageConverter. Every write and
	 * read in this class goes through it.
	 */
	@Autowired @Qualifier("genericMessageConverter") MessageConverter converter;
	@Autowired IMessageBuilderFactory builders;
	@Autowired JsonCustomMessageConverter customConverter;
	/**
	 * A default Jackson mapper, separate from the part's own mappers. It reads the written bytes
	 * as they would appear on the wire.
	 */
	ObjectMapper mapper = new ObjectMapper();

	/** A legacy custom message that is no bean, registered by its class. */
	public static class OrderRecall extends BaseMessage {
		public String reason;
	}

	/**
	 * Starts from empty but mutable headers, so the converter can add its own headers, such as
	 * fndConvertorType, to the message it returns.
	 */
	Message<?> out(Object payload) {
		return converter.toMessage(payload, new MutableMessageHeaders(new HashMap<>()));
	}

	/**
	 * Sets the content type as a plain string header, the way a binding with that content type
	 * would.
	 */
	Message<?> out(Object payload, String contentType) {
		return converter.toMessage(payload, new MutableMessageHeaders(new HashMap<>(Map.of("contentType", contentType))));
	}

	/**
	 * Assumes the converter wrote a byte array. Any other payload type fails here with a
	 * ClassCastException.
	 */
	JsonNode json(Message<?> message) throws Exception {
		return mapper.readTree((byte[]) message.getPayload());
	}

	/**
	 * A message with no headers at all, so the converter has only the JSON body to go on when it
	 * picks the class.
	 */
	Message<?> raw(String json) {
		return MessageBuilder.withPayload(json.getBytes()).build();
	}

	@Test
	void tmfEventsTravelInTheirEnvelope() throws Exception {
		OrderModel model = new OrderModel();
		model.orderId = "7";
		Message<?> message = out(model);
		JsonNode envelope = json(message);
		// This header marks the message as a legacy envelope; reading it back depends on the
		// header.
		assertThat(message.getHeaders()).containsEntry("fndConvertorType", "MS360ChassisLegacy");
		assertThat(envelope.get("eventType").asText()).isEqualTo("OrderModel");
		assertThat(envelope.get("eventClass").asText()).isEqualTo(OrderModel.class.getName());
		// The event id must be non-blank and equal to the model's message key, so the key travels
		// as the envelope's event id.
		assertThat(envelope.get("eventId").asText()).isNotBlank().isEqualTo(model.getMessageKey());
		// The recursive comparison checks field by field, so every field of the model survives the
		// round trip.
		assertThat(converter.fromMessage(message, OrderModel.class)).usingRecursiveComparison().isEqualTo(model);

		// a resource message carries its resource under the resource's name
		Order order = new Order();
		order.orderId = "1";
		order.status = "NEW";
		IResourceCreateMessage created = builders.builderForCreate(order).setKey(new SimpleKey("Order", "1")).setResourceVersion("1").build();
		message = out(created);
		envelope = json(message);
		// The envelope carries the notification name, not the message's own name, which the
		// builders test shows to be OrderResourceCreate.
		assertThat(envelope.get("eventType").asText()).isEqualTo("OrderCreationNotification");
		assertThat(envelope.get("resourceName").asText()).isEqualTo("order");
		assertThat(envelope.at("/event/order/status").asText()).isEqualTo("NEW");
		// The resource is nested under its lowercased name, "order". The message's internal
		// resourceJsonNode field is not written into the event.
		assertThat(envelope.get("event").has("resourceJsonNode")).isFalse();
		// Reading back with the resource message class rebuilds a message equal to the one built,
		// including its key and version.
		assertThat(converter.fromMessage(message, ResourceCreateMessage.class)).usingRecursiveComparison().isEqualTo(created);

		// a class listed as deprecated arrives as a placeholder naming it
		message = out(new OldOrderModel());
		assertThat(json(message).get("deprecated").asBoolean()).isTrue();
		// Reading never yields an OldOrderModel. It yields a DeprecatedMessageModel whose
		// deprecatedType holds the full class name that was written.
		assertThat(converter.fromMessage(message, OldOrderModel.class)).isInstanceOf(DeprecatedMessageModel.class)
				.extracting("deprecatedType").isEqualTo(OldOrderModel.class.getName());

		// event type and version select the class through tmf-event-type-to-class-map; an unknown type fails
		Object mapped = converter.fromMessage(raw("{\"eventType\":\"OrderPlaced\",\"eventVersion\":\"2\",\"event\":{\"orderId\":\"9\"}}"), OrderModel.class);
		// The body has no eventClass, so the class comes from the type and version pair:
		// OrderPlaced version 2 becomes an OrderModel, and orderId "9" is read from the event
		// object.
		assertThat(mapped).isInstanceOf(OrderModel.class).extracting("orderId").isEqualTo("9");
		// A type with no mapping is rejected when reading, not silently returned as a map.
		assertThatThrownBy(() -> converter.fromMessage(raw("{\"eventType\":\"OrderLost\",\"event\":{}}"), OrderModel.class))
				.hasMessageContaining("Unknown event type OrderLost");
	}

	@Test
	void customMessagesTravelWithTheirEntityType() throws Exception {
		OrderNote note = new OrderNote();
		note.setName("note");
		note.text = "call back";
		// as on a binding whose content-type is application/custom-json
		Message<?> message = out(note, "application/custom-json");
		// The entity-type value is the name OrderNote passes to its BaseMessage constructor.
		assertThat(message.getHeaders()).containsEntry("entity-type", "OrderNote");
		// hasToString is used because the header may come back as a MimeType object rather than a
		// String.
		assertThat(message.getHeaders().get("contentType")).hasToString("application/custom-json");
		// The receiver resolves OrderNote because TestApp declares it as a prototype bean.
		assertThat(converter.fromMessage(message, OrderNote.class)).usingRecursiveComparison().isEqualTo(note);

		// a type registered by class travels under its class name
		customConverter.addMessageType(OrderRecall.class);
		// This only works after the registration above. The registration mutates the shared custom
		// converter for the rest of the context's life.
		OrderRecall recall = new OrderRecall();
		recall.reason = "damaged";
		assertThat(converter.fromMessage(out(recall, "application/custom-json"), OrderRecall.class)).usingRecursiveComparison().isEqualTo(recall);

		// The message is copied unchanged except for an entity-type that neither a bean nor a
		// registration covers.
		Message<?> unknown = MessageBuilder.fromMessage(message).setHeader("entity-type", "OrderMemo").build();
		assertThatThrownBy(() -> converter.fromMessage(unknown, OrderNote.class)).isInstanceOf(IllegalStateException.class)
				.hasMessageContaining("without base message mapping");
	}
}
