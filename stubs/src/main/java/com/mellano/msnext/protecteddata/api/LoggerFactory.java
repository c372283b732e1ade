/* Stand-in for the msnext protected data library (outside code): gives loggers over slf4j. */
package com.mellano.msnext.protecteddata.api;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> type) {
        return new Logger(org.slf4j.LoggerFactory.getLogger(type));
    }
}
