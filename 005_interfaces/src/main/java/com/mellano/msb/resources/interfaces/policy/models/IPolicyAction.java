/*
 * Mutable model of one policy action, made up of a type string, a message id and a list of
 * IPolicyActionParameter entries.
 */
package com.mellano.msb.resources.interfaces.policy.models;

import java.util.List;

public interface IPolicyAction {

	public String getType();

	public void setType(String type);
	
	public String getMessageId();
	
	public void setMessageId(String messageId);
	
	public List<IPolicyActionParameter> getParameters();
	
	public void setParameters(List<IPolicyActionParameter> parameters);
	
}
