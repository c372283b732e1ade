/*
 * Routes messages to normal or error delegates by payload type and reports whether a normal
 * delegate exists.
 */
package com.mellano.msb.asyncmessaging.delegate;

public interface IDelegateFactory {

    <T> void delegate(T msg);

    <T> void delegateError(T msg);

    <T> IDelegate<T> getDelegate(Class<T> msgType);

    <T> IDelegate<T> getErrorDelegate(Class<T> msgType);

    <T> boolean hasDelegate(T msg);

    <T> boolean hasDelegate(Class<T> clazz);

}
