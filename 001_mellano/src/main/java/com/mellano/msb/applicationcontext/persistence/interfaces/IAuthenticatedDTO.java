/*
 * Contract for the identity held by authenticated contexts: JWT id, parameters, roles, customer id
 * and sales channel.
 */
package com.mellano.msb.applicationcontext.persistence.interfaces;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so for Java serialization to succeed, every field an implementation holds must
 * itself be serializable.
 */
public interface IAuthenticatedDTO extends Serializable {

	public String getJwtId();

	public void setJwtId(String jwtId);

	public List<IParameterDTO> getParameter();

	public void setParameter(List<IParameterDTO> parameter);

	public List<String> getRoles();

	public void setRoles(List<String> roles);

	public String getCustomerId();

	public void setCustomerId(String customerId);

	public String getSalesChannel();

	public void setSalesChannel(String salesChannel);
}
