package com.mellano.msb.asyncmessaging.tmf.message.convert;

import com.mellano.msb.asyncmessaging.json.AsyncMessagingObjectMapper;
import com.mellano.msb.asyncmessaging.message.builder.constants.MessageConstants;
import com.mellano.msb.asyncmessaging.message.convert.IMsbMessageConverter;
import com.mellano.msb.asyncmessaging.message.intf.IEventMetadata;
import com.mellano.msb.asyncmessaging.message.intf.IMessageHolder;
import com.mellano.msb.asyncmessaging.tmf.message.intf.IMessageModel;
import com.mellano.msb.asyncmessaging.tmf.message.intf.ITMFMessageBuilder;
import com.mellano.msb.asyncmessaging.tmf.message.intf.ITmfMessage;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHeaders;
import org.springframework.util.MimeType;

/**
 * Handles JSON serialization of TMF events
 * THIS IS NO LONGER SUPPORTED
 */
@Deprecated(since = "6.8.0", forRemoval = true)
public class JsonTmfMessageConverter implements IMsbMessageConverter {

    private static final Logger LOGGER = LoggerFactory.getLogger(JsonTmfMessageConverter.class);
    /**
     * Tracing headers copied from the incoming message into the deserialized TMF message. Their
     * values are stored as strings.
     */
    private static final List<String> SLEUTH_HEADERS = Arrays.asList("X-B3-TraceId", "X-B3-SpanId", "X-B3-Sampled", "X-B3-ParentSpanId", "X-Span-Name", "X-Span-Export");

    @Inject
    private AsyncMessagingObjectMapper asyncMessagingObjectMapper;

    @Inject
    ITMFMessageBuilder tmfMessageBuilder;
    private Class<?> serializedPayloadClass;

    /**
     * Indicate whether the given class is supported by the converter.
     * @param clazz the candidate class
     * @return {@code true} if the candidate class is supported, {@code false}
     * otherwise
     */
    @Override
    public boolean supportsPayload(Class<?> clazz) {
        // Accepts both plain models and prebuilt TMF messages; buildTmfMessageFromPayload handles
        // each kind.
        return IMessageModel.class.isAssignableFrom(clazz)
                || ITmfMessage.class.isAssignableFrom(clazz);
    }

    /**
     * Indicate whether the given MIME type is supported by this converter.
     * @param mimeType the MIME type to check
     * @return {@code true} if the MIME type is supported, {@code false} otherwise
     */
    @Override
    public boolean supportsMimeType(MimeType mimeType) {
        // A null MIME type is accepted. Otherwise the subtype must end in "json", e.g.
        // application/json or application/vnd.api+json.
        if(mimeType!=null && !mimeType.getSubtype().endsWith("json")){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Return type of message the converter supports.
     * @return type of message the converter supports
     */
    @Override
    public String getType() {
        return MessageConstants.CONV_TYPE_LEGACY;
    }

    /**
     * Only String.class changes the flag passed to serialize; any other class behaves like byte[].
     */
    public JsonTmfMessageConverter() {
        // Serialize to byte[] by default
        setSerializedPayloadClass(byte[].class);
    }

    public Class<?> getSerializedPayloadClass() {
        return serializedPayloadClass;
    }

    public void setSerializedPayloadClass(Class<?> serializedPayloadClass) {
        this.serializedPayloadClass = serializedPayloadClass;
    }

    /**
     * Convert the given payload to its serialized TMF form.
     * @param payload the payload, optionally wrapped in an {@link IMessageHolder}
     * @param conversionHint an extra object passed to the converter (may be {@code null})
     * @return the serialized TMF message
     */
    @Override
    public Object convertToInternal(Object payload, MessageHeaders headers, Object conversionHint) {
        //headers ignored
        String eventId = null;
        // Unwraps the holder so its metadata's event ID reaches the TMF message. A bare payload
        // gets a null event ID.
        if (payload instanceof IMessageHolder)
        {
            IMessageHolder messageHolder = (IMessageHolder) payload;
            IEventMetadata md = messageHolder.getEventMetadata();
            eventId = (md != null)?md.getEventID():null;
            payload = messageHolder.getPayload();
        }
        ITmfMessage msg = buildTmfMessageFromPayload(payload, eventId);
        // The flag is true only when String output is configured.
        return tmfMessageBuilder.serialize(msg, getSerializedPayloadClass().equals(String.class));
    }

    /**
     * Convert the payload of a message from raw data (JSON, for example).
     * @param message the message to convert
     * @param targetClass the target class for the conversion
     * @param conversionHint an extra object passed to the converter (may be {@code null})
     * @return the result of the conversion
     */
    @Override
    public Object convertFromInternal(Message<?> message, Class<?> targetClass, Object conversionHint) {
        JsonNode root = readJsonNodeTreeFromPayload(message.getPayload());
        // TMF-shaped JSON, or any target that is not an IMessageModel, goes through the TMF
        // builder. Plain JSON for an IMessageModel target is mapped directly.
        if(tmfMessageBuilder.isTMFMessage(root) || !IMessageModel.class.isAssignableFrom(targetClass)){
            ITmfMessage msg = tmfMessageBuilder.deserialize(root);
            copySleuthHeadersToMessage(msg, message.getHeaders());
            // Returns the whole TMF message when the target type accepts it, otherwise only its
            // event.
            return targetClass.isAssignableFrom(msg.getClass())? msg: msg.getEvent();
        }else{
            return asyncMessagingObjectMapper.convertValue(root, targetClass);
        }
    }

    /**
     *
     * @param payload byte array or string containing the json
     * @return an object representing the json document
     * @throws IllegalStateException in case json parsing error occurs
     */
    private JsonNode readJsonNodeTreeFromPayload(Object payload) {
        try {
            // Any payload that is not a String is cast to byte[]. Another type throws
            // ClassCastException, which is wrapped like a parse error.
            return !payload.getClass().equals(String.class)
                    ? asyncMessagingObjectMapper.readTree((byte[]) payload)
                    : asyncMessagingObjectMapper.readTree((String) payload);
        }catch(Exception e){
            LOGGER.error("Couldn't deserialize message to json node", e);
            throw new IllegalStateException(e);
        }
    }



    /**
     * Convert the payload to {@link ITmfMessage}
     *
     * @param payload an {@link ITmfMessage} or {@link IMessageModel}
     * @param eventId optional event id
     * @return an ITmfMessage instance that will be serialized
     */
    ITmfMessage buildTmfMessageFromPayload(Object payload, String eventId) {
        // Any payload that is not an ITmfMessage is cast to IMessageModel, so payloads of other
        // types fail here.
        if (ITmfMessage.class.isAssignableFrom(payload.getClass())) {
            //in case external message was build using tmf generated classes
            tmfMessageBuilder.populate((ITmfMessage)payload, eventId);
            return (ITmfMessage)payload;
        } else {
            return tmfMessageBuilder.build((IMessageModel)payload, eventId);
        }
    }

    private void copySleuthHeadersToMessage(ITmfMessage msg, MessageHeaders headers) {
        // Creates the header map if absent so the copy below has a target.
        if(msg.getHeaders() == null){
            msg.setHeaders(new HashMap<>());
        }
        headers.entrySet().stream()
                .filter(entry -> SLEUTH_HEADERS.contains(entry.getKey()))
                .forEach(entry -> msg.getHeaders().put(entry.getKey(), String.valueOf(entry.getValue())));
    }
}
