/*
 * Resolves the authenticated context and role names, with the context cache repository in front of
 * the application context API. retrieveContext keys the cache by session context id and fills it
 * from the API on a miss. retrieveRoles reads roles from the JWT initiator claim, or from a cache
 * keyed by a hash of the token's roles and filled via retrieveContext.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.implementation.AuthenticatedContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.implementation.AuthenticatedContextRolesCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedContextRolesCacheDTO;
import com.mellano.msb.applicationcontext.services.interfaces.IAppConfigFactoryPrototype;
import com.mellano.msnext.securityjwt.JwtSecurityContext;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class RetrieveAuthenticatedContextService implements IRetrieveAuthenticatedContextService {

    @Inject
    private IMapDigitalApplicationContextToIAuthenticatedContextCacheDTO iMapDigitalApplicationContextToIAuthenticatedContextCacheDTO;

    @Inject
    private IContextCacheRepository contextCacheRepository;

    @Inject
    private ISecurityService securityUtils;

    @Inject
    private IApplicationContextApiWrapper iApplicationContextApiWrapper;

    @Inject
    private IApplicationContextConfiguration applicationContextConfiguration;

    @Inject
    private IAppConfigFactoryPrototype factoryPrototype;

    @Override
    public IAuthenticatedContextCacheDTO retrieveContext() {

        String sessionId = securityUtils.getSessionContextId();
        // Without a session id there is neither cache key nor API lookup; StringUtils.isEmpty
        // treats null and the empty string alike.
        if (StringUtils.isEmpty(sessionId)) return null;
        IAuthenticatedContextCacheDTO authenticatedContextCacheDTO = null;

        authenticatedContextCacheDTO = contextCacheRepository.get(sessionId,
                AuthenticatedContextCacheDTO.class);
        if (authenticatedContextCacheDTO == null) {
            // On a miss the API is queried with the session id and a null second argument; the
            // mapper turns a null response into null, which skips the insert.
            authenticatedContextCacheDTO = iMapDigitalApplicationContextToIAuthenticatedContextCacheDTO.map(iApplicationContextApiWrapper.retrieveApplicationContext(sessionId, null));
            if (authenticatedContextCacheDTO != null) contextCacheRepository.insert(authenticatedContextCacheDTO);
        }
        return authenticatedContextCacheDTO;
    }

    // Order-independent hash of the initiator's JWT roles, used as the roles cache key.
    private String initiatorJwtRolesHash() {
        // A missing claims map or roles claim falls back to an empty list, and the method then
        // returns null.
        List<String> jwtRoles = (List<String>) Optional.ofNullable(securityUtils.getTokenClaims())
                .orElse(new HashMap<>())
                .getOrDefault(applicationContextConfiguration.getRolesClaimName(), new LinkedList<>());
        String sortedHash = null;
        if (!CollectionUtils.isEmpty(jwtRoles)) {
            // Blank entries are dropped into a new list and only that copy is sorted; duplicates
            // remain, so [a, a] and [a] hash differently.
            jwtRoles= jwtRoles.stream().filter(Predicate.not(role-> StringUtils.isEmpty(role))).collect(Collectors.toList());
            Collections.sort(jwtRoles);
            // If every entry was blank, for example ["", ""], the filtered list is empty and no
            // hash is produced.
            sortedHash = !CollectionUtils.isEmpty(jwtRoles) ?
                    sha256Hex(jwtRoles)
                    : null;
        }
        return sortedHash;
    }

    private static String sha256Hex(List<String> values) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (String value : values) {
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                // Each value gets a four-byte big-endian length prefix, so [ab, c] feeds 00000002
                // 61 62 00000001 63, different bytes from [a, bc].
                digest.update(ByteBuffer.allocate(Integer.BYTES).putInt(bytes.length).array());
                digest.update(bytes);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each of the 32 digest bytes becomes two lowercase hex digits, giving a
                // 64-character key.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public List<String> retrieveRoles() {
        // An unset flat-roles property never equals the constant, so it takes the hashed path; on
        // a match, roles are copied from the initiator claim, empty when absent, with no cache
        // use.
        if (Constants.BUSINESS_ROLE_HIERARCHY.equalsIgnoreCase(applicationContextConfiguration.getFlatRolesFrom()))
            return JwtSecurityContext.<Set>getInitiatorAuthorizationClaim(Constants.ROLES).map(roles -> new ArrayList<String>((Set<String>) roles)).orElse(new ArrayList<String>());
        String initiatorJwtRolesHash = initiatorJwtRolesHash();
        IAuthenticatedContextRolesCacheDTO rolesCacheDTO = null;
        List<String> rolesResult = null;
        // A token without usable roles gives a null hash, so no cache read happens and the context
        // path below runs each time.
        if (!StringUtils.isEmpty(initiatorJwtRolesHash)) {
            rolesCacheDTO = contextCacheRepository.get(initiatorJwtRolesHash,
                    AuthenticatedContextRolesCacheDTO.class);
        }
        if (rolesCacheDTO != null) {
            rolesResult = rolesCacheDTO.getRoles();
        }else{
            // This goes through the session-keyed cache, so a roles miss may still avoid an API
            // call.
            IAuthenticatedContextCacheDTO authenticatedContextCacheDTO = retrieveContext();
            if (authenticatedContextCacheDTO != null && authenticatedContextCacheDTO.getAuthenticated()!=null) {
                rolesResult = authenticatedContextCacheDTO.getAuthenticated().getRoles();
                // Only non-empty role lists are cached, and only under a roles hash, so an empty
                // result or a token without roles is looked up again on the next call.
                if (!CollectionUtils.isEmpty(rolesResult) && !StringUtils.isEmpty(initiatorJwtRolesHash)) {
                    rolesCacheDTO = factoryPrototype.getIAuthenticatedContextRolesCacheDto();
                    rolesCacheDTO.setId(initiatorJwtRolesHash);
                    rolesCacheDTO.setRoles(rolesResult);
                    contextCacheRepository.insert(rolesCacheDTO);
                }
            }
        }
        // Null comes back when no context or no authenticated part is found; cache hits return the
        // stored list.
        return rolesResult;
    }
}
