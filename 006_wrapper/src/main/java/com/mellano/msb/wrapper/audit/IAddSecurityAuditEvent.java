package com.mellano.msb.wrapper.audit;

public interface IAddSecurityAuditEvent {

    /**
     * Adds an event to the security audit.
     */
    void addEvent(String eventName, String eventDetails);

}
