/*
 * Contract for application-context cache records: parameters, link, owner, anonymous flag and the
 * authenticated identity, on top of the id and key contract of IContextCacheDTO.
 */
package com.mellano.msb.applicationcontext.persistence.interfaces;

import java.util.List;

public interface IApplicationContextCacheDTO extends IContextCacheDTO {

	public List<IParameterDTO> getParameter();

	public void setParameter(List<IParameterDTO> parameter);

	public String getHref();

	public void setHref(String href);

	public String getOwner();

	public void setOwner(String owner);

	/**
	 * Boxed Boolean, so implementations may return null when the flag is unknown.
	 */
	public Boolean getAnonymous();

	public void setAnonymous(Boolean anonymous);

	public IAuthenticatedDTO getAuthenticated();

	public void setAuthenticated(IAuthenticatedDTO authenticated);


}
