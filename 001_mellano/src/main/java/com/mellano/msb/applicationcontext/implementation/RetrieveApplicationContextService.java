/*
 * Fetches the application context from the API wrapper on every call, with no cache lookup, unlike
 * the authenticated retrieve service.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;

import javax.inject.Inject;

class RetrieveApplicationContextService implements IRetrieveContextService<IApplicationContextCacheDTO> {

    @Inject
    private IApplicationContextApiWrapper iApplicationContextApiWrapper;

    @Override
    public IApplicationContextCacheDTO retrieveContext() {
        return iApplicationContextApiWrapper.retrieveApplicationContext();
    }
}
