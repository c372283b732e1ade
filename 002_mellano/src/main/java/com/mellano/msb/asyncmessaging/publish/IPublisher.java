package com.mellano.msb.asyncmessaging.publish;

import com.mellano.msb.asyncmessaging.message.intf.IEventMetadata;

import java.util.Map;
import java.util.Optional;

/**
 * Publisher interface for sending messages to resource topics
 *
 */
public interface IPublisher {

    /**
     * Sends message to resource topic
     *
     * @param topicType        - Resource topic, must implement the ITopicPublish interface
     * @param resourceMessage  - Resource message to be sent
     */
    void publish(Class<? extends ITopicPublish> topicType, Object resourceMessage);

    /**
     * Sends several messages with the same event ID to resource topics.
     *
     * @param eventId                           Optional event id to override automatically generated ID
     * @param tmfResourcesPublicationModels     Publications - each holds topic and payload, and optional
     *                                          metadata, headers, destination and key.
     */
    void publishMultipleVersions(Optional<String> eventId, Publication... tmfResourcesPublicationModels);

    /**
     * Sends single message to resource topic, using the event ID from the publication metadata if present.
     *
     * @param tmfResourcesPublicationModel  - Publication - holds topic and payload, and optional
     *                                        metadata, headers, destination and key.
     */
    void publish(Publication tmfResourcesPublicationModel);

    /**
     * Sends message to resource topic with provided key
     *
     * @param topicType        - Resource topic, must implement the ITopicPublish interface
     * @param resourceMessage  - Resource message to be sent
     * @param key key to be added as an Kafka header
     */
    void publishWithKey(Class<? extends ITopicPublish> topicType, Object resourceMessage, String key);

    /**
     * Sends message to resource topic with provided headers
     *
     * @param topicType        - Resource topic, must implement the ITopicPublish interface
     * @param resourceMessage  - Resource message to be sent
     * @param headers headers for the published message
     */
    void publish(Class<? extends ITopicPublish> topicType, Object resourceMessage, Map<String, Object> headers);

    /**
     * Sends message to resource topic with a destination
     *
     * @param topicType        - Resource topic, must implement the ITopicPublish interface
     * @param resourceMessage  - Resource message to be sent
     * @param destination the name of the destination
     */
    void publish(Class<? extends ITopicPublish> topicType, Object resourceMessage, String destination);

    /**
     * Sends message to resource topic wrapped together with its metadata
     *
     * @param topicType        - Resource topic, must implement the ITopicPublish interface
     * @param payload          - the object to publish
     * @param eventMetadata    - Metadata object for the payload object
     */
    void publish(Class<? extends ITopicPublish> topicType, Object payload, IEventMetadata eventMetadata);
}
