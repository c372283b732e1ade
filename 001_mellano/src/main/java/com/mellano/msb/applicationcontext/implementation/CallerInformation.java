/*
 * Answers questions about the calling service, using only the service token's roles and the
 * configured gateway role name.
 */
package com.mellano.msb.applicationcontext.implementation;

import java.util.List;

import javax.inject.Inject;

public class CallerInformation implements ICallerInformation {

    @Inject
    private ISecurityService securityService;

    @Inject
    private IApplicationContextConfiguration applicationContextConfiguration;

    @Override
    public boolean isExternal() {
        String apigwRoleName = applicationContextConfiguration.getApigwRoleName();
        // External means the service token lists the configured gateway role exactly; an empty
        // role list gives false.
        return securityService.getServiceJwtRoles()
                .stream()
                .anyMatch(role -> apigwRoleName.equals(role));
    }

    @Override
    public boolean isInServiceRoles(List<String> roles) {
        // True when any requested role is among the service token's roles, with a null list
        // treated as empty.
        return ApplicationContextUtility.intersectRoles(roles, securityService.getServiceJwtRoles());
    }

}
