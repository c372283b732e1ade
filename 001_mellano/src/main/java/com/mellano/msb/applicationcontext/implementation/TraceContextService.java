/*
 * Bridges the local trace context DTOs and the remote management API, using the injected mapper in
 * both directions. Retrieval never throws: any exception is logged as a warning and the mapper
 * then receives null. Updates have no try/catch. The internal variant first builds a DTO from a
 * name-to-value map, then reuses the normal update path.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.interfaces.ApplicationcontextManagementServiceApi;
import com.mellano.digital.ms.applicationcontext.ck.resources.models.TraceContext;
import com.mellano.msb.applicationcontext.persistence.interfaces.ITraceContextCacheDTO;

import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Retrieves and updates service trace context
 *
 */
class TraceContextService implements ITraceContextService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TraceContextService.class);

    @Inject
    private ApplicationcontextManagementServiceApi applicationcontextManagementServiceApi;

    @Inject
    private IMapTraceContextToTraceContextDTO mapTraceContextToTraceContextDTO;


    @Override
    public ITraceContextCacheDTO retrieveContext() {
        TraceContext traceContext = null;
        try {
            traceContext = applicationcontextManagementServiceApi.retrieveTraceContext();
        } catch (Exception e) {
            // Catching Exception also covers runtime failures of the remote call, so callers get
            // the mapper's result for null instead of an error.
            LOGGER.warn("retrieveTraceContext",e);
        }
        return mapTraceContextToTraceContextDTO.map(traceContext);
    }

    @Override
    public void updateTraceContext(ITraceContextCacheDTO iTraceContextCacheDTO) {
        applicationcontextManagementServiceApi.updateTraceContext(mapTraceContextToTraceContextDTO.map(iTraceContextCacheDTO));
    }

    @Override
    public void updateTraceContextInternal(Map<String,String> parameters) {
        // Two conversions happen here. create turns the map into a DTO, then updateTraceContext
        // maps that DTO into the remote model.
        updateTraceContext(mapTraceContextToTraceContextDTO.create(parameters));
    }
}
