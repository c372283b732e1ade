/*
 * Declares the Spring beans for building and serializing asynchronous messages. These are
 * property-bound configuration objects for the async and JSON serialization prefixes, two
 * partition-key extractor strategies, two object mappers and a message builder factory. The
 * builder factory receives the AsyncMessagingObjectMapper bean as a method parameter, so it uses
 * whichever mapper the conditional registration leaves in the context. When the class is loaded as
 * auto-configuration, AutoConfigureBefore processes it ahead of Jackson's auto-configuration.
 */
package com.mellano.msb.asyncmessaging.config;

import com.mellano.msb.asyncmessaging.configuration.AsyncMessageSerializationConfiguration;
import com.mellano.msb.asyncmessaging.json.AsyncMessagingObjectMapper;
import com.mellano.msb.asyncmessaging.json.AsyncMsfMessagingObjectMapper;
import com.mellano.msb.asyncmessaging.message.builder.MessageBuilderFactory;
import com.mellano.msb.asyncmessaging.message.builder.intf.IMessageBuilderFactory;
import com.mellano.msb.asyncmessaging.message.resource.ResourcesPartitionKeyExtractor;
import com.mellano.msb.asyncmessaging.strategy.PartitionContextKeyExtractorStrategy;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.stream.binder.PartitionKeyExtractorStrategy;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@AutoConfigureBefore(JacksonAutoConfiguration.class)
public class MsbAsyncMessagingBuilderConfig {

	/**
	 * The async prefix means keys under async.messages are bound through setMessages into
	 * AsyncConfig's list.
	 */
	@Bean
	@ConfigurationProperties(prefix = "async")
	public AsyncConfig asyncConfig() {
		return new AsyncConfig();
	}

	/**
	 * Two beans share the PartitionKeyExtractorStrategy type, so an injection point that asks by
	 * type alone sees both and must choose one by name.
	 */
	@Bean
	public PartitionKeyExtractorStrategy ms360PartitionContextKeyExtractorStrategy() {
		return new PartitionContextKeyExtractorStrategy();
	}

	/**
	 * @deprecated scheduled for removal.
	 * @return the resources partition key extractor
	 */
	@Bean
	@Deprecated(since = "6.8.0", forRemoval = true)
	public PartitionKeyExtractorStrategy msbPartitionKeyExtractorStrategy() {
		return new ResourcesPartitionKeyExtractor();
	}

	/**
	 * Created only when the context has no other AsyncMessagingObjectMapper bean, so an
	 * application-defined mapper replaces this default.
	 */
	@ConditionalOnMissingBean
	@Bean
	public AsyncMessagingObjectMapper asyncMessagingObjectMapper() {
		return new AsyncMessagingObjectMapper();
	}

	/**
	 * Bound from the com.mellano.msb.async.serialization.json properties.
	 */
	@Bean
	@ConfigurationProperties(prefix = "com.mellano.msb.async.serialization.json")
	public AsyncMessageSerializationConfiguration asyncMessageConfiguration() {
		return new AsyncMessageSerializationConfiguration();
	}

	/**
	 * Unlike the mapper above, this mapper has no ConditionalOnMissingBean guard and is always
	 * registered.
	 */
	@Bean
	public AsyncMsfMessagingObjectMapper asyncMsfMessagingObjectMapper() {
		return new AsyncMsfMessagingObjectMapper();
	}

	/**
	 * Registered under the name asyncMessageBuilderFactory; the parameter resolves to the
	 * AsyncMessagingObjectMapper bean in the context, either the default above or a replacement.
	 */
	@Bean("asyncMessageBuilderFactory")
	public IMessageBuilderFactory messageBuilderFactory(AsyncMessagingObjectMapper asyncMessagingObjectMapper) {
		return new MessageBuilderFactory(asyncMessagingObjectMapper);
	}

}
