/*
 * Contract for a context cache record whose only added data is a list of role names.
 */
package com.mellano.msb.applicationcontext.persistence.interfaces;

import java.util.List;

public interface IAuthenticatedContextRolesCacheDTO extends IContextCacheDTO {

	public List<String> getRoles();

	public void setRoles(List<String> roles);

}
