/*
 * Reports whether the current caller is authenticated, based on the context returned by the
 * injected retrieval service.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextCacheDTO;

import javax.inject.Inject;

public class AuthenticatedInformation implements IAuthenticatedInformation {
    @Inject
    private IRetrieveContextService<IAuthenticatedContextCacheDTO> retrieveAuthenticatedContextService;


    @Override
    public boolean isAuthenticated() {

     IAuthenticatedContextCacheDTO authenticatedContextCacheDTO = retrieveAuthenticatedContextService.retrieveContext();

     // Authenticated means the context exists and has a non-null authenticated part; a null
     // context counts as not authenticated.
     if (authenticatedContextCacheDTO != null)
         return authenticatedContextCacheDTO.getAuthenticated() != null;
     else
         return false;
    }
}
