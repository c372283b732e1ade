package com.mellano.msb.asyncmessaging.subscribe;

import com.mellano.msb.asyncmessaging.delegate.IDelegateFactory;

import javax.inject.Inject;

/**
 * Base for handlers that forward messages or errors to the injected IDelegateFactory. Subclasses
 * must override handle.
 */
public abstract class BaseHandleMessage<T> implements IHandleMessage<T> {

    @Inject
    IDelegateFactory delegateFactory;

    /**
     * Delegate the message to the delegate factory
     *
     * @param message
     */
    public void delegate(Object message) {
        delegateFactory.delegate(message);
    }

    /**
     * Delegate the error to the delegate factory.
     *
     * @param message
     */
    public void delegateError(Object message) {
        delegateFactory.delegateError(message);
    }

    @Override
    public void handle(T message) {
        // A subclass that does not override handle fails on every message.
        throw new UnsupportedOperationException();
    }
}
