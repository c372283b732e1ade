/*
 * Empty base class; DelegateFactory reads its type argument to key delegates.
 */
package com.mellano.msb.asyncmessaging.delegate;

public abstract class BaseDelegate<T> implements IDelegate<T> {
}
