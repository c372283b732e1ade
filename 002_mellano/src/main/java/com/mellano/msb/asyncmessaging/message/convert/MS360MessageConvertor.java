/*
 * Converts between application payloads and JSON Kafka messages in both directions. On publish,
 * convertToInternal wraps the payload in a message holder, picks a converter by payload class,
 * fills event metadata from the first matching message config and a hash-derived event ID, and
 * copies that metadata into the outgoing headers. It then either serializes and enriches the
 * payload itself or hands the holder to the TMF or custom converter. On consume,
 * convertFromInternal records topic, offset and partition, and picks a converter from the headers.
 * For its own type it rebuilds metadata from the headers, deserializes the payload through a
 * matching deserializer or the configured event class, and sets the security context from the
 * headers.
 */
package com.mellano.msb.asyncmessaging.message.convert;

import com.mellano.msb.asyncmessaging.config.AsyncConfig;
import com.mellano.msb.asyncmessaging.config.MessageConfig;
import com.mellano.msb.asyncmessaging.message.EventMetadata;
import com.mellano.msb.asyncmessaging.message.MessageHolder;
import com.mellano.msb.asyncmessaging.message.builder.constants.HeadersConstants;
import com.mellano.msb.asyncmessaging.message.builder.constants.MessageConstants;
import com.mellano.msb.asyncmessaging.message.builder.intf.IGenericMessageBuilder;
import com.mellano.msb.asyncmessaging.message.intf.IEventCustomizer;
import com.mellano.msb.asyncmessaging.message.intf.IEventDeserializer;
import com.mellano.msb.asyncmessaging.message.intf.IEventEnricher;
import com.mellano.msb.asyncmessaging.message.intf.IEventMetadata;
import com.mellano.msb.asyncmessaging.message.intf.IMessageHash;
import com.mellano.msb.asyncmessaging.message.intf.IMessageHolder;
import com.mellano.msb.asyncmessaging.message.intf.IMessageInfo;
import com.mellano.msb.asyncmessaging.tmf.message.convert.JsonTmfMessageConverter;
import com.mellano.msb.wrapper.IMsbWrapperSecurity;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.OffsetDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHeaders;
import org.springframework.messaging.converter.AbstractMessageConverter;
import org.springframework.util.MimeType;
import org.springframework.util.StringUtils;

/**
 * A JSON message converter for MS360 messages. It delegates to the TMF or the custom converter depending on the payload
 * type (when publishing) or the message headers (when consuming), and handles the remaining payloads itself.
 */
public class MS360MessageConvertor extends AbstractMessageConverter implements IMsbMessageConverter {

  /**
   * Supplies forwarded headers for outgoing messages and receives consumed headers to set up the
   * security context.
   */
  @Inject
  private IMsbWrapperSecurity wrapperSecurity;

  /**
   * Its message list is searched in order, and the first matching entry wins for both class-based
   * and metadata-based lookups.
   */
  @Inject
  private AsyncConfig asyncConfig;
  @Inject
  private JsonTmfMessageConverter tmfConverter;
  @Inject
  private JsonCustomMessageConverter customConverter;

  private static final Logger LOGGER = LoggerFactory.getLogger(MS360MessageConvertor.class);


  /**
   * Hashes the payload to build a default event ID when the metadata has none.
   */
  @Inject
  private IMessageHash messageHash;

  /**
   * When absent, publishing skips enrichment and only logs at debug level.
   */
  @Inject
  private Optional<List<IEventEnricher>> enrichers;

  @Inject
  private Optional<List<IEventDeserializer>> deserializers;

  @Inject
  private IGenericMessageBuilder messageBuilder;

  /**
   * A message info instance is obtained from the provider on each consumed message instead of
   * being held in a field.
   */
  @Inject
  private Provider<IMessageInfo> messageInfoProvider;

  /**
   * Create a default instance that supports JSON message payload.
   */
  public MS360MessageConvertor() {
    super(new MimeType("application", "json"));
    // Calls the superclass setter directly because the overriding setter would dereference
    // delegate converters that are not yet injected while the constructor runs.
    super.setSerializedPayloadClass(byte[].class);
  }

