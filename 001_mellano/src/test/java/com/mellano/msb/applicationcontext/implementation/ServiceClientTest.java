package com.mellano.msb.applicationcontext.implementation;

import static com.mellano.msb.applicationcontext.implementation.WebContextTest.headers;
import static com.mellano.msb.applicationcontext.implementation.WebContextTest.jwt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.TestPropertySource;

/**
 * A6 in the settings the jobs test does not use: no cache with the service JWT, and a server that
 * refuses connections.
 */
class ServiceClientTest {

    @Nested
    @TestPropertySource(properties = {"com.mellano.msb.abac.cacheEnabled=false",
            "com.mellano.msnext.securityjwt.jwt.validation.type=REAL",
            "com.mellano.msnext.securityjwt.testing.test-service-jwt=eyJhbGciOiJub25lIn0.eyJzdWIiOiJzZXJ2aWNlIiwicm9sZXMiOlsic3ZjIl19."})
    class WithoutCache extends WebContextTest {

        @Test
        void a6EveryCallGoesToTheServer() {
            // The bearer token is an unsigned JWT with empty claims, and the Service-Context-Id
            // header names the context whose lookups are counted.
            HttpHeaders service = headers("Authorization", "Bearer " + jwt("{}"), "Service-Context-Id", "svc-billing");
            // Reading the count first keeps the check independent of lookups made by earlier
            // tests, since SERVER is shared for the whole JVM.
            int fetched = SERVER.requestCount("GET /serviceContext/svc-billing");
            assertTrue(get("/inRole?role=billing-admin", Boolean.class, service));
            assertTrue(get("/inRole?role=billing-admin", Boolean.class, service));
            // Two calls must add exactly two lookups: with the cache off, each inRole check
            // fetches the service context again.
            assertEquals(fetched + 2, SERVER.requestCount("GET /serviceContext/svc-billing"));
        }
    }

    @Nested
    @SpringBootTest(classes = ApplicationContextTestApp.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
            "services.applicationcontext-management-service.retry.retrieveApplicationContext.enabled=false",
            "services.applicationcontext-management-service.retry.updateTraceContext.max-attempts=3",
            "services.applicationcontext-management-service.retry.updateTraceContext.backoff.initial=300",
            "services.applicationcontext-management-service.retry.updateTraceContext.backoff.multiplier=1"})
    class RefusedConnections {

        @Inject
        TestRestTemplate rest;

        // Runs before the context starts, so the client's URL is fixed at startup.
        @DynamicPropertySource
        static void refusedUrl(DynamicPropertyRegistry registry) throws IOException {
            // Port 0 lets the operating system pick a free port. The try-with-resources closes the
            // socket before the lambda is ever called, so nothing listens there and each
            // connection attempt is refused.
            try (ServerSocket socket = new ServerSocket(0)) {
                registry.add("services.applicationcontext-management-service.url", () -> "http://127.0.0.1:" + socket.getLocalPort());
            }
        }

        @Test
        void a6RetriedThenNullOrTheError() {
            HttpHeaders session = headers("Initiator-Authorization", jwt("{\"sub\":\"a6\"}"), "Mellano-Context-Id", "ctx-session");
            // With retrieveApplicationContext retries disabled in the properties, the refused
            // server still leaves /session answering normally, with an empty map as its body.
            assertEquals(Map.of(), rest.exchange("/session", HttpMethod.GET, new HttpEntity<>(session), Map.class).getBody());
            // The clock starts after the session call, so only the trace update's attempts are
            // timed.
            long start = System.currentTimeMillis();
            Map<String, Object> trace = Map.of("parameter", List.of());
            // The update fails on every attempt and the endpoint ends in a 500. Three attempts
            // leave two waits, and multiplier 1 keeps each wait at 300 ms, so 2 × 300 = 600 ms is
            // the lower bound checked next.
            assertEquals(500, rest.exchange("/trace", HttpMethod.PUT, new HttpEntity<>(trace, session), String.class)
                    .getStatusCodeValue());
            // three attempts, 300 ms apart
            assertTrue(System.currentTimeMillis() - start >= 600);
        }
    }
}
