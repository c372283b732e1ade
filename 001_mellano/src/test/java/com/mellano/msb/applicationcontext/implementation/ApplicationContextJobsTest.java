/*
 * End-to-end tests that call the endpoints of ApplicationContextTestApp over HTTP with the headers
 * a real caller would send. Assertions are made on the JSON that comes back, and
 * SERVER.requestCount shows how many requests reached the service. These counts prove caching,
 * retries and refusals. One test changes the shared configuration and restores it in a finally
 * block.
 */
package com.mellano.msb.applicationcontext.implementation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellano.msb.applicationcontext.persistence.implementation.AuthenticatedContextRolesCacheDTO;
import com.mellano.msbase.persistence.couchbase.IApplicationContextCouchbaseHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

class ApplicationContextJobsTest extends WebContextTest {

    /**
     * Service caller token with the roles apigw and svc-reader; it is used as the Authorization
     * header throughout.
     */
    private static final String SERVICE = "Bearer " + jwt("{\"sub\":\"caller\",\"roles\":[\"apigw\",\"svc-reader\"]}");

    @Inject
    IApplicationContextConfiguration configuration;

    @Inject
    IApplicationContextCouchbaseHelper cache;

    /**
     * The role goes into the query string, and Spring binds the single value to the endpoint's
     * List parameter.
     */
    private boolean inRole(String role, HttpHeaders headers) {
        return get("/inRole?role=" + role, Boolean.class, headers);
    }

    @Test
    void a1IsInRoleFromEachSource() {
        HttpHeaders session = headers("Initiator-Authorization", jwt("{\"roles\":[\"a1-customer\"]}"), "Mellano-Context-Id", "ctx-roles");
        assertTrue(inRole("a1-customer", session));
        // The count is read after the first check, so the next assertion measures only the two
        // agent checks: two checks add one request, meaning the second agent check was answered
        // from the cache.
        int fetched = SERVER.requestCount("GET /applicationContext/ctx-roles");
        assertTrue(inRole("agent", session));
        assertTrue(inRole("agent", session));
        assertEquals(fetched + 1, SERVER.requestCount("GET /applicationContext/ctx-roles"));
        // without a roles claim there is no roles hash to cache the context's roles under
        assertTrue(inRole("agent", headers("Initiator-Authorization", jwt("{\"sub\":\"a1\"}"), "Mellano-Context-Id", "ctx-roles")));
        // Cache keys join the DTO's simple class name and the id with an underscore, so a null
        // roles hash would have shown up under this key.
        assertNull(cache.get("AuthenticatedContextRolesCacheDTO_null", AuthenticatedContextRolesCacheDTO.class));
        // svc-reader comes straight from the roles of the service JWT; no context id is sent.
        assertTrue(inRole("svc-reader", headers("Authorization", SERVICE)));
        // billing-admin is granted only once Service-Context-Id svc-billing is added, so it comes
        // from that service context's roles.
        assertTrue(inRole("billing-admin", headers("Authorization", SERVICE, "Service-Context-Id", "svc-billing")));
        session.add("Authorization", SERVICE);
        session.add("Service-Context-Id", "svc-billing");
        // With the initiator JWT, session context, service JWT and service context all present, a
        // role none of them holds is still false.
        assertFalse(inRole("nobody", session));
    }

