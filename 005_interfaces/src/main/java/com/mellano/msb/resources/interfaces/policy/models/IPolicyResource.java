/*
 * Mutable model of a policy resource: a context type, a type and a list of variables, each of
 * which pairs a path with string values.
 */
package com.mellano.msb.resources.interfaces.policy.models;

import java.util.List;

public interface IPolicyResource {

	public String getContextType();

	public void setContextType(String contextType);

	public String getType();

	public void setType(String type);

	public List<IPolicyResourceVariable> getVariables();

	public void setVariables(List<IPolicyResourceVariable> variables);
}
