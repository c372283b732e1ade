/*
 * Narrows an application context cache DTO to an authenticated context cache DTO; the
 * implementation copies id, owner and authenticated part.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextCacheDTO;

interface IMapDigitalApplicationContextToIAuthenticatedContextCacheDTO{
    IAuthenticatedContextCacheDTO map(IApplicationContextCacheDTO iApplicationContextCacheDTO);
}
