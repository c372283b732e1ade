package com.mellano.msb.asyncmessaging.publish;

/**
 * THIS INTERFACE IS DEPRECATED and should not be used
 *
 * This interface should be implemented by classes defining the common resources topics.
 *
 * Example of such class: <pre> {@code
 * public interface ExampleResourceTopicResource extends ITopicResourcesPublish
 * {
 * 	&#064;Override
 * 	&#064;Output("example-another-topic")
 * 	SubscribableChannel publish();
 * }
 * } </pre>
 *
 *
 */
@Deprecated(since = "6.8.0", forRemoval = true)
public interface ITopicResourcesPublish extends ITopicPublish {

}
