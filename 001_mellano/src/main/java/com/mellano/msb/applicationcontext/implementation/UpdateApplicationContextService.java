/*
 * Sends a list of patch operations to the remote management API to change the session application
 * context, and maps the context the API returns into the cache DTO form.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.interfaces.ApplicationcontextManagementServiceApi;
import com.mellano.digital.ms.applicationcontext.ck.resources.models.DigitalApplicationContext;
import com.mellano.digital.ms.applicationcontext.ck.resources.models.PatchElement;
import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;

import java.util.List;

import javax.inject.Inject;

/**
 *
 * Implements IUpdateApplicationContextService, Update session application context
 *
 */
class UpdateApplicationContextService implements IUpdateApplicationContextService {

    @Inject
    private ApplicationcontextManagementServiceApi applicationcontextManagementServiceApi;

    @Inject
    private IMapDigitalApplicationContextToIApplicationContextCacheDTO mapDigitalApplicationContextToIApplicationContextCacheDTO;

    @Override
    public IApplicationContextCacheDTO updateApplicationService(List<PatchElement> patchElements) {
        // The second argument is passed as null. There is no try/catch, so remote failures reach
        // the caller unchanged.
        DigitalApplicationContext digitalApplicationContext=applicationcontextManagementServiceApi.updateApplicationContext(patchElements,null);
        return mapDigitalApplicationContextToIApplicationContextCacheDTO.map(digitalApplicationContext);

    }
}
