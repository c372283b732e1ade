/*
 * Factory contract that hands out new context-cache DTOs and their parts by interface type. Code
 * that depends on it never names the concrete classes. Each method covers one DTO interface.
 * Parameter and identity objects are created separately from the records that hold them, so
 * callers assemble a record themselves.
 */
package com.mellano.msb.applicationcontext.services.interfaces;

import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextRolesCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IParameterDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IServiceContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.ITraceContextCacheDTO;

public interface IAppConfigFactoryPrototype {

	public IServiceContextCacheDTO getIServiceContextCacheDTO();

	public IApplicationContextCacheDTO getIApplicationContextCacheDTO();

	/**
	 * Returns a standalone parameter that the caller must add to a record's parameter list.
	 */
	public IParameterDTO getIParameterDTO();

	public IAuthenticatedDTO getIAuthenticatedDTO();

	/**
	 * This method has no get prefix, so implementations and callers must use this exact name.
	 */
	public IAuthenticatedContextCacheDTO iAuthenticatedContextCacheDTO();

	public ITraceContextCacheDTO getITraceContextCacheDTO();

	/**
	 * The suffix is spelled Dto here, unlike the DTO used in the other method names, and
	 * overriding methods must match it.
	 */
	public IAuthenticatedContextRolesCacheDTO getIAuthenticatedContextRolesCacheDto();


}
