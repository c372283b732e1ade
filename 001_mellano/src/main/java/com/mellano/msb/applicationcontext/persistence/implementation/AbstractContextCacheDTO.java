package com.mellano.msb.applicationcontext.persistence.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IContextCacheDTO;
import com.mellano.msbase.persistence.couchbase.repository.dto.IBaseCouchbaseDTO;
import com.mellano.msbase.persistence.couchbase.repository.dto.KeyCouchbaseDTO;
import com.mellano.msbase.repository.key.implementation.SimpleKey;
import com.mellano.msbase.repository.key.interfaces.IKey;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Base of the context cache entries: the context id and the cache key ContextCacheRepository sets
 * (the id under the DTO's simple class name).
 */
public abstract class AbstractContextCacheDTO extends KeyCouchbaseDTO<IKey> implements IContextCacheDTO, IBaseCouchbaseDTO {

	private String id;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The key is declared as an interface, so Jackson needs SimpleKey as the concrete type.
	 */
	@Override
	@JsonDeserialize(as = SimpleKey.class)
	public void setKey(IKey key) {
		this.key = key;
	}
}