  @Override
  public String getType() {
    return MessageConstants.CONV_TYPE_MS360;
  }

  @Override
  public boolean supports(Class<?> clazz) {
    // Accepts any class; the real filtering happens through supportsPayload and the MIME type
    // checks.
    return true;

  }

  /**
   * On the consume path this requires the requested target type to be a message holder.
   */
  @Override
  public boolean supportsPayload(Class<?> clazz) {
    // only message holders are supported as target payloads
    return IMessageHolder.class.isAssignableFrom(clazz);
  }

  @Override
  protected boolean supportsMimeType(MessageHeaders headers) {
    MimeType mimeType = getMimeType(headers);
    return supportsMimeType(mimeType);
  }

  @Override
  public boolean supportsMimeType(MimeType mimeType) {
    // A message without a content type is treated as JSON.
    if (mimeType == null) {
      return true;
    }
    // Only the subtype is checked, so "application/vnd.x+json" passes and "text/plain" fails.
    if (!(mimeType.getSubtype().endsWith("json"))) {
      return false;
    }
    return true;
  }

  @Override
  public Object convertToInternal(Object payload, MessageHeaders headers, Object conversionHint) {
    IMessageHolder messageHolder;
    Object actualPayload;

    if (payload instanceof IMessageHolder) {
      // extract the payload from the IMessageHolder.
      messageHolder = (IMessageHolder) payload;
      actualPayload = messageHolder.getPayload();
    } else {
      // A bare payload gets a new holder so that its metadata has somewhere to live.
      messageHolder = buildMessageWrapperFromPayload(payload);
      actualPayload = payload;
    }

    // The config entry is matched on the fully qualified class name of the unwrapped payload.
    String className = actualPayload.getClass().getName();
    Optional<MessageConfig> config = lookupConfigByEventClass(className);
    IMsbMessageConverter converter = getConverter(actualPayload);

    // Metadata must be filled before the headers are enriched, because the headers are copied from
    // it.
    populateMetadata(messageHolder, config, converter.getType());
    try {
      // Spring MessageHeaders reject put with UnsupportedOperationException, so headers must
      // arrive in a mutable form.
      enrichKafkaHeadersFromPublisher(messageHolder, headers, converter);
    } catch (UnsupportedOperationException e) {
      throw new IllegalStateException(String.format(
          "Kafka headers are immutable for the message with the payload %s. Use IPublisher to publish messages.", payload));
    }

    // By this point the headers are already modified; returning null tells the caller that this
    // converter cannot produce the payload.
    if (!converter.supportsMimeType(getMimeType(headers))) {
      return null;
    }

    if (converter == this) {
      // The payload is serialized to a JSON tree so that enrichers can change it before it is
      // rendered. The flag tells the builder whether the configured serialized class is String.
      JsonNode jsonPayload = messageBuilder.serialize(actualPayload);
      invokeEnrichers(jsonPayload, messageHolder.getEventMetadata());
      return messageBuilder.serialize(jsonPayload, getSerializedPayloadClass().equals(String.class));
    }

    // Delegates receive the whole holder, metadata included, rather than the bare payload.
    return converter.convertToInternal(messageHolder, headers, conversionHint);
  }


  /**
   * Keeps both delegates on the same serialized payload class as this converter.
   */
  @Override
  public void setSerializedPayloadClass(Class<?> payloadClass) {
    super.setSerializedPayloadClass(payloadClass);
    tmfConverter.setSerializedPayloadClass(payloadClass);
    customConverter.setSerializedPayloadClass(payloadClass);
  }

  private Optional<MessageConfig> lookupConfigByEventClass(String className) {
    return lookupConfig(config -> className.equals(config.getEventClass()));
  }

  /**
   * Used on consume, where only header-derived metadata is available to identify the event class.
   */
  private Optional<MessageConfig> lookupConfigByEventMetadata(IEventMetadata metadata) {
    return lookupConfig(config -> matches(config, metadata));

  }

