/*
 * Runs a one-shot demonstration. main starts an embedded Kafka broker and the Application Context
 * Management server on a free loopback port, passes their addresses to Spring through system
 * properties, then starts the application. It publishes a greeting keyed "greeting-1" through
 * IPublisher on GreetingsTopic. GreetingListener receives the greeting on "greetings-in" and hands
 * it on through delegate(...). GreetingDelegate formats the text with the consumed Kafka headers
 * and the record position and completes a future, which main waits on before shutting everything
 * down.
 */
package com.mellano.example;

import com.mellano.digital.ms.applicationcontext.stub.ApplicationContextManagementServer;
import com.mellano.msb.asyncmessaging.delegate.BaseDelegate;
import com.mellano.msb.asyncmessaging.message.MessageHolder;
import com.mellano.msb.asyncmessaging.message.intf.IMessageInfo;
import com.mellano.msb.asyncmessaging.publish.IPublisher;
import com.mellano.msb.asyncmessaging.publish.ITopicPublish;
import com.mellano.msb.asyncmessaging.subscribe.BaseHandleMessage;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.messaging.SubscribableChannel;

/**
 * A service that takes the parts by auto-configuration. It starts an embedded Kafka broker and the
 * Application Context Management stand-in on loopback, publishes one greeting through IPublisher,
 * prints it as its delegate receives it, and exits.
 */
@SpringBootApplication
@EnableBinding({ ExampleApplication.GreetingsTopic.class, ExampleApplication.GreetingsSink.class })
public class ExampleApplication {

    // Overrides publish to name the output channel; passing this interface to publishWithKey
    // selects it.
    public interface GreetingsTopic extends ITopicPublish {
        @Override
        @Output("greetings-out")
        SubscribableChannel publish();
    }

    public interface GreetingsSink {
        @Input("greetings-in")
        SubscribableChannel subscribe();
    }

    public static class Greeting {
        public String text;
    }

    public static class GreetingListener extends BaseHandleMessage<MessageHolder> {
        @Override
        @StreamListener("greetings-in")
        public void handle(MessageHolder message) {
            delegate(message);
        }
    }

    public static class GreetingDelegate extends BaseDelegate<Greeting> {
        /**
         * Completed once with the formatted line; main blocks on it.
         */
        final CompletableFuture<String> received = new CompletableFuture<>();
        @Autowired
        private ObjectProvider<IMessageInfo> messageInfo;

        @Override
        public void execute(Greeting greeting) {
            // The message information is looked up through the ObjectProvider at each call rather
            // than injected as a field.
            IMessageInfo info = messageInfo.getObject();
            Map<String, Object> headers = info.getConsumedKafkaHeadres();
            received.complete(String.format("Received \"%s\": event id %s, type %s, topic %s, partition %d, offset %d",
                    greeting.text, headers.get("fndEventId"), headers.get("fndEventType"), info.getTopic(),
                    info.getPartition(), info.getOffset()));
        }
    }

    @Bean
    public GreetingListener greetingListener() {
        return new GreetingListener();
    }

    @Bean
    public GreetingDelegate greetingDelegate() {
        return new GreetingDelegate();
    }

    public static void main(String[] args) throws Exception {
        // Arguments: one broker, no controlled shutdown, one partition per topic, and the topic
        // "greetings"; afterPropertiesSet starts it.
        EmbeddedKafkaBroker kafka = new EmbeddedKafkaBroker(1, false, 1, "greetings");
        kafka.afterPropertiesSet();
        // Port 0 lets the server pick a free port; the contexts are read from contexts.json on the
        // classpath.
        ApplicationContextManagementServer contexts = ApplicationContextManagementServer
                .start(ExampleApplication.class.getResourceAsStream("/contexts.json"), 0);
        // Set before SpringApplication.run so the properties are in place when the context reads
        // its configuration.
        System.setProperty("example.kafka-brokers", kafka.getBrokersAsString());
        System.setProperty("example.contexts-url", contexts.getUrl());
        try (ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args)) {
            Greeting greeting = new Greeting();
            greeting.text = "Hello from the example";
            context.getBean(IPublisher.class).publishWithKey(GreetingsTopic.class, greeting, "greeting-1");
            // Throws a TimeoutException if the delegate has not received the greeting within 60
            // seconds.
            System.out.println(context.getBean(GreetingDelegate.class).received.get(60, TimeUnit.SECONDS));
        } finally {
            contexts.stop();
            kafka.destroy();
        }
        // Ends the JVM even if threads started during the run are still alive.
        System.exit(0);
    }
}
