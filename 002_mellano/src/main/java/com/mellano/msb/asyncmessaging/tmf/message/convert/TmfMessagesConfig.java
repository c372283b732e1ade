/*
 * Holds two settings lists from Spring Boot configuration with no prefix, so they bind from
 * top-level property names. One maps event types to class names and the other names deprecated
 * message classes. Both lookups return false while a setting is unbound.
 */
package com.mellano.msb.asyncmessaging.tmf.message.convert;

import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties
@Deprecated(since = "6.8.0", forRemoval = true)
public class TmfMessagesConfig {

    private Map<String, String> tmfEventTypeToClassMap;

    private List<String> deprecatedTmfMessageClasses;

    /**
     * Matches on the fully qualified name from getName, so a nested class must be listed with '$',
     * as in "a.B$C".
     */
    public boolean isDeprecatedClass(Class<?> type){
        return deprecatedTmfMessageClasses!=null && deprecatedTmfMessageClasses.contains(type.getName());
    }

    public boolean hasEventType(String eventType){
        return tmfEventTypeToClassMap!=null && tmfEventTypeToClassMap.containsKey(eventType);
    }

    public Map<String, String> getTmfEventTypeToClassMap() {
        return tmfEventTypeToClassMap;
    }

    public void setTmfEventTypeToClassMap(Map<String, String> tmfEventTypeToClassMap) {
        this.tmfEventTypeToClassMap = tmfEventTypeToClassMap;
    }

    public List<String> getDeprecatedTmfMessageClasses() {
        return deprecatedTmfMessageClasses;
    }

    public void setDeprecatedTmfMessageClasses(List<String> deprecatedTmfMessageClasses) {
        this.deprecatedTmfMessageClasses = deprecatedTmfMessageClasses;
    }
}
