package com.mellano.msb.asyncmessaging.dataconsistency.settings;

import com.mellano.msb.repository.interfaces.dataconsistency.IResourceManagmentSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * How the events of one resource DTO are published: the topic interface (fully qualified name) and
 * the mapper bean of the legacy strategies, and the additional mappers.
 */
public class ResourceManagmentSettings implements IResourceManagmentSettings {

	private String publisherTopicInterface;
	private String dtoToResourceMapperBeanName;
	private List<ResourceManagmentSettingsAdditionalMappers> additionalMappers = new ArrayList<>();

	@Override
	public String getPublisherTopicInterface() {
		return publisherTopicInterface;
	}

	public void setPublisherTopicInterface(String publisherTopicInterface) {
		this.publisherTopicInterface = publisherTopicInterface;
	}

	@Override
	public String getDtoToResourceMapperBeanName() {
		return dtoToResourceMapperBeanName;
	}

	public void setDtoToResourceMapperBeanName(String dtoToResourceMapperBeanName) {
		this.dtoToResourceMapperBeanName = dtoToResourceMapperBeanName;
	}

	@Override
	public List<ResourceManagmentSettingsAdditionalMappers> getAdditionalMappers() {
		return additionalMappers;
	}

	public void setAdditionalMappers(List<ResourceManagmentSettingsAdditionalMappers> additionalMappers) {
		this.additionalMappers = additionalMappers;
	}
}
