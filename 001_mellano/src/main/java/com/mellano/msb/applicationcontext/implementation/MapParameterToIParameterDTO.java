/*
 * Converts parameters between the API Parameter model and factory-made IParameterDTO objects, and
 * builds parameter DTO lists from plain string maps. The trace and application context mappers use
 * it for their parameter fields.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.models.Parameter;
import com.mellano.msb.applicationcontext.persistence.interfaces.IParameterDTO;
import com.mellano.msb.applicationcontext.services.interfaces.IAppConfigFactoryPrototype;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

class MapParameterToIParameterDTO implements IMapParameterToIParameterDTO {

    @Inject
    private IAppConfigFactoryPrototype factoryPrototype;

    @Override
    public IParameterDTO map(Parameter parameter) {

        if(parameter==null) return null;

        IParameterDTO iParameterDTO = factoryPrototype.getIParameterDTO();
        iParameterDTO.setName(parameter.getName());
        iParameterDTO.setValueType(parameter.getValueType());
        iParameterDTO.setValue(parameter.getValue());
        return iParameterDTO;
    }

    @Override
    public Parameter map(IParameterDTO iParameterDTO) {
        // The reverse direction constructs the API model directly; the factory supplies only the
        // DTO types.
        Parameter parameter = new Parameter();
        parameter.setValueType(iParameterDTO.getValueType());
        parameter.setValue(iParameterDTO.getValue());
        parameter.setName(iParameterDTO.getName());
        return parameter;
    }

    @Override
    public List<IParameterDTO> create(Map<String,String> parameters) {
        // A new list is returned even for a null map, so callers never get null, and entries
        // follow the map's own iteration order.
        List<IParameterDTO> params = new LinkedList<>();
        Optional.ofNullable(parameters)
                .orElse(new LinkedHashMap<>())
                .forEach((k,v)-> {
                    IParameterDTO iParameterDTO = factoryPrototype.getIParameterDTO();
                    iParameterDTO.setName(k);
                    iParameterDTO.setValue(v);
                    // Map values are strings, so the type is fixed; for example {traceId=abc}
                    // yields one DTO named traceId with value abc and type String.
                    iParameterDTO.setValueType("String");
                    params.add(iParameterDTO);
                });
        return params;
    }
}
