/*
 * Mutable name/value pair of single strings, unlike the list-valued action parameters and resource
 * variables.
 */
package com.mellano.msb.resources.interfaces.policy.models;

public interface IPolicyRestrictionFilter {
	public String getFilterName();

	public void setFilterName(String filterName);

	public String getFilterValue();

	public void setFilterValue(String filterValue);
}