  /**
   * All four fields must match, but only the event type is required to be present on both sides.
   */
  private boolean matches(MessageConfig config, IEventMetadata metadata) {
    if (matches(config.getEventType(), metadata.getEventType(), true)
        && matches(config.getEventVersion(), metadata.getEventVersion(), false)
        && matches(config.getPayloadFormat(), metadata.getPayloadFormat(), false)
        && matches(config.getPayloadFormatVersion(), metadata.getPayloadFormatVersion(), false)) {
      return true;
    }
    return false;
  }

  /**
   * When the field is not mandatory, a blank value on either side matches anything, and two
   * present values are compared ignoring case. For example, config "1.0" against metadata "" gives
   * true, config "1.0" against "2.0" gives false, and config "" against "2.0" gives true. When
   * mandatory, both values must be non-empty.
   */
  private boolean matches(String configValue, String metadataValue, boolean mandatory) {
    boolean hasConfigValue = StringUtils.hasLength(configValue);
    boolean hasMetadataValue = StringUtils.hasLength(metadataValue);

    if (mandatory) {
      if (!hasConfigValue || !hasMetadataValue) {
        return false;
      }
    }

    if (hasMetadataValue) {
      if (hasConfigValue) {
        if (!metadataValue.equalsIgnoreCase(configValue)) {
          return false;
        }
      }
      return true;
    }

    return true;
  }

  private Optional<MessageConfig> lookupConfig(Predicate<MessageConfig> predicate) {
    return asyncConfig.getMessages().stream().filter(predicate::test).findFirst();
  }

  /**
   * adds to the kafka headers the fields received by the publisher to be used by the consumer
   * 
   * @param msg
   * @param headers
   * @param converter
   */
  public void enrichKafkaHeadersFromPublisher(IMessageHolder msg, MessageHeaders headers,
      IMsbMessageConverter converter) {
    // The converter type header lets the consumer's header-based converter selection choose this
    // same converter.
    headers.put(HeadersConstants.FND_CONVERTOR_TYPE, converter.getType());
    headers.put(HeadersConstants.FND_HEADERS_SCHEMA_VERSION, MessageConstants.FND_HEADERS_VERSION);

    Map<String, String> forwardedHeaders = wrapperSecurity.getForwardedHeaders();

    if (forwardedHeaders != null && forwardedHeaders.size() > 0) {
      // Forwarded headers go in first, so metadata headers and custom headers with the same keys
      // overwrite them. Custom headers are applied last and can override any header set earlier.
      headers.putAll(forwardedHeaders);
    }

    IEventMetadata eventMetadata = msg.getEventMetadata();

    putNonEmpty(headers, HeadersConstants.FND_DOMAIN, eventMetadata.getDomain());
    putNonEmpty(headers, HeadersConstants.FND_EVENT_ID, eventMetadata.getEventID());
    putNonEmpty(headers, HeadersConstants.FND_EVENT_TIME, eventMetadata.getEventTime());
    putNonEmpty(headers, HeadersConstants.FND_PAYLOAD_FORMAT, eventMetadata.getPayloadFormat());
    putNonEmpty(headers, HeadersConstants.FND_PAYLOAD_FORMAT_VERSION, eventMetadata.getPayloadFormatVersion());
    putNonEmpty(headers, HeadersConstants.FND_EVENT_TYPE, eventMetadata.getEventType());
    putNonEmpty(headers, HeadersConstants.FND_EVENT_VERSION, eventMetadata.getEventVersion());

    Map<String, Object> customKafkaHeaders = eventMetadata.getCustomKafkaHeaders();

    if (customKafkaHeaders != null && customKafkaHeaders.size() > 0) {
      headers.putAll(customKafkaHeaders);
    }
  }

  /**
   * Null or empty values are skipped, so fields absent from the metadata produce no header.
   */
  private void putNonEmpty(MessageHeaders headers, String key, String value) {
    if (StringUtils.hasLength(value)) {
      headers.put(key, value);
    }
  }

