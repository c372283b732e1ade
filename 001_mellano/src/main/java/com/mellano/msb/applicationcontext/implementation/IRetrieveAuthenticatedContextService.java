/*
 * Adds a method returning role names as strings to the authenticated context retrieval contract.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextCacheDTO;

import java.util.List;

public interface IRetrieveAuthenticatedContextService extends IRetrieveContextService<IAuthenticatedContextCacheDTO>{
    List<String> retrieveRoles();
}
