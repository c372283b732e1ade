/*
 * Builds TMF envelope messages around IMessageModel events and converts them to and from JSON.
 * build takes a new ITmfMessage from the provider, and populate fills in its time, class name,
 * event type, domain, event id, message key, deprecation flag and security token. serialize and
 * deserialize use either the default mapper or the one chosen in init, and resource events are
 * reshaped through ITMFResourceMessageUtil before writing or after reading. On reading, the event
 * class is resolved from the envelope's type, version or class name, and the detached event node
 * is then mapped into it.
 */
package com.mellano.msb.asyncmessaging.tmf.message.impl;

import com.mellano.msb.asyncmessaging.json.AsyncMessagingObjectMapper;
import com.mellano.msb.asyncmessaging.json.AsyncMsfMessagingObjectMapper;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceBaseMessage;
import com.mellano.msb.asyncmessaging.tmf.message.convert.TmfMessagesConfig;
import com.mellano.msb.asyncmessaging.tmf.message.intf.IMessageHash;
import com.mellano.msb.asyncmessaging.tmf.message.intf.IMessageModel;
import com.mellano.msb.asyncmessaging.tmf.message.intf.ITMFMessageBuilder;
import com.mellano.msb.asyncmessaging.tmf.message.intf.ITMFMessageMapper;
import com.mellano.msb.asyncmessaging.tmf.message.intf.ITMFResourceMessageUtil;
import com.mellano.msb.asyncmessaging.tmf.message.intf.ITmfMessage;
import com.mellano.msb.wrapper.IMsbWrapperSecurity;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.OffsetDateTime;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;

/**
 * The message builder is a proxy that will build the various infrastructure
 * messages. It also knows how to serialize and de-serialize various TMF
 * messages.
 * 
 */
@Deprecated(since = "6.8.0", forRemoval = true)
public class TMFMessageBuilder implements ITMFMessageBuilder {

	private static final Logger LOGGER = LoggerFactory.getLogger(TMFMessageBuilder.class);

	/**
	 * Both property names must be present at the top level for isTMFMessage to accept a tree; the
	 * event property is also detached during deserialization.
	 */
	private static final String EVENT_TYPE = "eventType";
	private static final String EVENT = "event";


	@Inject
	private TmfMessagesConfig tmfMessagesConfig;

	@Inject
	private Provider<ITmfMessage> tmfProvider;

	@Inject
	private IMsbWrapperSecurity wrapperSecurity;

	@Inject
	private AsyncMessagingObjectMapper asyncMessagingObjectMapper;

	/**
	 * Empty when no AsyncMsfMessagingObjectMapper bean exists, in which case init falls back to
	 * the default mapper.
	 */
	@Inject
	private Optional<AsyncMsfMessagingObjectMapper> optionalAsyncCustomMessagingObjectMapper;

	/**
	 * Set only by init; the customMapper overloads of serialize and deserialize read it.
	 */
	private ITMFMessageMapper asyncCustomMessagingObjectMapper;


	@Inject
	protected IMessageHash messageHash;

	@Inject
	ITMFResourceMessageUtil tmfResourceMessageUtil;

	/**
	 * The trailing colon makes the property optional; populate uses this value only when the event
	 * supplied no domain of its own.
	 */
	@Value("${com.mellano.fndsec.protected-data.domain:}")
	private String domain;


	/**
	 * Selects the custom mapper if one is available, otherwise falls back to the
	 * default mapper.
	 */
	@PostConstruct
	public void init() {
		if (optionalAsyncCustomMessagingObjectMapper.isPresent()) {
			asyncCustomMessagingObjectMapper = optionalAsyncCustomMessagingObjectMapper.get();
		} else {
			asyncCustomMessagingObjectMapper = asyncMessagingObjectMapper;
		}
	}

	@Override
	public ITmfMessage build(IMessageModel event) {
		return build(event, null);
	}

	@Override
	public ITmfMessage build(IMessageModel event, String eventId) {
		// The envelope comes from the injected provider, so that provider's scope decides whether
		// instances are shared.
		ITmfMessage msg = tmfProvider.get();
		msg.setEvent(event);
		populate(msg, eventId);
		return msg;
	}

	@Override
	public void populate(ITmfMessage msg) {
		populate(msg, null);
	}