    @Test
    void a2CustomerInformationFromContextOrJwt() {
        String initiator = jwt("{\"customerId\":\"jwt-c\",\"roles\":[\"jwt-buyer\"],\"segment\":\"silver\"}");
        HttpHeaders session = headers("Initiator-Authorization", initiator, "Mellano-Context-Id", "ctx-customer");
        // The context's values (c-42, gold) win over the JWT's (jwt-c, silver), and owner and
        // salesChannel appear only here.
        assertEquals(Map.of("customerId", "c-42", "salesChannel", "retail", "roles", List.of("buyer"), "owner", "shop",
                "segment", "gold"), get("/customer", Map.class, session));
        Map<String, Object> jwtClaims = Map.of("customerId", "jwt-c", "roles", List.of("jwt-buyer"), "segment", "silver");
        // Without Mellano-Context-Id, the customer data is exactly the initiator JWT's claims.
        assertEquals(jwtClaims, get("/customer", Map.class, headers("Initiator-Authorization", initiator)));
        // The answer differs from the retail salesChannel in the /customer map, so the two values
        // come from different places.
        assertEquals("web", get("/salesChannel", String.class, session));
        // Named claims are read from the JWT even when a context is present. A name with no claim
        // stays in the map with a null value.
        Map<?, ?> claims = get("/claims?name=segment&name=roles&name=missing", Map.class, session);
        assertEquals("silver", claims.get("segment"));
        assertEquals(List.of("jwt-buyer"), claims.get("roles"));
        assertTrue(claims.containsKey("missing") && claims.get("missing") == null);

        // The configuration bean is shared by the tests, so the finally block puts both settings
        // back to null for the rest of the suite.
        ApplicationContextConfiguration settings = (ApplicationContextConfiguration) configuration;
        settings.setReturnClaimsFrom("jwt");
        try {
            settings.setReturnFlatRolesFrom("applicationContext");
            // With claims from the JWT and flat roles from the application context, only roles is
            // replaced (buyer), and context-only keys such as owner are absent.
            assertEquals(Map.of("customerId", "jwt-c", "roles", List.of("buyer"), "segment", "silver"),
                    get("/customer", Map.class, session));
            settings.setReturnFlatRolesFrom("businessRoleHierarchy");
            // With businessRoleHierarchy, this setup returns the JWT claims unchanged.
            assertEquals(jwtClaims, get("/customer", Map.class, session));
        } finally {
            settings.setReturnClaimsFrom(null);
            settings.setReturnFlatRolesFrom(null);
        }
    }

    @Test
    void a3SessionContextReadAndPatched() {
        HttpHeaders session = headers("Initiator-Authorization", jwt("{\"sub\":\"a3\"}"), "Mellano-Context-Id", "ctx-session");
        // The result is keyed by parameter name; names sorts the keys so the assertion does not
        // depend on map order.
        assertEquals(List.of("basket", "language", "step"), names(get("/session", Map.class, session)));
        Map<?, ?> some = get("/session?name=basket&name=unknown", Map.class, session);
        // The unknown name is left out rather than mapped to null, and each entry carries name,
        // value and valueType.
        assertEquals(Map.of("basket", Map.of("name", "basket", "value", "b-1", "valueType", "String")), some);

        // Replace, add and remove applied together turn basket, language and step into basket,
        // coupon and language.
        List<Map<String, Object>> patches = List.of(Map.of("op", "replace", "path", "basket", "value", "b-2"),
                Map.of("op", "add", "path", "coupon", "value", "X1"), Map.of("op", "remove", "path", "step"));
        Map<?, ?> updated = exchange(HttpMethod.POST, "/session", patches, Map.class, session).getBody();
        assertEquals(List.of("basket", "coupon", "language"), names(updated));
        assertEquals(Map.of("name", "coupon", "value", "X1", "valueType", "String"), updated.get("coupon"));
        // a patch the service refuses is not retried, reaches the caller as its error and changes nothing
        assertEquals(500, exchange(HttpMethod.POST, "/session", List.of(Map.of("op", "remove", "path", "step")), String.class,
                session).getStatusCodeValue());
        // Two PATCH requests in all: the accepted one and the refused one, which is sent once with
        // no retry.
        assertEquals(2, SERVER.requestCount("PATCH /applicationContext"));
        assertEquals(updated, get("/session", Map.class, session));
    }

