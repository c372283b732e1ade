package com.mellano.digital.ms.applicationcontext.ck.resources;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;

/**
 * Used when the JWT validation type is FAKE: adds an unsigned bearer JWT (algorithm none) to each
 * request, as a service that does not verify tokens accepts.
 */
public class ApplicationcontextManagementServiceFakeJwtAuthorization implements RequestInterceptor {

    private static final String HEADER = "{\"alg\":\"none\",\"typ\":\"JWT\"}";

    @Override
    public void apply(RequestTemplate template) {
        String claims = "{\"sub\":\"applicationcontext-management-service-client\",\"iss\":\"FAKE\",\"iat\":"
                + Instant.now().getEpochSecond() + "}";
        template.header("Authorization", "Bearer " + encode(HEADER) + "." + encode(claims) + ".");
    }

    private static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
