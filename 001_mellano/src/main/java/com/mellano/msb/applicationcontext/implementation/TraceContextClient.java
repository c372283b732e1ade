/*
 * Exposes the trace context as TraceContext objects with ContextParameter entries, converting to
 * and from the ITraceContextCacheDTO form used by the trace context service. get maps the
 * service's DTO into a new TraceContext. update maps a TraceContext into a factory-built DTO with
 * factory-built parameter DTOs before handing it on. Only name, value and value type are carried
 * across in each direction.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IParameterDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.ITraceContextCacheDTO;
import com.mellano.msb.applicationcontext.services.interfaces.IAppConfigFactoryPrototype;
import com.mellano.msb.wrapper.ITraceContextClient;

import java.util.LinkedList;
import java.util.Optional;

import javax.inject.Inject;

public class TraceContextClient implements ITraceContextClient {


    @Inject
    private ITraceContextService iTraceContextService;

    @Inject
    private IAppConfigFactoryPrototype iAppConfigFactoryPrototype;

    public TraceContext get(){
        return mapToTraceContext(iTraceContextService.retrieveContext());
    }

    private TraceContext mapToTraceContext(ITraceContextCacheDTO iTraceContextCacheDTO) {
        // A null DTO from the service becomes a null TraceContext.
        if (iTraceContextCacheDTO== null){
            return null;
        }

        TraceContext traceContext = new TraceContext();
        // Appends to the list returned by getParameter, so a new TraceContext must start with a
        // non-null parameter list.
        iTraceContextCacheDTO.getParameter().forEach(p ->
            {
                ContextParameter contextParameter = new ContextParameter();
                contextParameter.setName(p.getName());
                contextParameter.setValue(p.getValue());
                contextParameter.setValueType(p.getValueType());
                traceContext.getParameter().add(contextParameter);
            }
        );

        return traceContext;
    }

    public void update(TraceContext traceContext) {
            iTraceContextService.updateTraceContext(mapTraceContextToDto(traceContext));
    }

    private ITraceContextCacheDTO mapTraceContextToDto(TraceContext traceContext) {
        // A null TraceContext maps to null, which update still passes to the service. A null
        // parameter list yields a DTO with no parameters.
        if(traceContext != null){
            ITraceContextCacheDTO iTraceContextCacheDTO = iAppConfigFactoryPrototype.getITraceContextCacheDTO();
            Optional.ofNullable(traceContext.getParameter()).orElse(new LinkedList<>()).forEach(p ->
                {
                    IParameterDTO iParameterDTO = iAppConfigFactoryPrototype.getIParameterDTO();
                    iParameterDTO.setValue(p.getValue());
                    iParameterDTO.setValueType(p.getValueType());
                    iParameterDTO.setName(p.getName());
                    iTraceContextCacheDTO.getParameter().add(iParameterDTO);
                }
            );
            return iTraceContextCacheDTO;
        }
        return null;
    }
}
