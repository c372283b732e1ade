/*
 * Stores and reads context DTOs through a Couchbase helper, with both operations guarded by the
 * configuration's cache switch. Each key combines the DTO id, as the sequence, with a class's
 * simple name, as the entity type.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IContextCacheDTO;
import com.mellano.msbase.persistence.couchbase.IApplicationContextCouchbaseHelper;
import com.mellano.msbase.persistence.couchbase.repository.dto.IBaseCouchbaseDTO;
import com.mellano.msbase.repository.key.implementation.SimpleKey;
import com.mellano.msbase.repository.key.interfaces.IKey;

import javax.inject.Inject;

class ContextCacheRepository implements IContextCacheRepository{

    @Inject
    private IApplicationContextCouchbaseHelper cacheProvider;

    @Inject
    private IApplicationContextConfiguration iApplicationContextConfiguration;

    @Override
    @SuppressWarnings("unchecked")
    public void insert(IContextCacheDTO contextCacheDTO) {
        // With caching disabled, insert does nothing and get returns null, so callers must handle
        // a miss.
        if (iApplicationContextConfiguration.isCacheDisabled())
            return;
        // The key is written into the DTO itself before the upsert, built from the DTO's runtime
        // class.
        contextCacheDTO.setKey(getKey(contextCacheDTO.getId(), (Class) contextCacheDTO.getClass()));
        cacheProvider.upsert((IBaseCouchbaseDTO) contextCacheDTO);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends IContextCacheDTO> T get(String contextCacheId, Class<? extends IBaseCouchbaseDTO> tClass) {
        if (iApplicationContextConfiguration.isCacheDisabled())
            return null;
        // The lookup key is built from the passed class, so it matches only entries inserted from
        // a DTO whose simple class name is the same.
        return (T) cacheProvider.get(getKey(contextCacheId, tClass).toString(), tClass);
    }

    private IKey getKey(String id, Class<? extends IBaseCouchbaseDTO> tClass) {
        IKey iKey = new SimpleKey();
        iKey.setSequence(id);
        iKey.setEntityType(tClass.getSimpleName());
        return iKey;
    }

}
