/*
 * Converts the API's application context model into the cache DTO that
 * ApplicationContextApiWrapper stores for each request.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.models.DigitalApplicationContext;
import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;

interface IMapDigitalApplicationContextToIApplicationContextCacheDTO {

    IApplicationContextCacheDTO map (DigitalApplicationContext digitalApplicationContext);

}
