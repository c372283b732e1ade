/*
 * Holds the trace context settings: the names of request parameters to capture, and an enabled
 * flag that defaults to false.
 */
package com.mellano.msb.applicationcontext.implementation;

import java.util.LinkedList;
import java.util.List;

/**
 *
 * Class which retrieves trace context configuration
 *
 */
class TraceContextConfiguration implements ITraceContextConfiguration {

    /**
     * Starts as an empty list, so callers can iterate it when nothing is configured; a null passed
     * to the setter replaces it.
     */
    private List<String> traceParameters = new LinkedList <>();

    private boolean enabled;

    @Override
    public List <String> getTraceParameters() {
        return traceParameters;
    }

    public void setTraceParameters(List <String> traceParameters) {
        this.traceParameters = traceParameters;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
