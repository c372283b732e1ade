/*
 * Contract for a context cache record that carries only an authenticated identity and its owner,
 * besides the base id.
 */
package com.mellano.msb.applicationcontext.persistence.interfaces;

public interface IAuthenticatedContextCacheDTO extends IContextCacheDTO {

	public IAuthenticatedDTO getAuthenticated();

	public void setAuthenticated(IAuthenticatedDTO authenticated);

	public String getOwner();

	public void setOwner(String owner);

}
