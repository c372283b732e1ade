package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.models.Parameter;
import com.mellano.msb.applicationcontext.persistence.interfaces.IParameterDTO;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Converts parameters between the API model and the cache DTO, one by one or as lists.
 */
interface IMapParameterToIParameterDTO {

    IParameterDTO map(Parameter parameter);

    Parameter map(IParameterDTO iParameterDTO);

    /**
     * One String-typed DTO per map entry.
     */
    List<IParameterDTO> create(Map<String, String> parameters);

    /**
     * A null list maps to null.
     */
    default List<IParameterDTO> map(List<Parameter> parameters) {
        if (parameters == null) return null;
        return parameters.stream().map(parameter -> map(parameter)).collect(Collectors.toList());
    }

    /**
     * A null list maps to null.
     */
    default List<Parameter> reverseMap(List<IParameterDTO> parameters) {
        if (parameters == null) return null;
        return parameters.stream().map(parameter -> map(parameter)).collect(Collectors.toList());
    }
}
