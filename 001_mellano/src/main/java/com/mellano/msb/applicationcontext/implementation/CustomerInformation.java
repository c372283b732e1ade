/*
 * Builds the customer's claims for the current request from two sources: the security token's
 * claims and the authenticated application context. getCustomerInformationData picks the primary
 * source from configuration. That is either the token claims, with the roles claim optionally
 * replaced, or the context's fields, falling back to the token claims when none are found.
 * customerId and salesChannel each read one token claim with a default. getClaimsByName fetches
 * named claims either from the JWT security context or from the token.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IParameterDTO;
import com.mellano.msb.wrapper.ICustomerInformation;
import com.mellano.msb.wrapper.ISalesChannelExternalResource;
import com.mellano.msnext.securityjwt.JwtSecurityContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class CustomerInformation implements ICustomerInformation{

	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerInformation.class);

	@Inject
	private IApplicationContextConfiguration applicationContextConfiguration;

	private static final String DEFAULT_VALUE = "";

	@Inject
	private IRetrieveContextService<IAuthenticatedContextCacheDTO> retrieveAuthenticatedContextService;

	@Inject
	private ISecurityService securityService;

	/**
	 * Optional injection: when no such bean exists, salesChannel falls back to the configured
	 * default value.
	 */
	@Inject
	private Optional<ISalesChannelExternalResource> salesChannelExternalResource;

	public Map<String, Object> getCustomerInformationData() {

		return getClaims();

	}

	private Map<String, Object> getClaims() {

		// Case-insensitive match; a null or any other setting takes the application context path.
		if (Constants.JWT.equalsIgnoreCase(applicationContextConfiguration.getClaimsFrom())) {
			return getClaimsFromJwt();
		} else {
			return getClaimsFromApplicationContext();
		}

	}

	public String customerId() {

		// A missing claim yields "" through DEFAULT_VALUE.
		return securityService.getTokenClaims()
				.getOrDefault(applicationContextConfiguration.getCustomerIdClaimName(), DEFAULT_VALUE).toString();

	}

	public String salesChannel() {

		LOGGER.debug("In salesChannel method");

		// Uses the claim value if present. Otherwise it uses the external resource's default when
		// that bean exists, or else the configured default sales channel.
		return securityService.getTokenClaims()
				.getOrDefault(applicationContextConfiguration.getSalesChannelClaimName(),
						salesChannelExternalResource
								.map(service -> service.getDefaultSalesChannelFromExternalResources())
								.orElse(applicationContextConfiguration.getDefaultSalesChannelValue()))
				.toString();
	}

	/**
	 * Copies only non-empty fields, each under its configured claim name. If the context, its
	 * authenticated part or every field is absent, the token claims are returned instead.
	 */
	private Map<String, Object> getClaimsFromApplicationContext() {
		LOGGER.debug("In getClaimsFromApplicationContext method");

		Map<String, Object> claimsMap = new HashMap<>();

		IAuthenticatedContextCacheDTO applicationContextCacheDTO = retrieveAuthenticatedContextService
				.retrieveContext();
		if (applicationContextCacheDTO != null) {
			IAuthenticatedDTO authenticatedDTO = applicationContextCacheDTO.getAuthenticated();
			if (authenticatedDTO != null) {
				if (!StringUtils.isEmpty(authenticatedDTO.getCustomerId())) {
					claimsMap.put(applicationContextConfiguration.getCustomerIdClaimName(),
							authenticatedDTO.getCustomerId());
				}
				if (!StringUtils.isEmpty(authenticatedDTO.getSalesChannel())) {
					claimsMap.put(applicationContextConfiguration.getSalesChannelClaimName(),
							authenticatedDTO.getSalesChannel());
				}
				if (!CollectionUtils.isEmpty(authenticatedDTO.getRoles())) {
					claimsMap.put(applicationContextConfiguration.getRolesClaimName(), authenticatedDTO.getRoles());
				}
				if (!StringUtils.isEmpty(applicationContextCacheDTO.getOwner())) {
					// The key is the configured owner claim name and the value is the context's
					// owner; this is only reached when the authenticated part exists.
					claimsMap.put(applicationContextConfiguration.getOwner(), applicationContextCacheDTO.getOwner());
				}
				// Null parameters are dropped, and the rest are added last, so a parameter named
				// like a configured claim overwrites that entry. Collectors.toMap throws
				// IllegalStateException on duplicate names and NullPointerException on a null
				// value.
				claimsMap.putAll(Optional.ofNullable(authenticatedDTO.getParameter()).orElse(Collections.emptyList()).stream().filter(Objects::nonNull).collect(
						Collectors.toMap(IParameterDTO::getName, IParameterDTO::getValue)));
			}
		}
		// Fall back to JWT claims in case of claims are not found in AC (i.e
		// returns {})
		if (CollectionUtils.isEmpty(claimsMap)) {
			LOGGER.debug("No claim in Application Context. Returning JWT claims.");
			return securityService.getTokenClaims();
		}
		return claimsMap;
	}

	private Map<String, Object> getClaimsFromJwt() {
		LOGGER.debug("In getClaimsFromJwt method");

		Map<String, Object> claims = new HashMap<>();
		// Copied into a new map so that replacing the roles claim below leaves the security
		// service's map untouched.
		claims.putAll(securityService.getTokenClaims());

		LOGGER.debug("Return Flat Roles from: {}", applicationContextConfiguration.getFlatRolesFrom());

		// "applicationContext" replaces the roles claim with the context's roles when they are
		// non-empty. "businessRoleHierarchy" replaces it with the initiator's "roles"
		// authorization claim. Any other setting keeps the token's roles.
		if (Constants.APPLICATION_CONTEXT.equalsIgnoreCase(applicationContextConfiguration.getFlatRolesFrom())) {
			IAuthenticatedContextCacheDTO applicationContextCacheDTO = retrieveAuthenticatedContextService
					.retrieveContext();

			Optional.ofNullable(applicationContextCacheDTO).map(appContextDto -> appContextDto.getAuthenticated())
					.map(authDto -> authDto.getRoles()).filter(roles -> !CollectionUtils.isEmpty(roles))
					.ifPresent(roles -> {
						claims.put(applicationContextConfiguration.getRolesClaimName(), roles);
					});

		} else if (Constants.BUSINESS_ROLE_HIERARCHY
				.equalsIgnoreCase(applicationContextConfiguration.getFlatRolesFrom())) {
			JwtSecurityContext.getInitiatorAuthorizationClaim(Constants.ROLES).ifPresent(roles -> {
				// The claim value is cast to a set of strings and copied into a list, so the roles
				// claim has the same list shape as on the other paths.
				List<String> roleList = new ArrayList<>((Set<String>) roles);
				claims.put(applicationContextConfiguration.getRolesClaimName(), roleList);
			});
		}
		return claims;
	}

	public Map<String, Object> getClaimsByName(List<String> requestedClaims) {
		Map<String, Object> claims = new HashMap<>();
		Map<String, Object> jwtClaims = securityService.getTokenClaims();
		// Every requested name becomes a key, even when no value is found for it.
		for (String requestedClaim : requestedClaims) {
			if (applicationContextConfiguration.getClaimsFromSecurityContext().contains(requestedClaim)) {
				LOGGER.debug("Fetching claim from SecurityContext {} :", requestedClaim);
				// Names in the configured set are read from the JWT security context, and an
				// absent claim is stored as an empty Optional rather than null.
				claims.put(requestedClaim,
						JwtSecurityContext.getInitiatorAuthorizationClaim(requestedClaim).orElseGet(Optional::empty));
			} else {
				// Other names come from the token claims, with null stored for an absent claim.
				claims.put(requestedClaim, jwtClaims.get(requestedClaim));
			}
		}
		return claims;
	}

}
