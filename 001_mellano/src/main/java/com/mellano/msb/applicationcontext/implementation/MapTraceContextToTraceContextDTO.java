/*
 * Converts between the API TraceContext and its cache DTO, carrying only the parameter field, and
 * creates a new cache DTO from a name-value map. Parameter conversion is left to the shared
 * parameter mapper, and DTO instances come from the factory.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.models.TraceContext;
import com.mellano.msb.applicationcontext.persistence.interfaces.ITraceContextCacheDTO;
import com.mellano.msb.applicationcontext.services.interfaces.IAppConfigFactoryPrototype;

import java.util.Map;

import javax.inject.Inject;

class MapTraceContextToTraceContextDTO implements IMapTraceContextToTraceContextDTO {

    @Inject
    private IMapParameterToIParameterDTO mapParameterToIParameterDTO;

    @Inject
    private IAppConfigFactoryPrototype iAppConfigFactoryPrototype;

    @Override
    public ITraceContextCacheDTO map(TraceContext traceContext){
        // Both map directions return null for null input, whereas create returns a DTO in every
        // case.
        if(traceContext==null) return null;
        ITraceContextCacheDTO iTraceContextCacheDTO = iAppConfigFactoryPrototype.getITraceContextCacheDTO();
        iTraceContextCacheDTO.setParameter(mapParameterToIParameterDTO.map(traceContext.getParameter()));
        return iTraceContextCacheDTO;
    }

    @Override
    public TraceContext map(ITraceContextCacheDTO iTraceContextCacheDTO){
        if(iTraceContextCacheDTO==null) return null;
        TraceContext traceContext = new TraceContext();
        traceContext.setParameter(mapParameterToIParameterDTO.reverseMap(iTraceContextCacheDTO.getParameter()));
        return traceContext;
    }

    @Override
    public ITraceContextCacheDTO create(Map<String, String> parameters) {
        ITraceContextCacheDTO iTraceContextCacheDTO = iAppConfigFactoryPrototype.getITraceContextCacheDTO();
        // A null map gives a DTO with an empty parameter list, because the parameter mapper's
        // create substitutes an empty map.
        iTraceContextCacheDTO.setParameter(mapParameterToIParameterDTO.create(parameters));
        return iTraceContextCacheDTO;
    }
}