    @Test
    void a4TraceContextThroughClientAndFilter() {
        HttpHeaders session = headers("Initiator-Authorization", jwt("{\"sub\":\"a4\"}"), "Mellano-Context-Id", "ctx-trace");
        // The trace context of ctx-trace starts with traceId t-0.
        assertEquals(Map.of("parameter", List.of(Map.of("name", "traceId", "value", "t-0", "valueType", "String"))),
                get("/trace", Map.class, session));
        Map<String, Object> trace = Map.of("parameter", List.of(Map.of("name", "traceId", "value", "t-1", "valueType", "String")));
        // The PUT replaces the whole parameter list, which the following GET confirms.
        exchange(HttpMethod.PUT, "/trace", trace, Void.class, session);
        assertEquals(trace, get("/trace", Map.class, session));

        // traceId and campaign from the query string appear in the returned trace, and other does
        // not. A Set is used because the order of the list is not fixed.
        Map<?, ?> filtered = get("/trace?traceId=t-2&campaign=spring&other=x", Map.class, session);
        assertEquals(Set.of(Map.of("name", "campaign", "value", "spring", "valueType", "String"),
                Map.of("name", "traceId", "value", "t-2", "valueType", "String")), Set.copyOf((List<?>) filtered.get("parameter")));
    }

    @Test
    void a5CallerAndAuthenticationFacts() {
        String initiator = jwt("{\"sub\":\"a5\"}");
        // With the SERVICE token, the caller counts as external, holds svc-reader, and the session
        // ctx-customer is authenticated.
        assertEquals(Map.of("external", true, "inServiceRoles", true, "authenticated", true), get("/caller?role=svc-reader",
                Map.class, headers("Authorization", SERVICE, "Initiator-Authorization", initiator, "Mellano-Context-Id", "ctx-customer")));
        // A token with only svc-reader and no apigw role is not external, lacks svc-writer, and
        // ctx-session is not authenticated.
        assertEquals(Map.of("external", false, "inServiceRoles", false, "authenticated", false), get("/caller?role=svc-writer",
                Map.class, headers("Authorization", "Bearer " + jwt("{\"roles\":[\"svc-reader\"]}"),
                        "Initiator-Authorization", initiator, "Mellano-Context-Id", "ctx-session")));
    }

    @Test
    void a6RetriesAsEntrySaysAndCachesForTheTtl() throws InterruptedException {
        // retrieveServiceContext's entry retries FeignException.NotFound three times; the caller gets null
        assertFalse(inRole("billing-admin", headers("Authorization", SERVICE, "Service-Context-Id", "svc-unknown")));
        // All three attempts, the first call included, reach the service.
        assertEquals(3, SERVER.requestCount("GET /serviceContext/svc-unknown"));
        // retrieveApplicationContextById keeps the default entry, which does not retry a 404
        String initiator = jwt("{\"sub\":\"a6\"}");
        // When the context is not found, customer data falls back to the initiator JWT's claims.
        assertEquals(Map.of("sub", "a6"), get("/customer", Map.class, headers("Initiator-Authorization", initiator,
                "Mellano-Context-Id", "ctx-unknown")));
        // A single request, so the default entry did not retry the 404.
        assertEquals(1, SERVER.requestCount("GET /applicationContext/ctx-unknown"));

        HttpHeaders service = headers("Authorization", SERVICE, "Service-Context-Id", "svc-ttl");
        assertTrue(inRole("order-admin", service));
        // The second check is answered from the cache, so the service sees one request.
        assertTrue(inRole("order-admin", service));
        assertEquals(1, SERVER.requestCount("GET /serviceContext/svc-ttl"));
        // The sleep must outlast the cache lifetime of the test configuration; after it, the next
        // check fetches the service context again.
        Thread.sleep(1100);
        assertTrue(inRole("order-admin", service));
        assertEquals(2, SERVER.requestCount("GET /serviceContext/svc-ttl"));
    }

    /**
     * Returns the sorted keys of a result map, so comparisons ignore map order.
     */
    private static List<String> names(Map<?, ?> parameters) {
        return parameters.keySet().stream().map(String::valueOf).sorted().collect(Collectors.toList());
    }
}
