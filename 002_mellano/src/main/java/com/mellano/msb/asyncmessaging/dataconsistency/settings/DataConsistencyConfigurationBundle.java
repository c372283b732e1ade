package com.mellano.msb.asyncmessaging.dataconsistency.settings;

import com.mellano.msb.repository.interfaces.dataconsistency.IDataConsistencyConfigurationBundle;
import com.mellano.msb.repository.interfaces.dataconsistency.IResourceManagmentSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * The data-consistency publishing settings bound from dataConsistency.resourceManagmentSettingsMap,
 * keyed by the simple class name of the resource DTO.
 */
public class DataConsistencyConfigurationBundle implements IDataConsistencyConfigurationBundle {

	private Map<String, IResourceManagmentSettings> resourceManagmentSettingsMap = new HashMap<>();

	@Override
	public Map<String, IResourceManagmentSettings> getResourceManagmentSettingsMap() {
		return resourceManagmentSettingsMap;
	}

	/**
	 * Takes the concrete settings type, so the properties bind into it.
	 */
	public void setResourceManagmentSettingsMap(Map<String, ResourceManagmentSettings> resourceManagmentSettingsMap) {
		this.resourceManagmentSettingsMap = new HashMap<>(resourceManagmentSettingsMap);
	}
}
