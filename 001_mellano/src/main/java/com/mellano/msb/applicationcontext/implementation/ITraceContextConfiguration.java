package com.mellano.msb.applicationcontext.implementation;

import java.util.List;

/**
 * Bound from properties under com.mellano.msb.trace-context in MsbTraceContextConfig.
 */
interface ITraceContextConfiguration {
    List<String> getTraceParameters();

    boolean isEnabled();
}
