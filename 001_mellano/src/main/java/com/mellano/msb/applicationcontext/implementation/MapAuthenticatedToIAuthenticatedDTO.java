/*
 * Copies an API Authenticated model into a new IAuthenticatedDTO taken from the factory: JWT id,
 * customer id, sales channel, roles and parameter. The parameter goes through the shared parameter
 * mapper, which yields null for a null parameter.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.models.Authenticated;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedDTO;
import com.mellano.msb.applicationcontext.services.interfaces.IAppConfigFactoryPrototype;

import javax.inject.Inject;

public class MapAuthenticatedToIAuthenticatedDTO implements IMapAuthenticatedToIAuthenticatedDTO {

    @Inject
    private IAppConfigFactoryPrototype factoryPrototype;

    @Inject
    private IMapParameterToIParameterDTO iMapParameterToIParameterDTO;


    @Override
    public IAuthenticatedDTO map(Authenticated authenticated) {
        // A null input gives null rather than an empty DTO, so the application context mapper
        // stores no authenticated part in that case.
        if(authenticated == null) return null;
        IAuthenticatedDTO iAuthenticatedDTO = factoryPrototype.getIAuthenticatedDTO();
        iAuthenticatedDTO.setJwtId(authenticated.getJwtId());
        iAuthenticatedDTO.setCustomerId(authenticated.getCustomerId());
        iAuthenticatedDTO.setSalesChannel(authenticated.getSalesChannel());
        iAuthenticatedDTO.setRoles(authenticated.getRoles());
        iAuthenticatedDTO.setParameter(iMapParameterToIParameterDTO.map(authenticated.getParameter()));
        return iAuthenticatedDTO;
    }
}
