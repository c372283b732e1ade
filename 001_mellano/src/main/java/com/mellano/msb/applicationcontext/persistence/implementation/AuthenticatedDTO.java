/*
 * Identity data attached to an authenticated context: a JWT id, a role list, a customer id, a
 * sales channel and a parameter list. It is a plain mutable bean. Both lists start empty and are
 * swapped by reference in their setters. The annotation on the parameter list makes Jackson build
 * ParameterDTO elements for the interface-typed list.
 */
package com.mellano.msb.applicationcontext.persistence.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IParameterDTO;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.LinkedList;
import java.util.List;

public class AuthenticatedDTO implements IAuthenticatedDTO {

	private String jwtId;

	@JsonDeserialize(contentAs=ParameterDTO.class)
	private List<IParameterDTO> parameter = new LinkedList<>();

	/**
	 * Roles are plain strings, so Jackson needs no type hint here; the list starts empty rather
	 * than null.
	 */
	private List<String> roles = new LinkedList<>();

	private String customerId;

	private String salesChannel;

	public List<String> getRoles() {
		return roles;
	}

	/**
	 * Keeps the given reference without copying, so the caller and this object share one list.
	 */
	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getSalesChannel() {
		return salesChannel;
	}

	public void setSalesChannel(String salesChannel) {
		this.salesChannel = salesChannel;
	}

	@Override
	public String getJwtId() {
		return jwtId;
	}

	@Override
	public void setJwtId(String jwtId) {
		this.jwtId = jwtId;

	}

	@Override
	public List<IParameterDTO> getParameter() {
		return parameter;
	}

	@Override
	public void setParameter(List<IParameterDTO> parameter) {
		this.parameter = parameter;
	}
}