	@Override
	public void populate(ITmfMessage msg, String eventId) {
		// The time is overwritten on every populate call. The fully qualified class name is the
		// last fallback getEventClass uses on the receiving side.
		msg.setEventTime(OffsetDateTime.now().toString());
		msg.setEventClass(msg.getEvent().getClass().getName());
		// Resource events get a composed type; for example, resource identifier "Order" on a
		// create message gives "OrderCreationNotification".
		if (tmfResourceMessageUtil.isResourceMessage(msg)) {
			msg.setEventType(tmfResourceMessageUtil.getResourceEventType(msg));
			msg.setDomain(((IResourceBaseMessage) msg.getEvent()).getDomain());
		} else {
			// Other events use the simple class name, so com.x.OrderPlaced becomes "OrderPlaced".
			msg.setEventType(msg.getEvent().getClass().getSimpleName());
		}
		// Only a non-empty id replaces the current one; otherwise an id already on the message is
		// kept, or one is derived below.
		if (StringUtils.hasLength(eventId)) {
			msg.setEventId(eventId);
		}
		// This must follow the eventType assignment, because a derived id is prefixed with the
		// event type.
		setEventIdAndMessageKeyIfNeeded(msg);
		if (tmfMessagesConfig.isDeprecatedClass(msg.getEvent().getClass())) {
			msg.setDeprecated(true);
		}
		msg.setSecurityToken(wrapperSecurity.getSecurityToken());

		// A domain taken from a resource event wins; the configured domain only fills a null.
		if (msg.getDomain() == null) {
			msg.setDomain(domain);
		}
	}

	@Override
	public Object serialize(ITmfMessage msg, boolean serializeToString) {
		return innerSerialize(msg, serializeToString, asyncMessagingObjectMapper);
	}

	@Override
	public Object serialize(ITmfMessage msg, boolean serializeToString, boolean customMapper) {
		return innerSerialize(msg, serializeToString, customMapper ? asyncCustomMessagingObjectMapper : asyncMessagingObjectMapper);
	}

	private Object innerSerialize(ITmfMessage msg, boolean serializeToString, ITMFMessageMapper mapper) {
		// Resource messages go through a JSON tree so their resource field can be renamed before
		// writing; other messages are written directly.
		if (tmfResourceMessageUtil.isResourceMessage(msg)) {
			JsonNode root = mapper.convertValue(msg, JsonNode.class);
			tmfResourceMessageUtil.prepareResourceMsgForSerialization(root);
			return serializeObject(root, serializeToString, mapper);
		} else {
			return serializeObject(msg, serializeToString, mapper);
		}
	}

	@Override
	public ITmfMessage deserialize(JsonNode root) {
		return innerDeserialize(root, asyncMessagingObjectMapper);
	}

	@Override
	public ITmfMessage deserialize(JsonNode root, boolean customMapper) {
		return innerDeserialize(root, customMapper ? asyncCustomMessagingObjectMapper : asyncMessagingObjectMapper);
	}

	private ITmfMessage innerDeserialize(JsonNode root, ITMFMessageMapper objectMapper) {
		if (tmfResourceMessageUtil.isResourceMessage(root)) {
			tmfResourceMessageUtil.prepareResourceMsgForDeserialization(root);
		}
		// The cast requires an ObjectNode and changes the caller's tree. The envelope is mapped
		// without its event, which is then typed separately once its class is known.
		JsonNode eventNode = ((ObjectNode) root).remove(EVENT);
		ITmfMessage msg = objectMapper.convertValue(root, TmfMessage.class);
		Class<?> eventClass = getEventClass(msg);
		// This must run before the conversion below, because it writes the type discriminator into
		// the event node.
		handlePolymorphismIfNeeded(eventNode, eventClass);
		IMessageModel event = (IMessageModel) objectMapper.convertValue(eventNode, eventClass);
		msg.setEvent(event);
		// The placeholder replaces the event only when the local config marks the class deprecated
		// and the sender flagged it too.
		if (tmfMessagesConfig.isDeprecatedClass(eventClass) && msg.isDeprecated()) {
			LOGGER.warn("Encountered deprecated message of type {}", eventClass.getName());

			// Set the message to be a placeholder for the deprecated message,
			// which still carries the event class name
			msg.setEvent(new DeprecatedMessageModel(eventClass.getName()));
		}
		// The received token is pushed into the wrapper security on every deserialization.
		wrapperSecurity.setSecurityToken(msg.getSecurityToken());

		// When no id arrived, it is derived here from the current event, which may already be the
		// deprecated placeholder.
		setEventIdAndMessageKeyIfNeeded(msg);
		return msg;
	}

