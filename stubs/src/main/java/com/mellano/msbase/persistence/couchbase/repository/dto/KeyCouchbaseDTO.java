/* Stand-in for the msbase Couchbase library (outside code): base of a document that holds its key. */
package com.mellano.msbase.persistence.couchbase.repository.dto;

import com.mellano.msbase.repository.dto.IBaseDTO;

public abstract class KeyCouchbaseDTO<K> implements IBaseDTO<K> {
    protected K key;

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public void setKey(K key) {
        this.key = key;
    }
}