  /**
   * Invokes the enrichers based on the order of execution defined in each of the enrichers.
   * 
   * @param payload
   */
  public void invokeEnrichers(JsonNode payload, IEventMetadata metadata) {
    // Only enrichers whose payload format and version match the metadata run, in ascending
    // execution order. For example, orders 2 and 1 run as 1 then 2, and all of them mutate the
    // same JSON tree.
    if (enrichers.isPresent()) {

      List<IEventEnricher> selected = enrichers.get().stream().filter(enricher -> matches(enricher, metadata))
          .sorted(Comparator.comparing(IEventEnricher::getExecutionOrder)).collect(Collectors.toList());

      selected.stream().forEach(enricher -> enricher.enrichEvent(payload, metadata));

    } else {
      LOGGER.debug("no enrichers registered");
    }

  }

  private Optional<IEventDeserializer> lookupDeserializer(IEventMetadata metadata) {

    if (deserializers.isPresent()) {

      // Sorting is reversed, so the highest priority wins: given priorities 1 and 5, the
      // deserializer with 5 is chosen.
      return deserializers.get().stream().filter(deserializer -> matches(deserializer, metadata))
          .sorted(Comparator.comparing(IEventDeserializer::getPriority).reversed()).findFirst();

    } else {
      LOGGER.debug("no deserializers registered");
      return Optional.empty();
    }

  }

  private boolean matches(IEventCustomizer customizer, IEventMetadata metadata) {
    String payloadFormat = metadata.getPayloadFormat();
    String payloadFormatVersion = metadata.getPayloadFormatVersion();

    // A null payload format in the metadata never matches, since equalsIgnoreCase(null) is false.
    // The version must equal one of the customizer's listed versions, ignoring case.
    if (customizer.getPayloadFormat().equalsIgnoreCase(payloadFormat)
        && customizer.getPayloadFormatVersion().stream().anyMatch(v -> v.equalsIgnoreCase(payloadFormatVersion))) {
      return true;
    }

    return false;
  }

  private void populateMetadata(IMessageHolder messageHolder, MessageHeaders messageHeaders, String converterType) {

    // On consume, metadata is rebuilt solely from the headers, and any header that is missing
    // leaves its field null.
    IEventMetadata eventMetadata = new EventMetadata();

    eventMetadata.setConvertorType(converterType);
    eventMetadata.setEventTime(messageHeaders.get(HeadersConstants.FND_EVENT_TIME, String.class));
    eventMetadata.setEventType(messageHeaders.get(HeadersConstants.FND_EVENT_TYPE, String.class));
    eventMetadata.setEventID(messageHeaders.get(HeadersConstants.FND_EVENT_ID, String.class));
    eventMetadata.setEventVersion(messageHeaders.get(HeadersConstants.FND_EVENT_VERSION, String.class));
    eventMetadata.setDomain(messageHeaders.get(HeadersConstants.FND_DOMAIN, String.class));
    eventMetadata.setPayloadFormat(messageHeaders.get(HeadersConstants.FND_PAYLOAD_FORMAT, String.class));
    eventMetadata.setPayloadFormatVersion(messageHeaders.get(HeadersConstants.FND_PAYLOAD_FORMAT_VERSION, String.class));
    eventMetadata.setPartitionKey(messageHeaders.get(HeadersConstants.FND_PARTITION_KEY, String.class));

    messageHolder.setEventMetadata(eventMetadata);

  }

  /**
   * On publish, existing metadata is kept and only blank fields are filled from config. The event
   * time is always overwritten with the current time. The payload is hashed even when an event ID
   * is already set. If the ID is blank, it becomes type-hash, for example "OrderCreated-ab12", or
   * just the hash when there is no event type.
   */
  public void populateMetadata(IMessageHolder messageHolder, Optional<MessageConfig> config, String converterType) {
    IEventMetadata eventMetadata = messageHolder.getEventMetadata();

    if (eventMetadata == null) {
      eventMetadata = new EventMetadata();
      messageHolder.setEventMetadata(eventMetadata);
    }

    config.ifPresent(conf -> populateMetadataFromConfig(messageHolder.getEventMetadata(), conf));

    eventMetadata.setEventTime(OffsetDateTime.now().toString());

    eventMetadata.setConvertorType(converterType);

    String messageHashed = messageHash.hash(messageHolder.getPayload());

    if (!StringUtils.hasLength(eventMetadata.getEventID())) {
      if (StringUtils.hasLength(eventMetadata.getEventType())) {
        eventMetadata.setEventID(new StringBuilder(eventMetadata.getEventType()).append("-").append(messageHashed).toString());
      } else {
        eventMetadata.setEventID(messageHashed);
      }
    }
  }

