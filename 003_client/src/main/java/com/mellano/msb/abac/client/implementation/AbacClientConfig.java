/*
 * Declares the core beans of the ABAC client: the wrapper-facing client, the settings object and
 * the service that keeps the service context record. EnableRetry turns on Spring Retry processing
 * in the context.
 */
package com.mellano.msb.abac.client.implementation;

import com.mellano.msb.abac.client.interfaces.IAbacClientConfiguration;
import com.mellano.msb.abac.client.interfaces.IAbacClientService;
import com.mellano.msb.wrapper.IABACClient;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.retry.annotation.EnableRetry;

@EnableRetry
@Configuration
public class AbacClientConfig {


    @Bean
    public IABACClient iabacClient() {
        return new ABACClient();
    }

    /**
     * Properties under this prefix bind through the setters, e.g. com.mellano.msb.abac.serviceName
     * fills setServiceName.
     */
    @Bean
    @ConfigurationProperties(prefix = "com.mellano.msb.abac")
    public IAbacClientConfiguration iAbacClientConfiguration() {
        return new AbacClientConfiguration();
    }

    @Bean
    public IAbacClientService iAbacClientService() {
        return new AbacClientService();
    }


}
