/*
 * Fills in missing top-level fields of a JSON object payload before it is sent. Event id, time,
 * type and domain come from the metadata. Title, description and priority come from the metadata's
 * message configuration map, but only when they are strings. The correlationId comes from the
 * trace id of the active tracing span. Each value is written only when the payload lacks the key
 * or holds JSON null, so values already present win. enrichEvent is the entry point: it rejects
 * non-object payloads, then runs the metadata step and the tracer step, and either step can be
 * skipped without affecting the other.
 */
package com.mellano.cabf.syncmessaging.tmf;

import com.mellano.msb.asyncmessaging.message.intf.IEventEnricher;
import com.mellano.msb.asyncmessaging.message.intf.IEventMetadata;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.opentracing.Span;
import io.opentracing.SpanContext;
import io.opentracing.Tracer;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class TMF4EventEnricher implements IEventEnricher {

	private static final Logger LOGGER = LoggerFactory.getLogger(TMF4EventEnricher.class);

	private static final String PAYLOAD_FORMAT = "TMF";
	private static final List<String> PAYLOAD_VERSIONS = List.of("V4");
	/**
	 * Returned by getExecutionOrder; how this value is ranked against other enrichers is decided
	 * by the caller of the interface.
	 */
	private static final int ENRICHER_EXECUTION_ORDER = 1000;
	private static final String[] FIELDS_FROM_EXTRA_CONFIG = new String[] { "title", "description", "priority" };

	/**
	 * Declared as Optional so the bean can still be created when no Tracer exists; when it is
	 * empty, enrichEvent only logs and leaves correlationId alone.
	 */
	@Inject
	private Optional<Tracer> tracer;

	@Override
	public void enrichEvent(JsonNode rawPayload, IEventMetadata metadata) {
		// A null payload also fails this instanceof check, so it is skipped with the same log line
		// instead of causing a NullPointerException.
		if (!(rawPayload instanceof ObjectNode)) {
			// Only ObjectNodes can be enriched
			LOGGER.info("Payload is of wrong type - can only handle Objects (ObjectNode). Skipping event.");
			return;
		}
		final var payload = ((ObjectNode) rawPayload);

		if (metadata != null) {
			enrichPayloadFromMetadata(payload, metadata);
		} else {
			LOGGER.info("No metadata provided, skipping most fields");
		}

		if (tracer.isPresent()) {
			enrichPayloadFromTracer(payload, tracer.get());
		} else {
			LOGGER.info("traceIdProvider is missing, not setting `correlationId`.");
		}
	}

	private void enrichPayloadFromMetadata(ObjectNode payload, IEventMetadata metadata) {
		setIfUnset(payload, "eventId", metadata.getEventID());
		setIfUnset(payload, "eventTime", metadata.getEventTime());
		setIfUnset(payload, "eventType", metadata.getEventType());
		setIfUnset(payload, "domain", metadata.getDomain());

		final Map<String, Object> extra = metadata.getMessageConfigParameters();
		// Without a configuration map, the four metadata fields above are still set and only
		// title, description and priority are skipped.
		if (extra == null) {
			return;
		}

		// An absent key, or a value of any type other than String such as a number, is ignored
		// rather than converted.
		for (final var field : FIELDS_FROM_EXTRA_CONFIG) {
			Object value = extra.get(field);
			if (value instanceof String) {
				setIfUnset(payload, field, (String) value);
			}
		}
	}

	@Override
	public String getPayloadFormat() {
		return PAYLOAD_FORMAT;
	}

	@Override
	public List<String> getPayloadFormatVersion() {
		return PAYLOAD_VERSIONS;
	}

	@Override
	public int getExecutionOrder() {
		return ENRICHER_EXECUTION_ORDER;
	}

	private void enrichPayloadFromTracer(ObjectNode payload, Tracer tracer) {
		final var traceId = getTraceId(tracer);
		if (traceId != null) {
			setIfUnset(payload, "correlationId", traceId);
		} else {
			LOGGER.info("traceId is null, not setting `correlationId`.");
		}
	}

	/**
	 * Writes only when the key is absent or holds JSON null. For example, {"eventId":"a"} keeps
	 * "a", while {"eventId":null} receives the value from the metadata.
	 */
	private void setIfUnset(final ObjectNode target, final String key, final String value) {
		final var existing = target.get(key);
		if (existing == null || existing.isNull()) {
			target.put(key, value);
		}
	}

	/**
	 * Collapses the three failure cases (no active span, no span context, empty trace id) into a
	 * single null result, so the caller needs only one check.
	 */
	private String getTraceId(final Tracer tracer) {
		final Span span = tracer.activeSpan();
		if (span == null) {
			return null;
		}

		final SpanContext context = span.context();
		if (context == null) {
			return null;
		}

		final var traceId = context.toTraceId();

		// hasLength is false both for null and for a zero-length id, and both cases are reported
		// as null.
		if (StringUtils.hasLength(traceId)) {
			return traceId;
		} else {
			return null;
		}
	}
}
