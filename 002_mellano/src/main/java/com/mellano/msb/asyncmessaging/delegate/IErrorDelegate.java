/*
 * Subtype of IDelegate that adds no methods of its own.
 */
package com.mellano.msb.asyncmessaging.delegate;

public interface IErrorDelegate<T> extends IDelegate<T> {

}
