/*
 * Converts IBaseMessage payloads to and from JSON with the injected object mapper, and the
 * entity-type header links the two directions. On send, convertToInternal writes the payload's
 * type, or its class name when the type is null, into that header. It then serializes to bytes or
 * a String as serializedPayloadClass says. On receive, convertFromInternal looks that header up in
 * messageTypesMap, reads the payload into the mapped bean's class and copies B3 tracing headers
 * onto it. init must run after injection so the map keys match the header values.
 */
package com.mellano.msb.asyncmessaging.message.convert;

import com.mellano.msb.asyncmessaging.generics.utils.interfaces.IBaseBeanMappingUtility;
import com.mellano.msb.asyncmessaging.json.AsyncMessagingObjectMapper;
import com.mellano.msb.asyncmessaging.message.builder.constants.MessageConstants;
import com.mellano.msb.asyncmessaging.message.intf.IBaseMessage;
import com.mellano.msb.asyncmessaging.message.intf.IMessageHolder;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHeaders;
import org.springframework.util.MimeType;

@Deprecated(since="6.8.0", forRemoval=true)
public class JsonCustomMessageConverter implements IMsbMessageConverter{

	private static final Logger	LOGGER = LoggerFactory.getLogger(JsonCustomMessageConverter.class);
	public static final String	ENTITIY_TYPE_HEADER_NAME = "entity-type";
	/**
	 * B3 tracing header names; only these are copied from incoming headers onto the deserialized
	 * message.
	 */
	private static final List<String> SLEUTH_HEADERS = Arrays.asList("X-B3-TraceId", "X-B3-SpanId", "X-B3-Sampled", "X-B3-ParentSpanId", "X-Span-Name", "X-Span-Export");

	
	@Inject
	IBaseBeanMappingUtility beanMappingUtility;
	
	/**
	 * After init, holds one bean per type string. convertFromInternal uses only each bean's class,
	 * as the target for reading.
	 */
	@Inject
	private Map<String, IBaseMessage> messageTypesMap;
	
	@Inject
	private AsyncMessagingObjectMapper asyncMessagingObjectMapper;
	/**
	 * When this is String.class, both directions use String payloads, and an incoming payload of
	 * another type fails its cast.
	 */
	private Class<?> serializedPayloadClass;
	private MimeType mimeType;
	
	public JsonCustomMessageConverter(){
		super();
		// Defaults are byte[] payloads and application/custom-json, which is the MIME type
		// supportsMimeType compares against.
		setSerializedPayloadClass(byte[].class);
		setMimeType(new MimeType("application","custom-json"));
	}
	
	/* (non-Javadoc)
	 * @see com.mellano.msb.asyncmessaging.message.convert.IMsbMessageConverter#getType()
	 */
	@Override
	public String getType() {
		// Uses the legacy converter type name from MessageConstants.
		return MessageConstants.CONV_TYPE_LEGACY;
	}

	/* (non-Javadoc)
	 * @see com.mellano.msb.asyncmessaging.message.convert.IMsbMessageConverter#supportsPayload(java.lang.Class)
	 */
	@Override
	public boolean supportsPayload(Class<?> clazz) {
		return IBaseMessage.class.isAssignableFrom(clazz);
	}

	/* (non-Javadoc)
	 * @see com.mellano.msb.asyncmessaging.message.convert.IMsbMessageConverter#supportsMimeType(org.springframework.util.MimeType)
	 */
	@Override
	public boolean supportsMimeType(MimeType mimeType) {
		// A missing MIME type is accepted.
		if(mimeType == null){
			return true;
		}
		else{
			// Type and subtype must both match, and parameters are ignored, so
			// application/custom-json;charset=UTF-8 passes while application/json fails.
			if(! mimeType.getType().equals(this.mimeType.getType()) || !mimeType.getSubtype().equals(this.mimeType.getSubtype())){
				return false;
			}
			else{
				return true;
			}
		}
	}

	public Class<?> getSerializedPayloadClass() {
		return serializedPayloadClass;
	}

	public void setSerializedPayloadClass(Class<?> serializedPayloadClass) {
		this.serializedPayloadClass = serializedPayloadClass;
	}

	public MimeType getMimeType() {
		return mimeType;
	}

	public void setMimeType(MimeType mimeType) {
		this.mimeType = mimeType;
	}
	
