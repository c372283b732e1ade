/*
 * Generic contract for any object that produces a T through build.
 */
package com.mellano.msb.asyncmessaging.message.builder.intf;

public interface IBuilder<T> {

    T build();

}
