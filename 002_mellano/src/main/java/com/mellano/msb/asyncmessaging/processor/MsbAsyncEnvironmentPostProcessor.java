package com.mellano.msb.asyncmessaging.processor;

import com.mellano.msb.asyncmessaging.strategy.ResourcePartitionKeyExtractorStrategy;

import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.PropertySource;

/**
 * 
 * Environment post processor that alters the default property source. Unless already present, it adds the entity-type
 * value to the spring.cloud.stream.kafka.binder.headers[?] property, at the first index not yet used in the environment,
 * and sets the output binding's partition key extractor class.
 * 
 */
public class MsbAsyncEnvironmentPostProcessor implements EnvironmentPostProcessor {
	
	// takes all the configured properties and is used both to get them as well as to set the new ones with modified values
	private static final String						  PROPERTY_SOURCE_NAME									= "defaultProperties";
	private static final String                       KAFKA_BINDER_HEADERS                                  = "spring.cloud.stream.kafka.binder.headers";
	private static final String PARTITION_KEY_CLASS_PROPERTY = "spring.cloud.stream.bindings.output.partitionKeyExtractorClass";
    private static final String RESOURCE_PARTITION_KEY_EXTRACTION_STRATEGY_CLASS = ResourcePartitionKeyExtractorStrategy.class.getCanonicalName();

	/** Adds the entity-type Kafka binder header and the partition key extractor class to the default properties,
	 * unless they are already present there.
	 *
	 * @param environment
	 *            the environment whose default property source is modified
	 * @param application
	 *            object of SpringApplication type
	 */
	@Override
	public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {

		Map<String, Object> configMap;
		// Only the "defaultProperties" source is read and changed. If it is missing or not
		// map-backed, nothing is added.
		PropertySource<?> defaultPropertySource = environment.getPropertySources().get(PROPERTY_SOURCE_NAME);

		// do nothing unless it is a MapPropertySource
		if (defaultPropertySource instanceof MapPropertySource) {
			// check if the value was already provided
			if (!entityTypeHeaderPropertyAlreadyPresent((MapPropertySource) defaultPropertySource)) {
				// get the property value for modification
				configMap = ((MapPropertySource) defaultPropertySource).getSource();
				// The index comes from the whole environment, so the new entry does not overwrite
				// a header from any source. With headers[0] and headers[1] set, it goes to
				// headers[2]. The put writes into the source's backing map, which must be mutable.
				configMap.put(KAFKA_BINDER_HEADERS + "[" + findStartIndex(environment) + "]", "entity-type");
			}

			// An extractor class already set in defaultProperties is kept; otherwise the resource
			// strategy class is used.
			if (!partitionExtractorClassPropertyAlreadyPresent((MapPropertySource) defaultPropertySource)) {
				configMap = ((MapPropertySource) defaultPropertySource).getSource();
				configMap.put(PARTITION_KEY_CLASS_PROPERTY, RESOURCE_PARTITION_KEY_EXTRACTION_STRATEGY_CLASS);
			}
		}
	}

	/**
	 * Probes headers[0] up to headers[n-1], where n is the number of property names in the source,
	 * and matches "entity-type" exactly.
	 */
	private boolean entityTypeHeaderPropertyAlreadyPresent(MapPropertySource defaultPropertySource) {

		String propertyValue;
		int index = 0;
		String[] names = defaultPropertySource.getPropertyNames();

		for (int i = 0; i < names.length; i++) {
			propertyValue = (String) defaultPropertySource.getProperty(KAFKA_BINDER_HEADERS + "[" + index++ + "]");
			if (propertyValue != null && propertyValue.equals("entity-type")) {
				return true;
			}
		}
		return false;
	}

	private boolean partitionExtractorClassPropertyAlreadyPresent(MapPropertySource defaultPropertySource) {

		String[] names = defaultPropertySource.getPropertyNames();
		for (int i = 0; i < names.length; i++) {
			String propertyValue = (String) defaultPropertySource.getProperty(PARTITION_KEY_CLASS_PROPERTY);
			if (propertyValue != null) {
				return true;
			}
		}
		return false;
	}

	// find the first unused index for the property
	private int findStartIndex(ConfigurableEnvironment environment) {

		// Stops at the first missing index, so with headers[0] and headers[2] set the result is 1.
		int index = 0;
		// iterate until all indexes are traversed
		while (environment.getProperty(KAFKA_BINDER_HEADERS + "[" + index + "]") != null) {
			index++;
		}
		return index;
	}
}
