/*
 * Publishing strategy for resource messages: every message is accepted unless shouldHandleEvent is
 * overridden.
 */
package com.mellano.msb.asyncmessaging.dataconsistency.interfaces;

import com.mellano.msb.repository.interfaces.dataconsistency.IResourceMessageDTO;

import java.util.Optional;

public interface INotifyStrategy {

    default boolean shouldHandleEvent(IResourceMessageDTO resourceMessage) {
        return true;
    }

    void publish(IResourceMessageDTO resourceMessage);

    /**
     * The event id is discarded unless an implementation overrides this overload.
     */
    default void publish(IResourceMessageDTO resourceMessage, Optional<String> eventId) {
        publish(resourceMessage);
    }


}
