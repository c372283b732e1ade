/*
 * Stand-in for the auto-configuration of the msbase libraries (outside code): the beans a service
 * gets from them, with the in-memory Couchbase stand-in.
 */
package com.mellano.msbase.config;

import com.mellano.msbase.persistence.couchbase.IApplicationContextCouchbaseHelper;
import com.mellano.msbase.persistence.couchbase.InMemoryApplicationContextCouchbaseHelper;
import com.mellano.msbase.resource.header.interfaces.IRequestHeadersInterceptor;
import com.mellano.msbase.resource.header.interfaces.IResponseMapper;
import com.mellano.msbase.resource.lock.interfaces.IEtagRequestMapper;

import feign.Feign;
import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixCommandProperties.ExecutionIsolationStrategy;

import feign.hystrix.HystrixFeign;
import feign.okhttp.OkHttpClient;
import feign.hystrix.SetterFactory;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MsBaseStubConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public IApplicationContextCouchbaseHelper applicationContextCouchbaseHelper() {
        return new InMemoryApplicationContextCouchbaseHelper();
    }

    @Bean
    @ConditionalOnMissingBean
    public IRequestHeadersInterceptor requestHeadersInterceptor() {
        return new IRequestHeadersInterceptor() {
        };
    }

    @Bean
    @ConditionalOnMissingBean
    public IEtagRequestMapper etagRequestMapper() {
        return new IEtagRequestMapper() {
        };
    }

    @Bean
    @ConditionalOnMissingBean
    public IResponseMapper responseMapper() {
        return new IResponseMapper() {
        };
    }

    /**
     * The calls run as Hystrix commands on the caller's thread, so that its security context reaches
     * the header interceptors. The OkHttp client can send PATCH.
     */
    @Bean
    @ConditionalOnMissingBean
    public Feign.Builder feignBuilder() {
        SetterFactory setterFactory = new SetterFactory.Default();
        return HystrixFeign.builder().client(new OkHttpClient()).setterFactory((target, method) -> setterFactory.create(target, method)
                .andCommandPropertiesDefaults(HystrixCommandProperties.Setter()
                        .withExecutionIsolationStrategy(ExecutionIsolationStrategy.SEMAPHORE)));
    }
}
