/*
 * Mutable message id and text; this type is the value type of IPolicyDecisionResult's messages
 * map.
 */
package com.mellano.msb.resources.interfaces.policy.models;

public interface IPolicyRestrictionMessage {

	public String getId();

	public void setId(String Id);
	
	public String getMessageText();

	public void setMessageText(String messageText);
}
