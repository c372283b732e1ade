/*
 * Declares a generic lookup that yields a bean of type T for a given bean name.
 */
package com.mellano.msb.asyncmessaging.generics.utils.interfaces;

public interface IBaseGenericBeansFactory<T> {
	public T get(String beanName);
}
