/*
 * Supplies token claims, service and session context ids, and service JWT roles to context
 * services.
 */
package com.mellano.msb.applicationcontext.implementation;

import java.util.List;
import java.util.Map;

interface ISecurityService {
    Map<String, Object> getTokenClaims();

    String getServiceContextId();

    String getSessionContextId();

    List<String> getServiceJwtRoles();
}
