/* Stand-in for the msnext audit library (outside code): builds a resource (initiator, target, on behalf) of an audit event. */
package com.mellano.msnext.audit;

import java.util.HashMap;
import java.util.Map;

public class AuditEventResourceBuilder {
    private final Map<String, Object> resource;

    public AuditEventResourceBuilder(Map<String, Object> resource) {
        this.resource = new HashMap<>(resource);
    }

    public AuditEventResourceBuilder withTypeURI(String typeURI) {
        resource.put("typeURI", typeURI);
        return this;
    }

    public AuditEventResourceBuilder withId(String id) {
        resource.put("id", id);
        return this;
    }

    public AuditEventResourceBuilder withHostData(String name, String value) {
        return withEntry("host", name, value);
    }

    public AuditEventResourceBuilder withCredential(String name, String value) {
        return withEntry("credential", name, value);
    }

    @SuppressWarnings("unchecked")
    private AuditEventResourceBuilder withEntry(String part, String name, String value) {
        Map<String, Object> entries = new HashMap<>((Map<String, Object>) resource.getOrDefault(part, Map.of()));
        entries.put(name, value);
        resource.put(part, entries);
        return this;
    }

    public Map<String, Object> build() {
        return new HashMap<>(resource);
    }
}
