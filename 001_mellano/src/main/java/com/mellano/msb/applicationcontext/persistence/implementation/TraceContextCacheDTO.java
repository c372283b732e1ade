/*
 * Cache record for a trace context that carries only a parameter list beyond what
 * AbstractContextCacheDTO supplies. Jackson builds each element as a ParameterDTO.
 */
package com.mellano.msb.applicationcontext.persistence.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IParameterDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.ITraceContextCacheDTO;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.LinkedList;
import java.util.List;

public class TraceContextCacheDTO extends AbstractContextCacheDTO implements
		ITraceContextCacheDTO {

	/**
	 * Starts empty, so readers get an empty list rather than null until setParameter replaces it.
	 */
	@JsonDeserialize(contentAs=ParameterDTO.class)
	private List<IParameterDTO> parameter=new LinkedList<>();

	public List<IParameterDTO> getParameter() {
		return parameter;
	}

	@Override
	public void setParameter(List<IParameterDTO> parameter) {
		this.parameter = parameter;
	}




}
