package com.mellano.digital.ms.applicationcontext.ck.resources;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import feign.Feign;
import feign.Retryer;

/**
 * Builds a Feign client of the service at the base path, with the Jackson mapper of the models.
 */
public class ApiClient {

    private String basePath;
    private ObjectMapper objectMapper = createObjectMapper();
    private Feign.Builder feignBuilder = Feign.builder();

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * Reads java.time values and ignores unknown properties; null fields are not written.
     */
    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public void setFeignBuilder(Feign.Builder feignBuilder) {
        this.feignBuilder = feignBuilder;
    }

    /**
     * Feign itself never retries: each operation is retried by
     * ApplicationcontextManagementServiceApiWithRetryImpl as its retry entry says.
     */
    public <T> T buildClient(Class<T> clientClass) {
        return feignBuilder.retryer(Retryer.NEVER_RETRY).target(clientClass, basePath);
    }

    private static ObjectMapper createObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        mapper.registerModule(new JavaTimeModule());
        return mapper;
    }
}
