package com.mellano.msb.repository.interfaces.dataconsistency;

import java.util.Map;

/**
 * The publishing settings, keyed by the simple class name of the resource DTO.
 */
public interface IDataConsistencyConfigurationBundle {
	Map<String, IResourceManagmentSettings> getResourceManagmentSettingsMap();
}
