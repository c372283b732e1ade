/*
 * Mutable pair of a path string and the list of string values held for that path.
 */
package com.mellano.msb.resources.interfaces.policy.models;

import java.util.List;

public interface IPolicyResourceVariable {

	public String getPath();

	public void setPath(String path);

	public List<String> getValue();

	public void setValue(List<String> value);

}