  /**
   * Values supplied by the caller win, and config fills only null or empty fields. Config
   * parameters replace the existing ones only when those are null or empty.
   */
  private void populateMetadataFromConfig(IEventMetadata eventMetadata, MessageConfig config) {

    if (!StringUtils.hasLength(eventMetadata.getPayloadFormat())) {
      eventMetadata.setPayloadFormat(config.getPayloadFormat());
    }

    if (!StringUtils.hasLength(eventMetadata.getPayloadFormatVersion())) {
      eventMetadata.setPayloadFormatVersion(config.getPayloadFormatVersion());
    }

    if (!StringUtils.hasLength(eventMetadata.getEventType())) {
      eventMetadata.setEventType(config.getEventType());
    }

    if (!StringUtils.hasLength(eventMetadata.getEventVersion())) {
      eventMetadata.setEventVersion(config.getEventVersion());
    }

    if (!StringUtils.hasLength(eventMetadata.getDomain())) {
      eventMetadata.setDomain(config.getDomain());
    }

    if (eventMetadata.getMessageConfigParameters() == null || eventMetadata.getMessageConfigParameters().isEmpty()) {
      eventMetadata.setMessageConfigParameters(config.getMessageConfigParameters());
    }
  }

  private IMessageHolder buildMessageWrapperFromPayload(Object payload) {
    MessageHolder messageHolder = new MessageHolder();

    messageHolder.setPayload(payload);

    return messageHolder;
  }

  @Override
  public Object convertFromInternal(Message<?> message, Class<?> targetClass, Object conversionHint) {

    MessageHeaders headers = message.getHeaders();

    // Message info is recorded before any converter check, so it is set even when conversion
    // returns null.
    readMessageInfoFromHeaders(message, headers);

    IMsbMessageConverter converter = getConverter(headers);

    if (converter.supportsPayload(targetClass) && converter.supportsMimeType(getMimeType(headers))) {
      if (converter != this) {
        return converter.convertFromInternal(message, targetClass, conversionHint);
      } else {

        IMessageHolder messageHolder = new MessageHolder();
        // Metadata is built before deserializing, because deserializer selection and config lookup
        // both depend on it.
        populateMetadata(messageHolder, headers, converter.getType());

        Object payload = deserialize(message, headers, messageHolder.getEventMetadata());

        messageHolder.setPayload(payload);
        messageHolder.setConsumedKafkaHeaders(headers);

        // The security context is set from the consumed headers only on this converter's own path;
        // delegated conversions are left to the delegate.
        wrapperSecurity.setSecurityContext(headers);

        return messageHolder;
      }

    } else {
      return null;
    }

  }

