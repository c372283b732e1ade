/*
 * Declares one generic operation that returns a name-keyed bean map, given such a map and a
 * function from bean to service name.
 */
package com.mellano.msb.asyncmessaging.generics.utils.interfaces;

import java.util.Map;
import java.util.function.Function;

public interface IBaseBeanMappingUtility {
	public <T> Map<String, T> recreateBeansMap(Map<String, T> beansMap,Function<T, String> serviceNameFromBeanGetterFunc);
}
