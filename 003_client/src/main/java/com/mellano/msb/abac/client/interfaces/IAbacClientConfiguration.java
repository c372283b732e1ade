/*
 * Declares the client's settings: service name, context roles, two topic names, a scheduler task
 * name and an enabled switch.
 */
package com.mellano.msb.abac.client.interfaces;

import java.util.List;

public interface IAbacClientConfiguration {

	public String getServiceName();
	
	public List<String> getServiceContextRoles();
	
	public String getInitializeTopicName();
	
	public String getSchedulerTaskName();
	
	public String getFinalizeTopicName();
	
	public boolean isClientEnabled();
	
}
