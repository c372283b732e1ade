/*
 * Starts a fresh non-web TestApp context per test, seeding default properties, and checks what the
 * environment post-processor adds. It also exercises the partition key extractors. One extractor
 * is instantiated from the class named in the extractor property and two are obtained as beans.
 * Messages carry either a partition context key header or a resource message payload, and the
 * tests check which key each extractor returns or which error it raises. Each context is closed by
 * try-with-resources before the next test starts.
 */
package com.mellano.msb.asyncmessaging;

import com.mellano.msb.asyncmessaging.message.MessageHolder;
import com.mellano.msb.asyncmessaging.message.resource.ResourceCreateMessage;
import com.mellano.msb.asyncmessaging.testapp.TestApp;

import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.stream.binder.PartitionKeyExtractorStrategy;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.Environment;
import org.springframework.messaging.Message;
import org.springframework.messaging.support.MessageBuilder;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * M7: the partition key extractors and the defaults MsbAsyncEnvironmentPostProcessor adds to the
 * application's default properties.
 */
class PartitionKeysTest {

	/**
	 * Indexed list property: the test puts entries at [0] and checks whether a default was
	 * appended at [1].
	 */
	static final String HEADERS = "spring.cloud.stream.kafka.binder.headers";
	static final String EXTRACTOR = "spring.cloud.stream.bindings.output.partitionKeyExtractorClass";

	/**
	 * SpringApplicationBuilder.properties sets default properties, which are the lowest-precedence
	 * source, so the post-processor sees them as values already given.
	 */
	static ConfigurableApplicationContext run(String... defaultProperties) {
		return new SpringApplicationBuilder(TestApp.class).web(WebApplicationType.NONE).properties(defaultProperties).run();
	}

	/**
	 * MessageBuilder removes a header set to null, so passing null yields a message with no
	 * partition context key.
	 */
	static Message<?> message(Object payload, String partitionContextKey) {
		return MessageBuilder.withPayload(payload).setHeader("fndPartitionContextKey", partitionContextKey).build();
	}

	@Test
	void extractorsGiveTheKeyOrFail() throws Exception {
		// One header is given at [0]; the post-processor must append entity-type after it rather
		// than overwrite it.
		try (ConfigurableApplicationContext context = run(HEADERS + "[0]=x-origin")) {
			Environment environment = context.getEnvironment();
			assertThat(environment.getProperty(HEADERS + "[1]")).isEqualTo("entity-type");
			// This instance is built through its no-argument constructor, outside the context, so
			// it cannot rely on injected beans.
			PartitionKeyExtractorStrategy resources = (PartitionKeyExtractorStrategy) Class.forName(environment.getProperty(EXTRACTOR))
					.getDeclaredConstructor().newInstance();
			PartitionKeyExtractorStrategy contextKey = context.getBean("ms360PartitionContextKeyExtractorStrategy", PartitionKeyExtractorStrategy.class);
			PartitionKeyExtractorStrategy resourcesBean = context.getBean("msbPartitionKeyExtractorStrategy", PartitionKeyExtractorStrategy.class);

			// A numeric key becomes an Integer; "-7" keeps its sign.
			assertThat(contextKey.extractKey(message("p", "42"))).isEqualTo(42);
			assertThat(contextKey.extractKey(message("p", "-7"))).isEqualTo(-7);
			// 3000000000 is above the int maximum of 2147483647, so it comes back as a Long.
			assertThat(contextKey.extractKey(message("p", "3000000000"))).isEqualTo(3000000000L);
			// A key that does not parse as a number is returned as the original string.
			assertThat(contextKey.extractKey(message("p", "7-a"))).isEqualTo("7-a");
			// An empty key fails with IllegalStateException rather than returning the empty
			// string.
			assertThatThrownBy(() -> contextKey.extractKey(message("p", ""))).isInstanceOf(IllegalStateException.class);

			ResourceCreateMessage created = new ResourceCreateMessage("{}");
			created.setPartitionKey(5);
			// Both resource extractors read the partition key set on the resource message, here 5.
			assertThat(resources.extractKey(message(created, null))).isEqualTo(5);
			// The bean version unwraps a MessageHolder around the resource message.
			assertThat(resourcesBean.extractKey(message(new MessageHolder(null, created), null))).isEqualTo(5);
			// The class-instantiated version does not unwrap holders, and its error message names
			// the payload type.
			assertThatThrownBy(() -> resources.extractKey(message(new MessageHolder(null, created), null)))
					.hasMessageEndingWith("of type MessageHolder");
			// A payload that is neither a holder nor a resource message is refused, and the error
			// names its type.
			assertThatThrownBy(() -> resourcesBean.extractKey(message("text", null))).hasMessageEndingWith("of type String");
		}
	}

	@Test
	void givenDefaultsAreKept() {
		// Both defaults are supplied up front, so nothing is appended and the given extractor
		// class name stands.
		try (ConfigurableApplicationContext context = run(HEADERS + "[0]=entity-type", EXTRACTOR + "=com.example.OwnExtractor")) {
			assertThat(context.getEnvironment().getProperty(HEADERS + "[1]")).isNull();
			assertThat(context.getEnvironment().getProperty(EXTRACTOR)).isEqualTo("com.example.OwnExtractor");
		}
	}
}
