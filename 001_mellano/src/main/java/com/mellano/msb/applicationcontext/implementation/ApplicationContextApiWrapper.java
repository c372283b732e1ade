/*
 * Loads the application context from the remote management API, maps it to a cache DTO and keeps
 * it as a request-scoped attribute, so a request fetches it at most once after a success. Both
 * public overloads delegate to getContext, and the no-argument one passes null, which selects the
 * locale-based lookup. A failure reported as HystrixRuntimeException yields null and stores
 * nothing, so a later call in the same request tries the API again.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.interfaces.ApplicationcontextManagementServiceApi;
import com.mellano.digital.ms.applicationcontext.ck.resources.models.DigitalApplicationContext;
import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;
import com.netflix.hystrix.exception.HystrixRuntimeException;

import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

class ApplicationContextApiWrapper implements IApplicationContextApiWrapper {

    private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationContextApiWrapper.class);

    private static final String ATTR_KEY = "ApplicationContextCache";

    @Inject
    private ApplicationcontextManagementServiceApi applicationcontextManagementServiceApi;

    @Inject
    private IMapDigitalApplicationContextToIApplicationContextCacheDTO iMapDigitalApplicationContextToIApplicationContextCacheDTO;

    @Override
    public IApplicationContextCacheDTO retrieveApplicationContext() {
        return getContext(null, null);
    }

    @Override
    public IApplicationContextCacheDTO retrieveApplicationContext(String applicationContextId, List<String> parameterNames) {
        return getContext(applicationContextId, parameterNames);
    }

    private IApplicationContextCacheDTO getContext(String applicationContextId, List<String> parameterNames) {
        // The attribute is keyed only by ATTR_KEY, so once set it is returned for any id and
        // parameter list asked for later in the same request.
        IApplicationContextCacheDTO applicationContextCache = (IApplicationContextCacheDTO) RequestContextHolder.currentRequestAttributes()
                .getAttribute(ATTR_KEY, RequestAttributes.SCOPE_REQUEST);
        if (applicationContextCache != null) {
            return applicationContextCache;
        }
        try {
            DigitalApplicationContext digitalApplicationContext;
            // A null or empty id selects lookup by the current locale's language tag, for example
            // "en-US"; otherwise the context is fetched by id with the given parameter names.
            if (StringUtils.isEmpty(applicationContextId)) {
                digitalApplicationContext = applicationcontextManagementServiceApi.retrieveApplicationContext(LocaleContextHolder.getLocale().toLanguageTag());
            } else {
                digitalApplicationContext = applicationcontextManagementServiceApi.retrieveApplicationContextById(applicationContextId, parameterNames);
            }
            applicationContextCache = iMapDigitalApplicationContextToIApplicationContextCacheDTO.map(digitalApplicationContext);

            // Stored only after a successful fetch and map, so a failed call leaves no entry
            // behind.
            RequestContextHolder.currentRequestAttributes().setAttribute(ATTR_KEY, applicationContextCache, RequestAttributes.SCOPE_REQUEST);

            return applicationContextCache;
        } catch (HystrixRuntimeException e) {
            // Only the cause's message is logged, at debug level.
            LOGGER.debug(e.getCause().getMessage());
            return null;
        }
    }
}
