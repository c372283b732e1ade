/*
 * Builds the Feign client for the applicationcontext management service and registers the
 * retry-capable variant as the primary bean. The client bean reads the URL and timeouts from the
 * properties bean. It then sets Jackson encoding and decoding, the error decoder, and the header
 * and ETag interceptors on the injected Feign builder, and picks an authorization interceptor from
 * the JWT validation settings. The retry interface extends the plain API interface, so both beans
 * match that type, and @Primary decides which one plain injection gets.
 */
package com.mellano.digital.ms.applicationcontext.ck.resources.config;

import com.mellano.digital.ms.applicationcontext.ck.resources.ApiClient;
import com.mellano.digital.ms.applicationcontext.ck.resources.ApplicationcontextManagementServiceApiWithRetryImpl;
import com.mellano.digital.ms.applicationcontext.ck.resources.ApplicationcontextManagementServiceClientErrorDecoder;
import com.mellano.digital.ms.applicationcontext.ck.resources.ApplicationcontextManagementServiceFakeJwtAuthorization;
import com.mellano.digital.ms.applicationcontext.ck.resources.interfaces.ApplicationcontextManagementServiceApi;
import com.mellano.digital.ms.applicationcontext.ck.resources.interfaces.ApplicationcontextManagementServiceApiWithRetry;
import com.mellano.msbase.resource.header.interfaces.IRequestHeadersInterceptor;
import com.mellano.msbase.resource.header.interfaces.IResponseMapper;
import com.mellano.msbase.resource.lock.interfaces.IEtagRequestMapper;
import com.mellano.msnext.securityjwt.JwtServiceFeignRequestInterceptor;
import com.mellano.msnext.securityjwt.JwtServiceTokenProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Feign;
import feign.Request;
import feign.ResponseMapper;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;

import java.util.Optional;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.retry.annotation.EnableRetry;

@EnableRetry
@Configuration
@EnableConfigurationProperties
public class ApplicationcontextManagementServiceApiConfig {
    /**
     * Compared with the validation type to decide whether the fake JWT interceptor is used.
     */
    private final String FAKE_CONSTANT = "FAKE";

    private static final Logger logger = LoggerFactory.getLogger(ApplicationcontextManagementServiceApiConfig.class);
    @Value("${com.mellano.msnext.securityjwt.jwt.validation.type:REAL}")
    private String validationType;
    /**
     * Defaults to empty. A non-empty test JWT keeps the fake interceptor off even when the type is
     * FAKE.
     */
    @Value("${com.mellano.msnext.securityjwt.testing.test-service-jwt:}")
    private String testJwt;
    @Inject
    Feign.Builder fb;
    @Inject
    IResponseMapper responseMapper;
    @Inject
    IEtagRequestMapper etagRequestInterceptor;
    @Inject
    IRequestHeadersInterceptor requestHeadersInterceptor;
    /**
     * Spring injects an empty Optional when no token provider bean exists, which leads to the
     * warning branch below rather than a startup failure.
     */
    @Inject
    private Optional<JwtServiceTokenProvider> jwtServiceTokenProvider;

    @Bean
    public ApplicationcontextManagementServiceApi beanConfigApplicationcontextManagementServiceApi() {
        ApiClient apiCli = new ApiClient();
        // Calling the bean method inside this @Configuration class returns the Spring-managed,
        // property-bound configuration bean, not a fresh unbound instance.
        apiCli.setBasePath(applicationcontextManagementServiceConfiguration().getUrl());
        // The encoder gets its own copy of the client's ObjectMapper, while the decoder and error
        // decoder share the original.
        ObjectMapper objMapperCopy = apiCli.getObjectMapper().copy();
        fb.encoder(new JacksonEncoder(objMapperCopy));
        // The injected IResponseMapper must also be a Feign ResponseMapper, or this cast throws
        // ClassCastException when the bean is created.
        fb.mapAndDecode(((ResponseMapper) responseMapper)::map, new JacksonDecoder(apiCli.getObjectMapper()));
        fb.errorDecoder(new ApplicationcontextManagementServiceClientErrorDecoder(apiCli.getObjectMapper()));
        fb.requestInterceptor(etagRequestInterceptor);
        fb.requestInterceptor(requestHeadersInterceptor);
        fb.options(new Request.Options(applicationcontextManagementServiceConfiguration().getFeignConnectTimeOutMillis(),
            applicationcontextManagementServiceConfiguration().getFeignReadTimeoutMillis()));


        // Example: type FAKE with no test JWT adds the fake interceptor. Type REAL (the default),
        // or FAKE with a test JWT set, falls through to the token provider.
        if (FAKE_CONSTANT.equals(validationType) && testJwt.isEmpty()) {
            fb.requestInterceptor(new ApplicationcontextManagementServiceFakeJwtAuthorization());
        } else {
            if (jwtServiceTokenProvider.isPresent()) {
                fb.requestInterceptor (JwtServiceFeignRequestInterceptor.builder().serviceJwtProvider(jwtServiceTokenProvider.get()).build());
            } else {
                logger.warn("No bearer token is being added to the feign request, this might be due to not setting the 'com.mellano.msnext.securityjwt.jwt.validation.type' to 'FAKE' or no bean of type com.mellano.msnext.securityjwt.JwtServiceTokenProvider was found");
            }
        }

        logger.debug("Feign.Builder instance is of {}", fb.getClass().getCanonicalName());
        apiCli.setFeignBuilder(fb);
      // The builder must be set on the ApiClient before buildClient so the client carries every
      // setting applied above.
      return apiCli.buildClient(ApplicationcontextManagementServiceApi.class);
    }

    @Bean
    public ApplicationcontextManagementServiceApiConfiguration applicationcontextManagementServiceConfiguration() {
        return new ApplicationcontextManagementServiceApiConfiguration();
    }

    @Bean
    @Primary
    public ApplicationcontextManagementServiceApiWithRetry applicationcontextManagementServiceWithRetry() {
        return new ApplicationcontextManagementServiceApiWithRetryImpl();
    }
}
