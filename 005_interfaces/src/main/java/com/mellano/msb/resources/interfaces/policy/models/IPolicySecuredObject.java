/*
 * Mutable holder that pairs an id and a type string with an arbitrary Object value;
 * IPolicyDecisionRequest carries one of these.
 */
package com.mellano.msb.resources.interfaces.policy.models;

public interface IPolicySecuredObject {

	public String getId();
	
	public void setId(String id);
	
	public String getType();
	
	public void setType(String type);

	public Object getValue();
	
	public void setValue(Object value);
}