  /**
   * Resolution works in this order: a matching deserializer's own result; otherwise the payload
   * class that deserializer names; otherwise the event class of the first config matching the
   * metadata; otherwise Object. The builder then deserializes the raw payload into that class.
   */
  private Object deserialize(Message<?> message, MessageHeaders headers, IEventMetadata eventMetadata) {
    Object rawPayload = message.getPayload();
    Object payload = null;
    Class<?> payloadClass = null;

    Optional<IEventDeserializer> optionalDeserializer = lookupDeserializer(eventMetadata);
    if (optionalDeserializer.isPresent()) {
      IEventDeserializer deserializer = optionalDeserializer.get();

      payload = deserializer.deserializeMessagePayload(rawPayload, eventMetadata, headers);

      if (payload == null) {
        payloadClass = deserializer.getPayloadClass(eventMetadata, headers);
      }
    }

    if (payload == null) {

      if (payloadClass == null) {
        Optional<MessageConfig> config = lookupConfigByEventMetadata(eventMetadata);

        // Object is the fallback when no config entry matches the metadata.
        String className = Object.class.getName();

        if (config.isPresent()) {
          className = config.get().getEventClass();
        }

        try {
          // The class is loaded without running its static initializers, using this converter's
          // class loader.
          payloadClass = Class.forName(className, false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
          throw new IllegalStateException(String.format("Failed to load the payload class %s", className), e);
        }
      }

      payload = messageBuilder.deserialize(rawPayload, payloadClass);
    }
    return payload;
  }


  /**
   * All three of topic, offset and partition headers must be present. Their values, or the first
   * list elements, are cast to String, Long and Integer. Otherwise the message info gets a null
   * topic and -1 as the offset and partition.
   */
  private void readMessageInfoFromHeaders(Message<?> message, MessageHeaders headers) {

    IMessageInfo messageInfo = messageInfoProvider.get();

    messageInfo.setConsumedKafkaHeadres(headers);

    if (headers.containsKey(HeadersConstants.TOPIC_NAME) && headers.containsKey(HeadersConstants.OFFSET)
        && headers.containsKey(HeadersConstants.PARTITION)) {

      String messageTopic = (String) getHeaderValue(headers.get(HeadersConstants.TOPIC_NAME), null);
      long offset = (Long) getHeaderValue(headers.get(HeadersConstants.OFFSET), 0);
      int partition = (Integer) getHeaderValue(headers.get(HeadersConstants.PARTITION), 0);

      messageInfo.setTopic(messageTopic);
      messageInfo.setOffset(offset);
      messageInfo.setPartition(partition);

    } else {
      LOGGER.debug("The message {} is missing the topic, offset or partition kafka headers", message);

      messageInfo.setTopic(null);
      messageInfo.setOffset(-1L);
      messageInfo.setPartition(-1);
    }
  }

  /**
   * A list header yields its first element, or the default when the list is empty. Any other
   * value, including null, is returned unchanged.
   */
  private Object getHeaderValue(Object headerValue, Object defaultValue) {
    if (headerValue instanceof List) {
      @SuppressWarnings("unchecked")
      List<Object> valueList = (List<Object>) headerValue;
      if (!valueList.isEmpty()) {
        return valueList.get(0);
      } else {
        return defaultValue;
      }
    }
    return headerValue;
  }

  /**
   * Replaces the injected enrichers; passing Optional.empty() turns enrichment off.
   */
  public void setEnrichers(Optional<List<IEventEnricher>> enrichers) {
    this.enrichers = enrichers;
  }

  /**
   * An exact match on the MS360 convertor type selects this converter. Otherwise the presence of
   * an "entity-type" header selects the custom converter, and everything else, including messages
   * with neither header, goes to the TMF converter.
   */
  private IMsbMessageConverter getConverter(MessageHeaders headers) {
    if (MessageConstants.CONV_TYPE_MS360.equals(headers.get(HeadersConstants.FND_CONVERTOR_TYPE, String.class))) {
      return this;
    } else if (headers.containsKey("entity-type")) {
      return customConverter;
    } else {
      return tmfConverter;
    }
  }

  /**
   * Returns the delegate converter to be used based on the payload class.
   * <ul>
   * <li>the tmfConverter if it supports the payload</li>
   * <li>otherwise the customConverter if it supports the payload</li>
   * <li>otherwise this converter</li>
   * </ul>
   * 
   * @param payload
   * @return the converter to use
   */
  public IMsbMessageConverter getConverter(Object payload) {

    // The TMF converter is checked first, so it wins when both delegates support the same class.
    Class<?> cls = payload.getClass();

    if (tmfConverter.supportsPayload(cls)) {
      return tmfConverter;
    }

    if (customConverter.supportsPayload(cls)) {
      return customConverter;
    }

    return this;
  }

  /**
   * Replaces the hash used to derive default event IDs on publish.
   */
  public void setMessageHash(IMessageHash messageHash) {
    this.messageHash = messageHash;
  }

  /**
   * Replaces the source of forwarded headers and the target for consumed security context.
   */
  public void setWrapperSecurity(IMsbWrapperSecurity wrapperSecurity) {
    this.wrapperSecurity = wrapperSecurity;
  }

}
