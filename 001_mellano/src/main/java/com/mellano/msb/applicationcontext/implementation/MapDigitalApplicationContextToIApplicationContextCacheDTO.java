/*
 * Builds an application context cache DTO from the API DigitalApplicationContext and hands the
 * nested parameter and authenticated parts to their own mappers. Both of those mappers return null
 * for null input, so missing parts stay null on the result.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.models.DigitalApplicationContext;
import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;
import com.mellano.msb.applicationcontext.services.interfaces.IAppConfigFactoryPrototype;

import javax.inject.Inject;

class MapDigitalApplicationContextToIApplicationContextCacheDTO implements IMapDigitalApplicationContextToIApplicationContextCacheDTO {

    @Inject
    private IMapAuthenticatedToIAuthenticatedDTO iMapAuthenticatedToIAuthenticatedDTO;

    @Inject
    private IAppConfigFactoryPrototype factoryPrototype;

    @Inject
    private IMapParameterToIParameterDTO iMapParameterToIParameterDTO;

    @Override
    public IApplicationContextCacheDTO map(DigitalApplicationContext digitalApplicationContext){

        // The DTO is created before the null check, so a null input yields an empty factory DTO
        // instead of null, unlike the other mappers here.
        IApplicationContextCacheDTO iApplicationContextCacheDTO = factoryPrototype.getIApplicationContextCacheDTO();
        if (digitalApplicationContext != null) {
            iApplicationContextCacheDTO.setAnonymous(digitalApplicationContext.getAnonymous());
            iApplicationContextCacheDTO.setHref(digitalApplicationContext.getHref());
            iApplicationContextCacheDTO.setId(digitalApplicationContext.getId());
            iApplicationContextCacheDTO.setOwner(digitalApplicationContext.getOwner());
            iApplicationContextCacheDTO.setParameter(iMapParameterToIParameterDTO.map(digitalApplicationContext.getParameter()));
            // The authenticated part converted here is what
            // MapDigitalApplicationContextToIAuthenticatedContextCacheDTO later reads through
            // getAuthenticated.
            iApplicationContextCacheDTO.setAuthenticated(iMapAuthenticatedToIAuthenticatedDTO.map(digitalApplicationContext.getAuthenticated()));
        }
        return iApplicationContextCacheDTO;
    }
}
