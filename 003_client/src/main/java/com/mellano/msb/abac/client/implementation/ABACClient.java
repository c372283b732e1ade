/*
 * Exposes this service's context id through the wrapper interface by forwarding each call to the
 * injected client service.
 */
package com.mellano.msb.abac.client.implementation;

import com.mellano.msb.abac.client.interfaces.IAbacClientService;
import com.mellano.msb.wrapper.IABACClient;

import javax.inject.Inject;

class ABACClient implements IABACClient {

    @Inject
    private IAbacClientService iAbacClientService;

    @Override
    public String getServiceContextId() {
        return iAbacClientService.getServiceContextId();
    }


}
