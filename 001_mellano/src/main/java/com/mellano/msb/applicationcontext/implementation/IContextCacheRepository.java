/*
 * Stores context DTOs and reads them back by id and DTO class; get may return null, for example
 * when caching is off.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IContextCacheDTO;
import com.mellano.msbase.persistence.couchbase.repository.dto.IBaseCouchbaseDTO;

interface IContextCacheRepository {

    void insert(IContextCacheDTO contextCacheDTO);

    <T extends IContextCacheDTO> T get(String contextCacheId, Class<? extends IBaseCouchbaseDTO> tClass);
}
