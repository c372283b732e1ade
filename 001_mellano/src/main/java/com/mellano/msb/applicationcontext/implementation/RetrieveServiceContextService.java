/*
 * Resolves the service context for the current request. The service id comes from the security
 * service and keys a cache lookup. On a miss, the context is fetched from the remote management
 * API, copied into a factory-made cache DTO and stored. A blank id, a Hystrix failure or a null
 * remote answer each end in null. Nothing is cached in those cases, so the next call tries the
 * remote API again.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.interfaces.ApplicationcontextManagementServiceApi;
import com.mellano.digital.ms.applicationcontext.ck.resources.models.ServiceContext;
import com.mellano.msb.applicationcontext.persistence.implementation.ServiceContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IServiceContextCacheDTO;
import com.mellano.msb.applicationcontext.services.interfaces.IAppConfigFactoryPrototype;
import com.netflix.hystrix.exception.HystrixRuntimeException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 *
 * Retrieves service application context, and store it in case it
 * wasn't found in cache
 *
 */
class RetrieveServiceContextService implements IRetrieveContextService<IServiceContextCacheDTO> {

    private static final Logger LOGGER = LoggerFactory.getLogger(RetrieveServiceContextService.class);

    @Inject
    private ApplicationcontextManagementServiceApi applicationcontextManagementServiceApi;

    @Inject
    private IContextCacheRepository contextCacheRepository;

    @Inject
    private ISecurityService securityUtils;

    @Inject
    private IAppConfigFactoryPrototype factoryPrototype;

    @Override
    public IServiceContextCacheDTO retrieveContext() {
        String serviceId = securityUtils.getServiceContextId();

        // A null, empty or whitespace-only id (StringUtils.hasText is false) skips both the cache
        // and the remote call.
        if(!StringUtils.hasText(serviceId)) {
            return null;
        }

        // The lookup is keyed by the raw service id and typed by the concrete
        // ServiceContextCacheDTO class.
        IServiceContextCacheDTO serviceContextCacheDTO = contextCacheRepository.get(serviceId, ServiceContextCacheDTO.class);

        if(serviceContextCacheDTO == null) {
            ServiceContext serviceContext = null;
            try {
                serviceContext = applicationcontextManagementServiceApi.retrieveServiceContext(serviceId);
            } catch (HystrixRuntimeException e) {
                // Only HystrixRuntimeException is caught here. The cause's message is logged as a
                // warning and the caller gets null instead of an exception.
                LOGGER.warn(e.getCause().getMessage());
                return null;
            }
            serviceContextCacheDTO = mapServiceContextToServiceContextCacheDTO(serviceContext);

            // Insertion happens only after a successful mapping, so a null remote result never
            // reaches the cache.
            if (serviceContextCacheDTO != null) {
                contextCacheRepository.insert(serviceContextCacheDTO);
            }
        }


        return serviceContextCacheDTO;
    }


    /**
     * Copies service name, roles and id into a fresh DTO from the factory prototype; a null input
     * yields null.
     */
    private IServiceContextCacheDTO mapServiceContextToServiceContextCacheDTO(ServiceContext serviceContext) {
        if(serviceContext == null) {
            return null;
        }

        IServiceContextCacheDTO serviceContextCacheDTO = factoryPrototype.getIServiceContextCacheDTO();
        serviceContextCacheDTO.setServiceName(serviceContext.getServiceName());
        serviceContextCacheDTO.setRoles(serviceContext.getRoles());
        serviceContextCacheDTO.setId(serviceContext.getId());

        return serviceContextCacheDTO;
    }
}
