/*
 * Converts trace contexts between the API model and the cache DTO in both directions, and builds a
 * cache DTO from a plain name-value map.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.models.TraceContext;
import com.mellano.msb.applicationcontext.persistence.interfaces.ITraceContextCacheDTO;

import java.util.Map;

interface IMapTraceContextToTraceContextDTO {
    ITraceContextCacheDTO map(TraceContext traceContext);

    TraceContext map(ITraceContextCacheDTO traceContext);

    ITraceContextCacheDTO create(Map<String, String> parameters);
}
