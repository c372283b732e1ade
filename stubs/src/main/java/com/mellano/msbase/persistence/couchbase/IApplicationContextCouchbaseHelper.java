/* Stand-in for the msbase Couchbase library (outside code): access to the application context bucket. */
package com.mellano.msbase.persistence.couchbase;

import com.mellano.msbase.persistence.couchbase.repository.dto.IBaseCouchbaseDTO;

public interface IApplicationContextCouchbaseHelper {
    /**
     * The document under the key, or null when there is none or it has expired.
     */
    <T extends IBaseCouchbaseDTO> T get(String key, Class<T> type);

    /**
     * Fails when a document is already stored under the DTO's key.
     */
    void insert(IBaseCouchbaseDTO dto);

    void upsert(IBaseCouchbaseDTO dto);

    void delete(IBaseCouchbaseDTO dto);

    /**
     * Documents of the entity type expire this many seconds after they are written; 0 keeps them.
     */
    void setTtl(String entityType, int seconds);
}
