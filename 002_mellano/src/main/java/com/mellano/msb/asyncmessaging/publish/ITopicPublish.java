package com.mellano.msb.asyncmessaging.publish;

import org.springframework.messaging.SubscribableChannel;

/**
 * This interface should be implemented by classes defining topics following the SC Streams convention.
 * Example of such class:
 *      <pre>
 *      {@code
 *      public interface TestTopic extends ITopicPublish {
 *          @Override
 *          @Output("test-topic")
 *          SubscribableChannel publish();
 *      }
 *      }
 *      </pre>
 * where test-topic is name of channel binding defined in as spring.cloud.stream.bindings
 *
 */
public interface ITopicPublish {
    /**
     * Returns the output channel bound to this topic. Publisher looks up the implementing bean and
     * sends on this channel.
     */
    SubscribableChannel publish();
}
