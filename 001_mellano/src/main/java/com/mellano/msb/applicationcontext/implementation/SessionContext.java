/*
 * Serves the session application context as a map from parameter name to ContextObject. Reads go
 * through the retrieve service and can be narrowed to a list of wanted names. Writes turn
 * UpdateContextObjects into PatchElements, hand them to the update service and return the whole
 * updated parameter set. Both paths share one conversion that drops null parameters and keys each
 * remaining one by its name.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.models.PatchElement;
import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IParameterDTO;
import com.mellano.msb.wrapper.ISessionContext;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.util.CollectionUtils;

/**
 *
 * Implements ISessionContext, retrieves and updates session application context
 *
 */
public class SessionContext implements ISessionContext {

    @Inject
    private IRetrieveContextService<IApplicationContextCacheDTO> retrieveApplicationContextService;

    @Inject
    private IUpdateApplicationContextService updateApplicationContextService;


    public Map<String, ContextObject> getSessionApplicationContext(List<String> requiredParams) {
        IApplicationContextCacheDTO applicationContextCacheDTO = retrieveApplicationContextService.retrieveContext();

        // When no context is stored, returns an empty mutable map instead of null.
        if(applicationContextCacheDTO == null){
           return new HashMap<>();
        }

        return convertParamListToHashMap(applicationContextCacheDTO.getParameter(),requiredParams);
    }

    public  Map<String, ContextObject> updateSessionApplicationContext(List<UpdateContextObject> patchElements) {
        IApplicationContextCacheDTO applicationContextCacheDTO = updateApplicationContextService.updateApplicationService(mapUpdateContextObjectToPatchElement(patchElements));

        // An empty filter list means no filtering, so every parameter of the updated context is
        // returned.
        return convertParamListToHashMap(applicationContextCacheDTO.getParameter(),new LinkedList<>());

    }

    /**
     * A null list becomes an empty one and null entries are skipped, so the update service
     * receives a non-null list.
     */
    private  List<PatchElement> mapUpdateContextObjectToPatchElement(List<UpdateContextObject> patchElements) {
        return
                Optional.ofNullable(patchElements).orElse(new LinkedList<>())
                        .stream()
                        .filter(Objects::nonNull)
                        .map(this::mapUpdateContextObjectToPatchElement)
                        .collect(Collectors.toList());
    }
    /**
     * Copies value, path and op one to one; nothing here checks that the op is valid.
     */
    private PatchElement mapUpdateContextObjectToPatchElement(UpdateContextObject updateContextObject){
        PatchElement patchElement = new PatchElement();
        patchElement.setValue(updateContextObject.getValue());
        patchElement.setPath(updateContextObject.getPath());
        patchElement.setOp(updateContextObject.getOp());
        return patchElement;
    }

    private ContextObject mapIParameterDTOTOContextObject(IParameterDTO iParameterDTO){
        ContextObject contextObject = new ContextObject();
        contextObject.setName(iParameterDTO.getName());
        contextObject.setValue(iParameterDTO.getValue());
        contextObject.setValueType(iParameterDTO.getValueType());
        return contextObject;
}
    /**
     * Keeps a parameter when requiredParams is null or empty, or when it contains the parameter's
     * name. For example, parameters a, b, c with required [b, x] give a map holding only b.
     * Collectors.toMap throws IllegalStateException if two kept parameters share a name.
     */
    private Map<String, ContextObject> convertParamListToHashMap(List<IParameterDTO> appContextParams, List<String> requiredParams){
        return Optional.ofNullable(appContextParams).orElse(new LinkedList<>())
                .stream()
                .filter(Objects::nonNull)
                .filter(p -> CollectionUtils.isEmpty(requiredParams) || requiredParams.contains(p.getName()))
                .map(this::mapIParameterDTOTOContextObject)
                .collect(Collectors.toMap(ContextObject::getName, Function.identity()));
    }

}
