package com.mellano.msb.asyncmessaging.dataconsistency.settings;

import com.mellano.msb.repository.interfaces.dataconsistency.IResourceManagmentSettingsAdditionalMappers;

/**
 * A further message for the events of a resource DTO: the mapper bean that builds it from the event
 * and the topic interface (fully qualified name) it is published on.
 */
public class ResourceManagmentSettingsAdditionalMappers implements IResourceManagmentSettingsAdditionalMappers {

	private String eventToMessageMapperBeanName;
	private String publisherTopicInterface;

	@Override
	public String getEventToMessageMapperBeanName() {
		return eventToMessageMapperBeanName;
	}

	public void setEventToMessageMapperBeanName(String eventToMessageMapperBeanName) {
		this.eventToMessageMapperBeanName = eventToMessageMapperBeanName;
	}

	@Override
	public String getPublisherTopicInterface() {
		return publisherTopicInterface;
	}

	public void setPublisherTopicInterface(String publisherTopicInterface) {
		this.publisherTopicInterface = publisherTopicInterface;
	}
}
