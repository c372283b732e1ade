package com.mellano.msb.applicationcontext.persistence.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextRolesCacheDTO;

import java.util.LinkedList;
import java.util.List;

/**
 * The authenticated roles, cached by the hash of the initiator's JWT roles.
 */
public class AuthenticatedContextRolesCacheDTO extends AbstractContextCacheDTO implements IAuthenticatedContextRolesCacheDTO {

	private List<String> roles = new LinkedList<>();

	@Override
	public List<String> getRoles() {
		return roles;
	}

	@Override
	public void setRoles(List<String> roles) {
		this.roles = roles;
	}
}
