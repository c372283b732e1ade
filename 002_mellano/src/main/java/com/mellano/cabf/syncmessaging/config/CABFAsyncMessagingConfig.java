/*
 * Registers TMF4EventEnricher as a Spring bean, so the container creates it and fills its injected
 * tracer field.
 */
package com.mellano.cabf.syncmessaging.config;

import com.mellano.cabf.syncmessaging.tmf.TMF4EventEnricher;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CABFAsyncMessagingConfig {

	@Bean
	public TMF4EventEnricher tMF4EventEnricher() {
		return new TMF4EventEnricher();
	}
	
	
}
