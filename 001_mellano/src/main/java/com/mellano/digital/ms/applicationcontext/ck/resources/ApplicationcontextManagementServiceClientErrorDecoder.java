package com.mellano.digital.ms.applicationcontext.ck.resources;

import com.fasterxml.jackson.databind.ObjectMapper;

import feign.FeignException;
import feign.Response;
import feign.codec.ErrorDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns an error answer into the FeignException of its status (FeignException.NotFound for 404,
 * ...), which retry entries can name, and logs the service's error message. The exception is not a
 * HystrixBadRequestException, so Hystrix wraps it in the HystrixRuntimeException callers catch.
 */
public class ApplicationcontextManagementServiceClientErrorDecoder implements ErrorDecoder {

    private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationcontextManagementServiceClientErrorDecoder.class);

    private final ObjectMapper objectMapper;

    public ApplicationcontextManagementServiceClientErrorDecoder(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public Exception decode(String methodKey, Response response) {
        FeignException exception = FeignException.errorStatus(methodKey, response);
        LOGGER.debug("{} failed with status {}: {}", methodKey, response.status(), errorMessage(exception));
        return exception;
    }

    /**
     * The message of an error body such as {"code":404,"reason":"Not Found","message":"..."}, else
     * the body as it came.
     */
    private String errorMessage(FeignException exception) {
        String body = exception.contentUTF8();
        try {
            return objectMapper.readTree(body).path("message").asText(body);
        } catch (Exception e) {
            return body;
        }
    }
}