	@PostConstruct
	public void init() {
		// The lambda supplies each bean's key: getType, or the full class name when that is null.
		// This matches what convertToInternal writes into the entity-type header.
		Map<String, IBaseMessage> recreatedMap = beanMappingUtility.recreateBeansMap(messageTypesMap,baseMessageBean -> {
			String messageType = baseMessageBean.getType();
			if(messageType==null)
				messageType = baseMessageBean.getClass().getName();
			return messageType;
		});
		// The injected map is refilled in place, so the same instance stays in use, and its
		// original keys are dropped.
		messageTypesMap.clear();
		messageTypesMap.putAll(recreatedMap);
	}
	
	/* (non-Javadoc)
	 * @see com.mellano.msb.asyncmessaging.message.convert.IMsbMessageConverter#convertFromInternal(org.springframework.messaging.Message, java.lang.Class, java.lang.Object)
	 */
	@Override
	public Object convertFromInternal(Message<?> message, Class<?> targetClass, Object conversionHint) {

		MessageHeaders headers = message.getHeaders();
		// Without this header the type cannot be resolved, and an IllegalStateException follows.
		String messageType = (String)headers.get(ENTITIY_TYPE_HEADER_NAME);
		if(messageType == null){
			LOGGER.error("Couldn't deserialize message with unknown message type: {}", message.getPayload());
			throw new IllegalStateException("Couldn't deserialize message with unknown message type: "+message.getPayload());
		}

		// A type string that neither init nor addMessageType registered also fails.
		IBaseMessage baseMsg = messageTypesMap.get(messageType);
		if(baseMsg == null){
			LOGGER.error("Couldn't deserialize message without base message mapping to message type: {}", message.getPayload());
			throw new IllegalStateException("Couldn't deserialize message without base message mapping to message type: "+message.getPayload());
		}
		
		Class<? extends IBaseMessage> messageClass = baseMsg.getClass();
		try {
			IBaseMessage messageInstance = null;
			// The cast follows serializedPayloadClass, not the runtime payload type, so sender and
			// receiver must be set alike.
			if(getSerializedPayloadClass().equals(String.class)){
				messageInstance = asyncMessagingObjectMapper.readValue((String)message.getPayload(), messageClass);
			}
			else{
				messageInstance = asyncMessagingObjectMapper.readValue((byte[])message.getPayload(), messageClass);
			}

			// Only B3 headers are copied, and a null header value becomes the string "null".
			messageInstance.addAllHeaders(headers.entrySet().stream()
					.filter(entry -> SLEUTH_HEADERS.contains(entry.getKey()))
					.collect(Collectors.toMap(entry -> entry.getKey(),
							entry -> String.valueOf(entry.getValue()))));

			return messageInstance;
		}
		catch (IOException e) {
			LOGGER.error("Couldn't deserialize message {}: {}", message, e.getMessage());
			throw new IllegalStateException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.mellano.msb.asyncmessaging.message.convert.IMsbMessageConverter#convertToInternal(java.lang.Object, org.springframework.messaging.MessageHeaders, java.lang.Object)
	 */
	@Override
	public Object convertToInternal(Object payload, MessageHeaders headers, Object conversionHint) {
		//If the payload is a Message Holder use the MessageHolder payload
		if(payload instanceof IMessageHolder) {
			// Unwraps a holder. The inner payload must then be an IBaseMessage, or the cast on the
			// next line fails.
			payload = ((IMessageHolder)payload).getPayload();
		}		
		String messageType = ((IBaseMessage)payload).getType();
		if(messageType==null)
			messageType = payload.getClass().getName();
		// For example, a payload of class com.x.Foo with a null type gets entity-type com.x.Foo.
		headers.put(ENTITIY_TYPE_HEADER_NAME, messageType);
		headers.put("contentType", getMimeType());
		try {
			// String.class gives a JSON String; any other setting gives a byte array.
			if(getSerializedPayloadClass().equals(String.class)){
				return asyncMessagingObjectMapper.writeValueAsString(payload);
			}
			else{
				return asyncMessagingObjectMapper.writeValueAsBytes(payload);
			}
		}
		catch (JsonProcessingException e) {
			LOGGER.error("Couldn't deserialize message {}: {}", payload, e.getMessage());
			throw new IllegalStateException(e);
		}
		
	}
	
	public void addMessageType(Class<? extends IBaseMessage> msgClass) throws 
		InstantiationException, IllegalAccessException, 
		InvocationTargetException, NoSuchMethodException {
		// Keyed as init keys, by getType or the full class name, which convertToInternal writes into
		// the entity-type header. The class needs a no-argument constructor that can be called from
		// here.
		IBaseMessage baseMessage = msgClass.getDeclaredConstructor().newInstance();
		// An existing entry with the same key is replaced by this new instance.
		messageTypesMap.put(baseMessage.getType() != null ? baseMessage.getType() : msgClass.getName(), baseMessage);
	}	

		
}
