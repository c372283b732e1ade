package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.wrapper.ITraceContextClient;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * These beans exist only when com.mellano.msb.trace-context.enabled is set.
 */
@ConditionalOnProperty("com.mellano.msb.trace-context.enabled")
@Configuration
public class MsbTraceContextConfig {

    /**
     * Properties under com.mellano.msb.trace-context are bound here, for example the trace
     * parameter list and the enabled flag.
     */
    @Bean
    @ConfigurationProperties(prefix = "com.mellano.msb.trace-context")
    public ITraceContextConfiguration iTraceContextConfiguration() {
        return new TraceContextConfiguration();
    }

    @Bean
    public ITraceContextService iTraceContextService() {
        return new TraceContextService();
    }

    @Bean
    public ITraceContextClient iTraceContextClient() {
        return new TraceContextClient();
    }

    @Bean
    public IMapTraceContextToTraceContextDTO iMapTraceContextToTraceContextDTO() {
        return new MapTraceContextToTraceContextDTO();
    }
}
