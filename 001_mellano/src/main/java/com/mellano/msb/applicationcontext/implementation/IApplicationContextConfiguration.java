/*
 * Read-only view of the settings used across this package: claim and header names, cache
 * time-to-live values, the cache switch, and the claim and role sources.
 */
package com.mellano.msb.applicationcontext.implementation;

import java.util.Set;

interface IApplicationContextConfiguration {

    String getApigwRoleName();

    String getDefaultSalesChannelValue();

    String getSalesChannelClaimName();

    String getCustomerIdClaimName();

    String getRolesClaimName();

    String getServiceContextIdHeaderName();

    String getSessionContextIdHeaderName();

    int getTtlApplicationContextCacheDTO();

    int getTtlAuthenticatedContextCacheDTO();

    int getTtlServiceContextCacheDTO();

    int getTtlAuthenticatedContextRolesCacheDTO();

    /**
     * True when reads and writes of cached contexts are to be skipped.
     */
    boolean isCacheDisabled();

    String getOwner();

    String getClaimsFrom();

    String getFlatRolesFrom();

    Set<String> getClaimsFromSecurityContext();
}
