package com.mellano.msb.repository.interfaces.dataconsistency;

/**
 * A further message published for an event: the bean name of its mapper and the topic interface.
 */
public interface IResourceManagmentSettingsAdditionalMappers {
	String getEventToMessageMapperBeanName();

	String getPublisherTopicInterface();
}
