/*
 * Mutable model of one evaluated policy: its id and name, the actions it lists, the resources it
 * refers to, and restriction messages keyed by string.
 */
package com.mellano.msb.resources.interfaces.policy.models;

import java.util.List;
import java.util.Map;

public interface IPolicyDecisionResult {

	public String getPolicyId();
	public void setPolicyId(String policyid);
	
	public String getPolicyName();
	public void setPolicyName(String policyName);
	
	public List<IPolicyAction> getActions();
	public void setActions(List<IPolicyAction> actions);
	
	public Map<String,IPolicyRestrictionMessage> getMessages();
	public void setMessages(Map<String,IPolicyRestrictionMessage> messages);
	
	/**
	 * Unlike the other members, this takes an argument and has no setter, so its text is resolved
	 * per message id.
	 */
	public String getMessageText(String messageId);
	
	public List<IPolicyResource> getResources();
	public void setResources(List<IPolicyResource> resources);
}
