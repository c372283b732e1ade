/*
 * Contract for notifiers that filter resource messages and publish them; by default the event id
 * is ignored when publishing.
 */
package com.mellano.msb.asyncmessaging.dataconsistency.interfaces;

import com.mellano.msb.repository.interfaces.dataconsistency.IResourceMessageDTO;

import java.util.Optional;

public interface IApplicationDataConsistencyNotifier {

    boolean shouldHandleEvent(IResourceMessageDTO event);

    void publish(IResourceMessageDTO event);

    /**
     * Callers can pass an event id, but unless overridden it is dropped and publish(event) runs.
     */
    default void publish(IResourceMessageDTO event, Optional<String> eventId) {
        publish(event);
    }

}
