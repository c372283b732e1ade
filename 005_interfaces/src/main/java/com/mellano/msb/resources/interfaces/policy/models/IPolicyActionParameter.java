/*
 * Mutable pair of a parameter name and a list of string values, so one name can carry several
 * values.
 */
package com.mellano.msb.resources.interfaces.policy.models;

import java.util.List;

public interface IPolicyActionParameter {

	public String getName();
	
	public void setName(String name);
	
	public List<String> getValue();
	
	public void setValue(List<String> value);
}
