/*
 * Unchecked base exception that DelegateFactory logs as a warning instead of rethrowing.
 */
package com.mellano.msb.asyncmessaging.exception;

public abstract class AsyncMessageAwareException  extends RuntimeException {

    private static final long serialVersionUID = 1L;

}
