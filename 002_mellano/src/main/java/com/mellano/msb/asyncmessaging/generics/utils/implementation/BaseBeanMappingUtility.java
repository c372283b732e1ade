/*
 * Builds a new HashMap holding the same beans, keyed by the result of mapBy instead of their
 * original keys. The input map is not modified.
 */
package com.mellano.msb.asyncmessaging.generics.utils.implementation;

import com.mellano.msb.asyncmessaging.generics.utils.interfaces.IBaseBeanMappingUtility;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class BaseBeanMappingUtility implements IBaseBeanMappingUtility {
    @Override
    public <T> Map<String, T> recreateBeansMap(Map<String, T> inputBeanMap, Function<T, String> mapBy) {
        Map<String, T> newMap = new HashMap<>();
        for ( Map.Entry<String, T> entry : inputBeanMap.entrySet()) {
            String newKey = mapBy.apply(entry.getValue());
            // Beans that map to the same key overwrite each other, so the last one iterated wins.
            newMap.put(newKey, entry.getValue());
        }
        return newMap;
    }
}
