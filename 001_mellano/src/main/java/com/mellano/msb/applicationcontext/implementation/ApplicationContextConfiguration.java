/*
 * Holds the settings the context classes read: claim names, header names, cache time-to-live
 * values, the cache switch, and the sources for claims and flat roles. Every value except
 * claimsFromSecurityContext is filled through a setter. The setters are not part of the interface,
 * so consumers see only the getters. claimsFromSecurityContext is filled from a comma-separated
 * property by the @Value expression. Unset ints read as 0 and unset strings as null.
 */
package com.mellano.msb.applicationcontext.implementation;

import java.util.Set;

import org.springframework.beans.factory.annotation.Value;

class ApplicationContextConfiguration implements IApplicationContextConfiguration {

	private String customerIdClaimName;
	private String salesChannelClaimName;
	private String rolesClaimName;
	private String serviceContextIdHeaderName;
	private String sessionContextIdHeaderName;
	private int ttlServiceContextCacheDTO;
	private int ttlApplicationContextCacheDTO;
	private int ttlAuthenticatedContextCacheDTO;
	private int ttlAuthenticatedContextRolesCacheDTO;
	/**
	 * Defaults to false, so caching counts as disabled unless this is set to true.
	 */
	private boolean cacheEnabled;
	/**
	 * Used by CustomerInformation as the claim name under which the authenticated context's owner
	 * is stored.
	 */
	private String owner;
	private String defaultSalesChannelValue;
	/**
	 * Role name that CallerInformation looks for in the service token to treat a caller as
	 * external.
	 */
	private String apigwRoleName;
	/**
	 * Compared case-insensitively with "jwt" by CustomerInformation; any other value, including
	 * null, selects the application context as the claim source.
	 */
	private String returnClaimsFrom;
	/**
	 * Compared with "applicationContext" and "businessRoleHierarchy"; any other value leaves the
	 * token's roles claim unchanged.
	 */
	private String returnFlatRolesFrom;

	/**
	 * The property is split on commas without trimming. So "a,b" gives {"a","b"}, while "a, b"
	 * keeps the space in " b", and duplicates collapse in the set.
	 */
	@Value("#{'${com.mellano.msb.abac.claimsFromSecurityContext}'.split(',')}")
	private Set<String> claimsFromSecurityContext;

	@Override
	public String getApigwRoleName() {
		return apigwRoleName;
	}

	public void setApigwRoleName(String apigwRoleName) {
		this.apigwRoleName = apigwRoleName;
	}

	@Override
	public String getDefaultSalesChannelValue() {
		return defaultSalesChannelValue;
	}

	public void setDefaultSalesChannelValue(String defaultSalesChannelValue) {
		this.defaultSalesChannelValue = defaultSalesChannelValue;
	}

	public void setTtlApplicationContextCacheDTO(int ttlApplicationContextCacheDTO) {
		this.ttlApplicationContextCacheDTO = ttlApplicationContextCacheDTO;
	}

	/**
	 * Inverts cacheEnabled; while this is true, ContextCacheRepository skips both reads and
	 * writes.
	 */
	@Override
	public boolean isCacheDisabled() {
		return !cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	@Override
	public int getTtlAuthenticatedContextCacheDTO() {
		return ttlAuthenticatedContextCacheDTO;
	}

	public void setTtlAuthenticatedContextCacheDTO(int ttlAuthenticatedContextCacheDTO) {
		this.ttlAuthenticatedContextCacheDTO = ttlAuthenticatedContextCacheDTO;
	}

	@Override
	public int getTtlServiceContextCacheDTO() {
		return ttlServiceContextCacheDTO;
	}

	public void setTtlServiceContextCacheDTO(int ttlServiceContextCacheDTO) {
		this.ttlServiceContextCacheDTO = ttlServiceContextCacheDTO;
	}

	@Override
	public int getTtlApplicationContextCacheDTO() {
		return ttlApplicationContextCacheDTO;
	}

	@Override
	public int getTtlAuthenticatedContextRolesCacheDTO() {
		return ttlAuthenticatedContextRolesCacheDTO;
	}

	public void setTtlAuthenticatedContextRolesCacheDTO(int ttlAuthenticatedContextRolesCacheDTO) {
		this.ttlAuthenticatedContextRolesCacheDTO = ttlAuthenticatedContextRolesCacheDTO;
	}

	public void setCustomerIdClaimName(String customerIdClaimName) {
		this.customerIdClaimName = customerIdClaimName;
	}

	public void setSalesChannelClaimName(String salesChannelClaimName) {
		this.salesChannelClaimName = salesChannelClaimName;
	}

	public void setRolesClaimName(String rolesClaimName) {
		this.rolesClaimName = rolesClaimName;
	}

	public void setServiceContextIdHeaderName(String serviceContextIdHeaderName) {
		this.serviceContextIdHeaderName = serviceContextIdHeaderName;
	}

	public void setSessionContextIdHeaderName(String sessionContextIdHeaderName) {
		this.sessionContextIdHeaderName = sessionContextIdHeaderName;
	}

	@Override
	public String getSalesChannelClaimName() {
		return salesChannelClaimName;
	}

	@Override
	public String getCustomerIdClaimName() {
		return customerIdClaimName;
	}

	@Override
	public String getRolesClaimName() {
		return rolesClaimName;
	}

	@Override
	public String getServiceContextIdHeaderName() {
		return serviceContextIdHeaderName;
	}

	@Override
	public String getSessionContextIdHeaderName() {
		return sessionContextIdHeaderName;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Override
	public String getOwner() {
		return owner;
	}

	/**
	 * Returns returnClaimsFrom; note that the getter and setter names differ here and for the flat
	 * roles source.
	 */
	@Override
	public String getClaimsFrom() {
		return returnClaimsFrom;
	}

	public void setReturnClaimsFrom(String returnClaimsFrom) {
		this.returnClaimsFrom = returnClaimsFrom;
	}

	@Override
	public String getFlatRolesFrom() {
		return returnFlatRolesFrom;
	}

	public void setReturnFlatRolesFrom(String returnFlatRolesFrom) {
		this.returnFlatRolesFrom = returnFlatRolesFrom;
	}

	@Override
	public Set<String> getClaimsFromSecurityContext() {
		return claimsFromSecurityContext;
	}

	public void setClaimsFromSecurityContext(Set<String> claimsFromSecurityContext) {
		this.claimsFromSecurityContext = claimsFromSecurityContext;
	}

}
