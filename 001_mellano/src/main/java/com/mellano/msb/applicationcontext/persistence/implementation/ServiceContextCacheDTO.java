/*
 * Cache entry for a service context, holding its service name and roles. The id and key are
 * inherited. Storing it lets role checks for the same Service-Context-Id reuse it until the entry
 * expires.
 */
package com.mellano.msb.applicationcontext.persistence.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IServiceContextCacheDTO;

import java.util.LinkedList;
import java.util.List;

/**
 * A service context, cached by its id.
 */
public class ServiceContextCacheDTO extends AbstractContextCacheDTO implements IServiceContextCacheDTO {

	/**
	 * Starts empty, so an entry created without setRoles has no roles rather than null.
	 */
	private List<String> roles = new LinkedList<>();

	private String serviceName;

	@Override
	public List<String> getRoles() {
		return roles;
	}

	@Override
	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