	/**
	 * A derived id has the form "<eventType>-<hash>"; for example, type "OrderPlaced" with hash h
	 * gives "OrderPlaced-h". The message key is copied from the event id only when the event has
	 * none, so a key set by the sender survives.
	 */
	private void setEventIdAndMessageKeyIfNeeded(ITmfMessage msg) {
		if (msg.getEventId() == null) {
			if (msg.getEventType() != null) {
				msg.setEventId(new StringBuilder(msg.getEventType())
						.append("-")
						.append(messageHash.hash(msg.getEvent()))
						.toString());

			} else {
				msg.setEventId(messageHash.hash(msg.getEvent()));
			}
		}

		if (msg.getEvent().getMessageKey() == null) {
			msg.getEvent().setMessageKey(msg.getEventId());
		}

	}

	private void handlePolymorphismIfNeeded(JsonNode eventNode, Class<?> eventClass) {
		// Jackson needs the subtype id declared by the superclass's JsonTypeInfo. The simple class
		// name is written into that property, so this resolves only when the subtype ids are
		// simple names.
		if (eventClass.getSuperclass().isAnnotationPresent(JsonTypeInfo.class)) {
			String property = eventClass.getSuperclass().getAnnotation(JsonTypeInfo.class).property();
			((ObjectNode) eventNode).put(property, eventClass.getSimpleName());
		}
	}

	@Override
	public boolean isTMFMessage(JsonNode root) {
		if (root.has(EVENT) && root.has(EVENT_TYPE)) {
			return true;
		}
		return false;
	}

	private Class<?> getEventClass(ITmfMessage msg) {
		// This throws only when both the type and the class are empty; either one alone is enough
		// to continue.
		if (!StringUtils.hasLength(msg.getEventType()) && !StringUtils.hasLength(msg.getEventClass())) {
			LOGGER.error("Missing event type or class");
			throw new IllegalStateException("Missing event type or class");
		}
		Class<?> eventClass = null;
		// Lookup order is type plus version concatenated ("OrderPlaced" and "2" give
		// "OrderPlaced2"), then the bare type, then the class name. Because classForName throws
		// rather than returning null, a later step runs only when the config does not know the
		// earlier key.
		if (msg.getEventType() != null && msg.getEventVersion() != null) {
			eventClass = getClassForEventType(new StringBuilder(msg.getEventType()).append(msg.getEventVersion()).toString());
		}

		if (eventClass == null && msg.getEventType() != null) {
			eventClass = getClassForEventType(msg.getEventType());
		}

		if (eventClass == null && msg.getEventClass() != null) {
			eventClass = classForName(msg.getEventClass());
		}

		if (eventClass == null) {
			LOGGER.error("Unknown event type {} with version {}", msg.getEventType(), msg.getEventVersion());
			throw new IllegalStateException(
					String.format("Unknown event type %s with version %s", msg.getEventType(), msg.getEventVersion()));
		}

		// This check protects the IMessageModel cast made after conversion in innerDeserialize.
		if (!IMessageModel.class.isAssignableFrom(eventClass)) {
			LOGGER.error("Event class does not implement IMessageModel: {}", eventClass.getName());
			throw new IllegalStateException(
					String.format("Event class does not implement IMessageModel: %s", eventClass.getName()));
		}
		return eventClass;
	}

	/**
	 * Returns null only for a type missing from the config; a configured type whose class cannot
	 * be loaded throws instead.
	 */
	private Class<?> getClassForEventType(String eventType) {
		if (tmfMessagesConfig.hasEventType(eventType)) {
			String className = tmfMessagesConfig.getTmfEventTypeToClassMap().get(eventType);
			return classForName(className);
		}
		return null;
	}

	private Object serializeObject(Object msg, boolean serializeToString, ITMFMessageMapper mapper) {
		try {
			// The result is a String or a byte array, depending on the flag.
			if (serializeToString) {
				return mapper.writeValueAsString(msg);
			}
			return mapper.writeValueAsBytes(msg);
		} catch (JsonProcessingException e) {
			LOGGER.error("Couldn't serialize message {}: {}", msg, e.getMessage());
			// The checked Jackson exception is wrapped, so callers see an unchecked
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	private Class<?> classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			LOGGER.error("Class not found {}", className);
			throw new IllegalStateException(e);
		}
	}
}
