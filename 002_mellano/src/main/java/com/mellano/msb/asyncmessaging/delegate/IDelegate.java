package com.mellano.msb.asyncmessaging.delegate;

/**
 * The purpose of this class is to provide a standard delegates mechanism to be used for messaging
 * @param <T> the type for which the callback is registered
 */
public interface IDelegate<T> {

    /**
     * The actual method which would be called per any asynchronous message arrives
     * @param message the message payload
     */
    void execute(T message);

}
