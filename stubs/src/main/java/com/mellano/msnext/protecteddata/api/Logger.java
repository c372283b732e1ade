/* Stand-in for the msnext protected data library (outside code): a logger, here over slf4j. */
package com.mellano.msnext.protecteddata.api;

public class Logger {
    private final org.slf4j.Logger delegate;

    Logger(org.slf4j.Logger delegate) {
        this.delegate = delegate;
    }

    public void debug(String format, Object... arguments) {
        delegate.debug(format, arguments);
    }
}
