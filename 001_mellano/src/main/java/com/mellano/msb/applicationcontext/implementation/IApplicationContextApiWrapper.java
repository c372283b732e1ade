/*
 * Retrieves the application context as a cache DTO, either for the current locale or by id with
 * parameter names.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;

import java.util.List;

interface IApplicationContextApiWrapper {

    IApplicationContextCacheDTO retrieveApplicationContext();
    IApplicationContextCacheDTO retrieveApplicationContext(String applicationContextId, List<String> parameterNames);

}
