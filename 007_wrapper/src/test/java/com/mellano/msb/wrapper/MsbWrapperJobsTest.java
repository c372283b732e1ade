/*
 * Tests the wrapper's security beans inside WrapperTestApplication. The security token is a JSON
 * object of forwarded headers whose Initiator-Authorization JWT supplies the claims. Customer
 * information, the session id and the audit events all derive from those claims, and the session
 * id can also come from the request. Security and request state are bound to the thread, so each
 * test sets its own and clear() resets both afterwards.
 */
package com.mellano.msb.wrapper;

import static com.mellano.msb.wrapper.WrapperTestApplication.jwt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brave.Span;
import brave.Tracer;

import com.mellano.msb.wrapper.audit.IAddSecurityAuditEvent;
import com.mellano.msb.wrapper.implementation.ISecurityUtils;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.audit.AuditEvent;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.DigestUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest(classes = WrapperTestApplication.class,
        properties = "com.mellano.msnext.securityjwt.headers.forwarding=Initiator-Authorization,Env-ID,X-Custom")
class MsbWrapperJobsTest {
    /**
     * An unsigned JWT whose claims feed sub, iss, customerId and roles; TOKEN maps header names to
     * values.
     */
    private static final String INITIATOR = jwt("{\"sub\":\"u1\",\"iss\":\"idp\",\"customerId\":\"c1\",\"roles\":[\"r1\"]}");
    private static final String TOKEN = "{\"Initiator-Authorization\":\"" + INITIATOR + "\",\"Env-ID\":\"e1\"}";

    @Autowired
    private IMsbWrapperSecurity security;
    @Autowired
    private ICustomerInformation customerInformation;
    @Autowired
    private ISessionProvider sessionProvider;
    @Autowired
    private ISecurityUtils securityUtils;
    @Autowired
    private IAddSecurityAuditEvent auditEvent;
    @Autowired
    private Tracer tracer;
    @Autowired
    private WrapperTestApplication application;

    @AfterEach
    void clear() {
        SecurityContextHolder.clearContext();
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void securityTokenHandsOverTheForwardedHeaders() {
        security.setSecurityToken(TOKEN);
        assertEquals("u1", security.getInitiatorAuthorizationClaims().get("sub"));
        assertEquals(List.of("r1"), security.getInitiatorAuthorizationClaims().get("roles"));
        String token = security.getSecurityToken();
        assertEquals(Map.of("Initiator-Authorization", INITIATOR, "Env-ID", "e1"), security.getForwardedHeaders());

        // A null token clears the state: the token reads null and the claims are empty rather than
        // throwing.
        security.setSecurityToken(null);
        assertNull(security.getSecurityToken());
        assertTrue(security.getInitiatorAuthorizationClaims().isEmpty());

        security.setSecurityToken(token);
        assertEquals("c1", security.getInitiatorAuthorizationClaims().get("customerId"));
        assertThrows(SecurityException.class, () -> security.setSecurityToken("{not json"));

        // Header names are matched against the forwarding list regardless of case, and the names
        // keep their given case.
        security.setSecurityContext(Map.of("initiator-authorization", INITIATOR, "x-custom", "x", "Mellano-Context-Id", "m1"));
        assertEquals(Map.of("initiator-authorization", INITIATOR, "x-custom", "x"), security.getHeaders());
    }

    @Test
    void customerInformationComesFromTheInitiatorClaims() {
        // With no token, customerId throws; a claim that is absent, such as salesChannel, reads as
        // "".
        assertThrows(SecurityException.class, () -> customerInformation.customerId());
        security.setSecurityToken(TOKEN);
        assertEquals("c1", customerInformation.customerId());
        assertEquals("", customerInformation.salesChannel());
        assertEquals("idp", customerInformation.getCustomerInformationData().get("iss"));
    }

    @Test
    void sessionIdIsTheContextIdHeaderOrTheHashOfTheInitiatorJwt() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        // With a request but no token the session id cannot be derived; once a token is set, it is
        // the MD5 hex of the initiator JWT.
        assertThrows(SecurityException.class, () -> sessionProvider.getSessionId());
        security.setSecurityToken(TOKEN);
        assertEquals(DigestUtils.md5DigestAsHex(INITIATOR.getBytes()), sessionProvider.getSessionId());
        assertEquals(INITIATOR, securityUtils.getInitiatorCredentials());

        // The context id header takes precedence over the JWT hash.
        request.addHeader("Mellano-Context-Id", "ctx-1");
        assertEquals("ctx-1", sessionProvider.getSessionId());

        // hashString maps null to null and "" to ""; hashObject hashes the object's JSON form,
        // e.g. {"a":1}.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", securityUtils.hashString("abc"));
        assertEquals(DigestUtils.md5DigestAsHex("{\"a\":1}".getBytes()), securityUtils.hashObject(Map.of("a", 1)));
        assertNull(securityUtils.hashString(null));
        assertEquals("", securityUtils.hashString(""));
        assertNull(securityUtils.hashObject(null));
    }

    @Test
    void auditEventCarriesTheRequestTheInitiatorAndTheTrace() {
        // The request supplies the requestPath and method recorded in the audit data.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest("POST", "/orders")));
        security.setSecurityToken(TOKEN);
        // The application bean and its event list are shared across tests in this context;
        // clearing the list makes index 0 this event.
        application.auditEvents.clear();
        // The span is in scope while addEvent runs, so the first tag carries its trace id.
        Span span = tracer.nextSpan().start();
        try (Tracer.SpanInScope scope = tracer.withSpanInScope(span)) {
            auditEvent.addEvent("login", "success");
        } finally {
            span.finish();
        }

        AuditEvent event = application.auditEvents.get(0).getAuditEvent();
        assertEquals("login", event.getType());
        assertEquals("u1", event.getPrincipal());
        assertEquals("success", event.getData().get("outcome"));
        assertEquals("/orders", event.getData().get("requestPath"));
        assertEquals("POST", event.getData().get("method"));
        // The credential is built from the sub and iss claims.
        assertEquals(Map.of("name", "u1", "identity_provider", "idp", "type", "https://jwt.io/"),
                ((Map<?, ?>) event.getData().get("onBehalf")).get("credential"));
        assertEquals("sleuth-traceid:" + span.context().traceIdString(), ((String[]) event.getData().get("tags"))[0]);
    }

    @Test
    void auditEventsCanBeSwitchedOff() {
        // A separate context with custom audit events off; addEvent then publishes nothing.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(WrapperTestApplication.class)
                .properties("security.auditEvent.custom.get=false").run()) {
            context.getBean(IAddSecurityAuditEvent.class).addEvent("login", "success");
            assertTrue(context.getBean(WrapperTestApplication.class).auditEvents.isEmpty());
        }
    }
}
