/*
 * Implements IAppConfigFactoryPrototype by returning new concrete DTOs for each interface type, so
 * callers depend only on the interfaces. No method keeps state or caches an instance. Every call
 * yields a separate object, with the defaults set by that class's field initializers. A caller
 * building a full application context takes an empty record from getIApplicationContextCacheDTO
 * and identity data from getIAuthenticatedDTO, then links them with setAuthenticated.
 */
package com.mellano.msb.applicationcontext.services.implementation;

import com.mellano.msb.applicationcontext.persistence.implementation.ApplicationContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.implementation.AuthenticatedContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.implementation.AuthenticatedContextRolesCacheDTO;
import com.mellano.msb.applicationcontext.persistence.implementation.AuthenticatedDTO;
import com.mellano.msb.applicationcontext.persistence.implementation.ParameterDTO;
import com.mellano.msb.applicationcontext.persistence.implementation.ServiceContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.implementation.TraceContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextRolesCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IParameterDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IServiceContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.ITraceContextCacheDTO;
import com.mellano.msb.applicationcontext.services.interfaces.IAppConfigFactoryPrototype;

public class AppConfigFactoryPrototype implements IAppConfigFactoryPrototype{

	@Override
	public IServiceContextCacheDTO getIServiceContextCacheDTO() {
		// A new instance on each call, so two callers never share one record.
		return new ServiceContextCacheDTO();
	}

	@Override
	public IApplicationContextCacheDTO getIApplicationContextCacheDTO() {
		// The returned record has an empty parameter list and a null authenticated object until
		// the caller fills them.
		return new ApplicationContextCacheDTO();
	}

	@Override
	public ITraceContextCacheDTO getITraceContextCacheDTO() {
		// Starts with an empty parameter list, ready for parameters built by getIParameterDTO.
		return new TraceContextCacheDTO();
	}

	@Override
	public IAuthenticatedContextRolesCacheDTO getIAuthenticatedContextRolesCacheDto() {
		return new AuthenticatedContextRolesCacheDTO();
	}

	@Override
	public IParameterDTO getIParameterDTO() {
		// Produces one parameter; the caller sets name, value and value type, then adds it to a
		// record's list.
		return new ParameterDTO();
	}

	@Override
	public IAuthenticatedDTO getIAuthenticatedDTO() {
		// Both of its lists start empty; the caller fills the identity fields before attaching it
		// to a context record.
		return new AuthenticatedDTO();
	}

	@Override
	public IAuthenticatedContextCacheDTO iAuthenticatedContextCacheDTO() {
		return new AuthenticatedContextCacheDTO();
	}


}
