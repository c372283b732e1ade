/*
 * Cache record for an application context, held as plain fields behind accessors required by
 * IApplicationContextCacheDTO: a link, an owner, an anonymous flag, a parameter list and an
 * authenticated-identity object. The parameter list and the authenticated object are declared by
 * interface type. The JsonDeserialize annotations name the concrete classes Jackson must build
 * when reading JSON, because Jackson cannot instantiate an interface.
 */
package com.mellano.msb.applicationcontext.persistence.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IParameterDTO;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.LinkedList;
import java.util.List;

public class ApplicationContextCacheDTO extends AbstractContextCacheDTO implements
		IApplicationContextCacheDTO {

	private String href;

	private String owner;

	/**
	 * Boxed Boolean, so null means the flag was never set, which callers must tell apart from
	 * false.
	 */
	private Boolean anonymous;

	/**
	 * Each list element is read back as a ParameterDTO; the list starts empty, so getParameter is
	 * non-null until setParameter stores null.
	 */
	@JsonDeserialize(contentAs=ParameterDTO.class)
	private List<IParameterDTO> parameter=new LinkedList<>();

	/**
	 * No default value, so getAuthenticated returns null until it is set or read from JSON.
	 */
	@JsonDeserialize(as=AuthenticatedDTO.class)
	private IAuthenticatedDTO authenticated;

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	@Override
	public String getOwner() {
		return owner;
	}

	@Override
	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Override
	public Boolean getAnonymous() {
		return anonymous;
	}

	@Override
	public void setAnonymous(Boolean anonymous) {
		this.anonymous = anonymous;
	}

	@Override
	public List<IParameterDTO> getParameter() {
		return parameter;
	}

	@Override
	public void setParameter(List<IParameterDTO> parameter) {
		this.parameter = parameter;
	}

	@Override
	public IAuthenticatedDTO getAuthenticated() {
		return authenticated;
	}

	@Override
	public void setAuthenticated(IAuthenticatedDTO authenticated) {
		this.authenticated = authenticated;
	}

}
