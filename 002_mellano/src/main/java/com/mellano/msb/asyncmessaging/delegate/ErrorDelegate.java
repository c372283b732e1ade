/*
 * Runtime qualifier; DelegateFactory injects error delegates with it and removes those beans from
 * its normal delegate map.
 */
package com.mellano.msb.asyncmessaging.delegate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
@Qualifier
public @interface ErrorDelegate {
}
