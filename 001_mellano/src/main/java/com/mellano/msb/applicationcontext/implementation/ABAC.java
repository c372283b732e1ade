/*
 * Decides whether the current request holds at least one of the given roles. It checks up to four
 * role sources in a fixed order and stops at the first match: the initiator token's roles claim,
 * the authenticated context, the service token, and a service context object. Once found, the
 * service context is stored as a request-scoped attribute so later checks in the same request read
 * it from there. A bound Spring request is required, since currentRequestAttributes throws
 * IllegalStateException without one.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IServiceContextCacheDTO;
import com.mellano.msb.wrapper.IABAC;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class ABAC implements IABAC {

    @Inject
    private IRetrieveContextService<IServiceContextCacheDTO> getContextService;

    @Inject
    private IRetrieveAuthenticatedContextService retrieveAuthenticatedContextService;

    @Inject
    private IApplicationContextConfiguration applicationContextConfiguration;

    @Inject
    private ISecurityService securityService;

    /**
     * Request attribute name under which the service context is kept for the rest of the request.
     */
    private static final String ATTR_KEY = "ServiceContextCache";

    public boolean isInRole(List<String> roles) {
        // Example: roles ["admin"] against token roles ["user","admin"] gives true here, and no
        // further source is consulted.
        boolean isInRole = ApplicationContextUtility.intersectRoles(roles, retrieveInitiatorJwtRoles());
        if (!isInRole) {
            isInRole = ApplicationContextUtility.intersectRoles(roles, retrieveAuthenticatedContextService.retrieveRoles());
        }
        if (!isInRole){
            isInRole = ApplicationContextUtility.intersectRoles(roles, securityService.getServiceJwtRoles());
        }
        IServiceContextCacheDTO serviceContextCacheDTO;
        // Reached only if no earlier source matched; a null context leaves the result false.
        if (!isInRole && (serviceContextCacheDTO = retrieveServiceContextCache()) != null) {
            RequestContextHolder.currentRequestAttributes().setAttribute(ATTR_KEY, serviceContextCacheDTO, RequestAttributes.SCOPE_REQUEST);
            isInRole = ApplicationContextUtility.intersectRoles(roles, serviceContextCacheDTO.getRoles());
        }

        return isInRole;
    }

    private IServiceContextCacheDTO retrieveServiceContextCache() {
        return Optional
                .ofNullable((IServiceContextCacheDTO) RequestContextHolder.currentRequestAttributes()
                        .getAttribute(ATTR_KEY, RequestAttributes.SCOPE_REQUEST))
                .orElse(getContextService.retrieveContext());
    }

    @SuppressWarnings("unchecked")
    private List<String> retrieveInitiatorJwtRoles() {
        // A null claim map becomes an empty map and a missing roles claim an empty list, so either
        // case gives no match rather than an exception.
        return (List<String>) Optional
                .ofNullable(securityService.getTokenClaims())
                .orElse(new HashMap<>())
                .getOrDefault(applicationContextConfiguration.getRolesClaimName(), new LinkedList<>());
    }

}
