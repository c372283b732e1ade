/*
 * Retrieves the trace context and updates it either from a cache DTO or from a raw name-value
 * parameter map.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.ITraceContextCacheDTO;

import java.util.Map;

interface ITraceContextService extends IRetrieveContextService<ITraceContextCacheDTO> {
    void updateTraceContext(ITraceContextCacheDTO update);

    void updateTraceContextInternal(Map<String, String> parameters);
}
