package com.mellano.msb.asyncmessaging.exception;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface IEventAwareExceptionDirective {

    /**
     * Handles the given aware exception
     * @param exception the aware exception to handle
     */
    void execute(AsyncMessageAwareException exception);

}
