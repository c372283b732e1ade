package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.stub.ApplicationContextManagementServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Base of the web-context tests: the Application Context Management stand-in on a loopback port,
 * shared by every test class, and requests with JWT headers.
 */
@SpringBootTest(classes = ApplicationContextTestApp.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class WebContextTest {

    /**
     * Static, so one server is started at class initialisation and shared by every subclass and
     * Spring context for the rest of the JVM.
     */
    static final ApplicationContextManagementServer SERVER = startServer();

    @Inject
    TestRestTemplate rest;

    @DynamicPropertySource
    static void serverUrl(DynamicPropertyRegistry registry) {
        // Passed as a method reference, so the URL is read when the property is resolved.
        registry.add("services.applicationcontext-management-service.url", SERVER::getUrl);
    }

    private static ApplicationContextManagementServer startServer() {
        try (InputStream contexts = WebContextTest.class.getResourceAsStream("/contexts.json")) {
            // Port 0 takes any free port, and the resource stream is closed as soon as start
            // returns.
            return ApplicationContextManagementServer.start(contexts, 0);
        } catch (IOException e) {
            // Wrapped because a static initialiser cannot throw a checked exception.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * An unsigned JWT with the claims given as JSON.
     */
    static String jwt(String claims) {
        // Uses the URL-safe alphabet without padding, as JWT segments do. The signature segment is
        // left empty, so the token ends with a dot; for example, jwt("{}") ends in .e30.
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /**
     * Headers from name, value pairs.
     */
    static HttpHeaders headers(String... namesAndValues) {
        HttpHeaders headers = new HttpHeaders();
        // Takes the arguments two at a time, name then value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name. add rather than set keeps every value
        // when a name repeats.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            headers.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        return headers;
    }

    <T> T get(String path, Class<T> type, HttpHeaders headers) {
        // Sends no body and drops the status and headers; use exchange where the status matters.
        return exchange(HttpMethod.GET, path, null, type, headers).getBody();
    }

    <T> ResponseEntity<T> exchange(HttpMethod method, String path, Object body, Class<T> type, HttpHeaders headers) {
        return rest.exchange(path, method, new HttpEntity<>(body, headers), type);
    }
}
