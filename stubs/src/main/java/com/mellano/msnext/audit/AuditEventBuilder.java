/* Stand-in for the msnext audit library (outside code): builds Spring Boot's AuditEvent from its parts. */
package com.mellano.msnext.audit;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.actuate.audit.AuditEvent;

public class AuditEventBuilder {
    private final Map<String, Object> data = new HashMap<>();
    private Map<String, Object> initiator = new HashMap<>();
    private Map<String, Object> target = new HashMap<>();
    private Map<String, Object> onBehalf = new HashMap<>();
    private String userId = "";
    private String action;

    public Map<String, Object> getInitiator() {
        return initiator;
    }

    public Map<String, Object> getTarget() {
        return target;
    }

    public Map<String, Object> getOnBehalf() {
        return onBehalf;
    }

    public AuditEventBuilder withInitiator(Map<String, Object> initiator) {
        this.initiator = initiator;
        return this;
    }

    public AuditEventBuilder withTarget(Map<String, Object> target) {
        this.target = target;
        return this;
    }

    public AuditEventBuilder withOnBehalf(Map<String, Object> onBehalf) {
        this.onBehalf = onBehalf;
        return this;
    }

    public AuditEventBuilder withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AuditEventBuilder withAction(String action) {
        this.action = action;
        return with("action", action);
    }

    public AuditEventBuilder withEventType(String eventType) {
        return with("eventType", eventType);
    }

    public AuditEventBuilder withOutcome(String outcome) {
        return with("outcome", outcome);
    }

    public AuditEventBuilder withRequestPath(String requestPath) {
        return with("requestPath", requestPath);
    }

    public AuditEventBuilder withMethod(String method) {
        return with("method", method);
    }

    public AuditEventBuilder withTags(String[] tags) {
        return with("tags", tags);
    }

    private AuditEventBuilder with(String name, Object value) {
        data.put(name, value);
        return this;
    }

    /**
     * An event of the user id, typed by the action, whose data holds every part.
     */
    public AuditEvent build() {
        Map<String, Object> eventData = new HashMap<>(data);
        eventData.put("initiator", initiator);
        eventData.put("target", target);
        eventData.put("onBehalf", onBehalf);
        return new AuditEvent(userId, action, eventData);
    }
}
