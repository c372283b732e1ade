/*
 * Declares string key-value access: a read of a single key, a read of the whole map, and
 * propagate, which takes a map of request parameters.
 */
package com.mellano.msb.resources.interfaces.propagation;

import java.util.Map;

public interface IPropagationService {
	
	public String getValue(String key);
	
	public Map<String,String> getAll();

	public void propagate(Map<String, String> requestParam);

}
