/*
 * Supplies the data consistency settings bundle as a Spring bean bound from the data-consistency
 * properties, unless the application defines its own IDataConsistencyConfigurationBundle.
 */
package com.mellano.msb.asyncmessaging.config;

import com.mellano.msb.asyncmessaging.dataconsistency.settings.DataConsistencyConfigurationBundle;
import com.mellano.msb.repository.interfaces.dataconsistency.IDataConsistencyConfigurationBundle;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MsbDataConsistencyConfig {

	/**
	 * Bound from the dataConsistency properties, the prefix of dataConsistency.limit and its
	 * neighbours.
	 */
	@Bean
	@ConditionalOnMissingBean
	@ConfigurationProperties(prefix = "data-consistency")
	public IDataConsistencyConfigurationBundle dataConsistencyConfigurationBundle() {
		return new DataConsistencyConfigurationBundle();
	}

}
