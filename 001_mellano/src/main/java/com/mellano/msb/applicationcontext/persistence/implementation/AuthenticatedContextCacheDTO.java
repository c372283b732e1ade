/*
 * Cache entry holding the authenticated part and owner of a session's application context. The id
 * and key come from AbstractContextCacheDTO. It lets those values be read again without another
 * service call.
 */
package com.mellano.msb.applicationcontext.persistence.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedDTO;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * The authenticated part and owner of a session's application context, cached by session id.
 */
public class AuthenticatedContextCacheDTO extends AbstractContextCacheDTO implements IAuthenticatedContextCacheDTO {

	/**
	 * The field is declared as an interface, so Jackson must be told which concrete class to build
	 * when reading the entry from the cache.
	 */
	@JsonDeserialize(as = AuthenticatedDTO.class)
	private IAuthenticatedDTO authenticated;

	private String owner;

	@Override
	public IAuthenticatedDTO getAuthenticated() {
		return authenticated;
	}

	@Override
	public void setAuthenticated(IAuthenticatedDTO authenticated) {
		this.authenticated = authenticated;
	}

	@Override
	public String getOwner() {
		return owner;
	}

	@Override
	public void setOwner(String owner) {
		this.owner = owner;
	}
}
