/*
 * Projects an application context cache DTO onto the smaller authenticated context cache DTO,
 * keeping id, owner and the authenticated part. The anonymous flag, href and top-level parameter
 * are dropped.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextCacheDTO;
import com.mellano.msb.applicationcontext.services.interfaces.IAppConfigFactoryPrototype;

import javax.inject.Inject;

public class MapDigitalApplicationContextToIAuthenticatedContextCacheDTO implements IMapDigitalApplicationContextToIAuthenticatedContextCacheDTO{

    @Inject
    private IAppConfigFactoryPrototype factoryPrototype;

    @Override
    public IAuthenticatedContextCacheDTO map(IApplicationContextCacheDTO iApplicationContextCacheDTO) {
        // Null in gives null out; RetrieveAuthenticatedContextService relies on that to skip
        // caching when the API returns nothing.
        if(iApplicationContextCacheDTO==null) return null;
        IAuthenticatedContextCacheDTO iAuthenticatedContextCacheDTO = factoryPrototype.iAuthenticatedContextCacheDTO();
        iAuthenticatedContextCacheDTO.setId(iApplicationContextCacheDTO.getId());
        iAuthenticatedContextCacheDTO.setAuthenticated(iApplicationContextCacheDTO.getAuthenticated());
        iAuthenticatedContextCacheDTO.setOwner(iApplicationContextCacheDTO.getOwner());
        return iAuthenticatedContextCacheDTO;
    }
}
