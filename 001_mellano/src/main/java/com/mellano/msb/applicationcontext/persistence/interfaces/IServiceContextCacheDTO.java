/*
 * Contract for a service context cache record holding a service name and its role names.
 */
package com.mellano.msb.applicationcontext.persistence.interfaces;

import java.util.List;

public interface IServiceContextCacheDTO extends IContextCacheDTO {

	public List<String> getRoles();

	public void setRoles(List<String> roles);

	public String getServiceName();

	public void setServiceName(String serviceName);

}
