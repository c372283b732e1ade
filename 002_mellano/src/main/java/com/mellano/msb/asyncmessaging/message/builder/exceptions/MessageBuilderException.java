/*
 * Unchecked exception carrying only a message text, so callers need not declare it.
 */
package com.mellano.msb.asyncmessaging.message.builder.exceptions;

public class MessageBuilderException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public MessageBuilderException(String message) {
        super(message);
    }
}
