/*
 * Contract for a component that consumes one payload of type T.
 */
package com.mellano.msb.asyncmessaging.subscribe;

public interface IHandleMessage<T> {

    void handle(T payload);
}
