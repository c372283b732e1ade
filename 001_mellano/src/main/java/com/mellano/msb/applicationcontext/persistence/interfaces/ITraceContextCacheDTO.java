/*
 * Contract for a trace context cache record that adds only a parameter list to the base id.
 */
package com.mellano.msb.applicationcontext.persistence.interfaces;

import java.util.List;

public interface ITraceContextCacheDTO extends IContextCacheDTO {

	public List<IParameterDTO> getParameter();

	public void setParameter(List<IParameterDTO> parameter);

}
