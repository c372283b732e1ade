/*
 * Holds one message object that subclass setters fill in, and build hands it out only when the
 * subclass's validate check passes, otherwise throwing MessageBuilderException.
 */
package com.mellano.msb.asyncmessaging.message.builder;

import com.mellano.msb.asyncmessaging.message.builder.exceptions.MessageBuilderException;
import com.mellano.msb.asyncmessaging.message.builder.intf.IBuilder;

public abstract class AbstractMessageBuilder <T> implements IBuilder<T> {

    protected final T event;

    protected AbstractMessageBuilder(T event) {
        this.event = event;
    }

    @Override
    public T build() {
        if(validate()) {
            return event;
        } else {
            throw new MessageBuilderException("Mandatory fields must be set before the build.");
        }
    }

    protected abstract boolean validate();
}
