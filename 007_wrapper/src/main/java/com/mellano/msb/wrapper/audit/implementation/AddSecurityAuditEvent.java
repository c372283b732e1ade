/*
 * Builds and publishes a Spring Boot audit event each time addEvent is called, unless the
 * security.auditEvent.custom.get property turns it off. It first copies a few values from the
 * current servlet request, then reads the current Spring Security authentication. From these it
 * fills the initiator, the on-behalf party, the target, the request path and method and the user
 * id on one AuditEventBuilder. When a tracing span is active, it tags the event with that span's
 * ids. Every helper works on the same builder in turn, and none of them keeps state between calls.
 */
package com.mellano.msb.wrapper.audit.implementation;

import brave.Span;
import brave.Tracer;
import brave.propagation.TraceContext;

import com.mellano.msb.wrapper.audit.IAddSecurityAuditEvent;
import com.mellano.msnext.audit.AuditEventBuilder;
import com.mellano.msnext.audit.AuditEventResourceBuilder;
import com.mellano.msnext.securityjwt.BaseAuthenticationToken;
import com.mellano.msnext.securityjwt.JwtAuthentication;
import com.mellano.msnext.securityjwt.JwtAuthenticationToken;
import com.mellano.msnext.securityjwt.PrimaryAuthenticationToken;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.actuate.audit.listener.AuditApplicationEvent;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class AddSecurityAuditEvent implements IAddSecurityAuditEvent {
    private static final Logger LOGGER = LoggerFactory.getLogger(AddSecurityAuditEvent.class);
    /**
     * Keys for the map returned by extractAuditDataFromServletRequest, which
     * populateAuditEventData and buildInitiator read back.
     */
    public static final String INITIATOR_HOST_AGENT = "initiator.host.agent";
    public static final String INITIATOR_HOST_ADDRESS = "initiator.host.address";
    public static final String TARGET_HOST_ADDRESS = "target.host.address";
    public static final String REQUESTPATH = "requestPath";
    public static final String REQUESTMETHOD = "requestMethod";
    private static final String EVENT_TRACE_ID_FMT = "sleuth-traceid:%s";
    private static final String EVENT_SLEUTH_FULL_FMT = "sleuth-full:%s:%s";
    @Inject
    private Tracer tracer;

    @Inject
    ApplicationEventPublisher publisher;

    /**
     * Auditing is on when the property is absent; setting it to false turns addEvent into a no-op.
     */
    @Value("${security.auditEvent.custom.get:true}")
    private boolean logAuditEvents;

    /**
     * Create a custom audit with name action in the given outcome.
     *
     * @param action  name of the Audit Event
     * @param outcome outcome of the Audit Event
     */
    @Override
    public void addEvent(String action, String outcome) {

        if (logAuditEvents) {
            // Outside a request thread this map is empty, so the path, method and initiator host
            // fields fall back to their defaults.
            Map<String, String> requestData = extractAuditDataFromServletRequest();
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            AuditEventBuilder builder = populateAuditEventData(new AuditEventBuilder(), authentication, requestData);
            // Trace tags are added before the outcome and action, so any later change to those two
            // fields leaves the tags in place.
            enrichWithSleuthId(builder);

            builder.withOutcome(outcome).withAction(action);

            publisher.publishEvent(new AuditApplicationEvent(builder.build()));
        }
    }

    private AuditEventBuilder populateAuditEventData(AuditEventBuilder auditEventBuilder, Authentication authentication,
            Map<String, String> requestData) {

        // On-behalf data goes in first, and the chain below then works on the same builder.
        buildOnbehalf(auditEventBuilder, authentication);

        // The event type is always "activity"; only the outcome and action come from the caller.
        return auditEventBuilder.withEventType("activity")
                .withRequestPath(requestData.getOrDefault(REQUESTPATH, ""))
                .withMethod(requestData.getOrDefault(REQUESTMETHOD, ""))
                .withInitiator(buildInitiator(auditEventBuilder, authentication, requestData))
                .withTarget(new AuditEventResourceBuilder(auditEventBuilder.getTarget())
                        .withHostData("address", requestData.getOrDefault(TARGET_HOST_ADDRESS, getLocalHostAddress().orElse("")))
                        .withTypeURI("service/security/account/user").build())
                .withUserId(Optional.ofNullable(auditEventBuilder.getInitiator().get("credential"))
                        .filter(Map.class::isInstance).map(Map.class::cast)
                        .map(credential -> credential.get("name")).map(Object::toString).orElse(""));

    }

    private void buildOnbehalf(AuditEventBuilder auditEventBuilder, Authentication authentication) {

        Optional<BaseAuthenticationToken> authenticationToken;
        // A null authentication fails this test and gets an empty result from
        // getPrimaryAuthenticationToken, so no on-behalf data is added.
        if (authentication instanceof PrimaryAuthenticationToken)
            authenticationToken = ((PrimaryAuthenticationToken) authentication)
                    .getContextByName("Initiator-Authorization");
        else
            authenticationToken = getPrimaryAuthenticationToken(authentication)
                    .flatMap(primaryAuthToken -> primaryAuthToken.getContextByName("Initiator-Authorization"));

        // The on-behalf resource is written only when an Initiator-Authorization context exists.
        // Credentials are filled only when that context is a JwtAuthentication.
        authenticationToken.ifPresent((token) -> {
            AuditEventResourceBuilder onBehalfResourceBuilder = new AuditEventResourceBuilder(
                    auditEventBuilder.getOnBehalf()).withTypeURI("service/security/account/user");
            getCredentials(authenticationToken, onBehalfResourceBuilder);
            auditEventBuilder.withOnBehalf(onBehalfResourceBuilder.build());
        });

    }

    /**
     * This fills the resource builder in place. Any token that is not a JwtAuthentication leaves
     * it unchanged.
     */
    private void getCredentials(Optional<BaseAuthenticationToken> authenticationToken,
            AuditEventResourceBuilder auditEventResourceBuilder) {
        // Extract credentials information
        authenticationToken.filter(JwtAuthentication.class::isInstance).map(JwtAuthentication.class::cast)
                .map(JwtAuthentication::getToken).ifPresent(jwtToken -> {
                    String subject = jwtToken.getSubject().orElse("");
                    String identityProvider = jwtToken.getIssuer().orElse("");
                    // A missing subject or issuer becomes "", so subject "u1" with issuer "iss"
                    // gives id "msnext:u1@iss", and a token with neither gives "msnext:@".
                    auditEventResourceBuilder.withId(String.format("msnext:%s@%s", subject, identityProvider))
                            .withCredential("name", subject)
                            .withCredential("identity_provider", identityProvider)
                            .withCredential("type", "https://jwt.io/");
                });
    }

    /**
     * A primary token is found only inside a JwtAuthenticationToken, under its
     * FAILED-AUTHENTICATION-TOKEN attribute. Any other authentication type, or a missing or
     * mistyped attribute, gives an empty Optional.
     */
    private Optional<PrimaryAuthenticationToken> getPrimaryAuthenticationToken(Authentication authentication) {
        return Optional.ofNullable(authentication).filter(JwtAuthenticationToken.class::isInstance)
                .map(JwtAuthenticationToken.class::cast)
                .map(jwtAuthenticationToken -> jwtAuthenticationToken.getAttributes()
                        .get("FAILED-AUTHENTICATION-TOKEN"))
                .filter(PrimaryAuthenticationToken.class::isInstance).map(PrimaryAuthenticationToken.class::cast);
    }

    private Map<String, String> extractAuditDataFromServletRequest() {

        // RequestContextHolder returns null outside a request-bound thread, and that case becomes
        // an empty, unmodifiable map.
        return Optional.ofNullable(RequestContextHolder.getRequestAttributes())
                .map(requestAttributes -> extractAuditDataFromServletRequest(
                        ((ServletRequestAttributes) requestAttributes).getRequest()))
                .orElse(Collections.emptyMap());
    }

    private Map<String, String> extractAuditDataFromServletRequest(HttpServletRequest servletRequest) {
        Map<String, String> contextParams = new HashMap<>();
        Optional.ofNullable(servletRequest).ifPresent((request) -> {
            // The agent key is added only when a User-Agent header is present, so buildInitiator
            // can skip it.
            Optional.ofNullable(request.getHeader("User-Agent"))
                    .ifPresent((ua) -> contextParams.put(INITIATOR_HOST_AGENT, ua));
            contextParams.put(INITIATOR_HOST_ADDRESS, request.getRemoteAddr());
            contextParams.put(TARGET_HOST_ADDRESS, request.getLocalAddr());
            contextParams.put(REQUESTPATH, request.getRequestURI());
            contextParams.put(REQUESTMETHOD, request.getMethod());
        });

        return contextParams;
    }

    /**
     * The initiator starts as a server resource and becomes a user resource only when an active
     * authentication context is found.
     */
    private Map<String, Object> buildInitiator(AuditEventBuilder auditEventBuilder, Authentication authentication,
            Map<String, String> requestData) {

        AuditEventResourceBuilder initiatorResourceBuilder = new AuditEventResourceBuilder(
                auditEventBuilder.getInitiator()).withTypeURI("service/compute/servers");

        // Extract host related information
        Optional.ofNullable(requestData.get(INITIATOR_HOST_AGENT)).ifPresent(
                str -> initiatorResourceBuilder.withHostData("agent", str));
        Optional.ofNullable(requestData.get(INITIATOR_HOST_ADDRESS))
                .ifPresent(str -> initiatorResourceBuilder.withHostData("address", str));
        Optional<BaseAuthenticationToken> authenticationToken;
        // The initiator comes from the active context of the primary token, while the on-behalf
        // party comes from its Initiator-Authorization context.
        if (authentication instanceof PrimaryAuthenticationToken)
            authenticationToken = Optional.of(((PrimaryAuthenticationToken) authentication).getActiveContext());
        else
            authenticationToken = getPrimaryAuthenticationToken(authentication)
                    .map(primaryAuthentication -> primaryAuthentication.getActiveContext());
        authenticationToken.ifPresent((token) -> {
            // Extract Initiator information
            initiatorResourceBuilder.withTypeURI("service/security/account/user");

            getCredentials(authenticationToken, initiatorResourceBuilder);
        });

        return initiatorResourceBuilder.build();

    }

    /**
     * Events are published untagged when no span is current.
     */
    private void enrichWithSleuthId(final AuditEventBuilder auditEventBuilder) {
        Span span = tracer.currentSpan();
        if (span != null && span.context() != null) {
            TraceContext ctx = span.context();
            // With trace id "abc" and span id 42, the tags are "sleuth-traceid:abc" and
            // "sleuth-full:abc:42".
            auditEventBuilder.withTags(
                    new String[] { String.format(EVENT_TRACE_ID_FMT, ctx.traceIdString()),
                            String.format(EVENT_SLEUTH_FULL_FMT, ctx.traceIdString(), ctx.spanId()) });
        }
    }

    /**
     * If the local host name cannot be resolved, the error is logged at info level and the result
     * is empty, which the caller turns into "".
     */
    private Optional<String> getLocalHostAddress() {
        try {
            return Optional.of(InetAddress.getLocalHost().getHostAddress());
        } catch (UnknownHostException exception) {
            LOGGER.info(exception.getMessage(), exception);
        }

        return Optional.empty();
    }
}
