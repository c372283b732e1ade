package com.mellano.msb.repository.interfaces.dataconsistency;

import java.util.List;

/**
 * How the events of one resource type are published.
 */
public interface IResourceManagmentSettings {
	String getPublisherTopicInterface();

	String getDtoToResourceMapperBeanName();

	List<? extends IResourceManagmentSettingsAdditionalMappers> getAdditionalMappers();
}
