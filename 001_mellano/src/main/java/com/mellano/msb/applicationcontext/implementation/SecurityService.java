/*
 * Reads security-related identifiers for the request bound to the current thread. Header values
 * come through Spring's RequestContextHolder, using header names taken from the
 * application-context configuration. Claims and authorities come from JwtSecurityContext. The
 * session id prefers its header and falls back to an MD5 hex digest of the initiator's JWT, so one
 * token maps to the same id on every call. Header-based methods need a request bound to the
 * thread.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msnext.securityjwt.BaseAuthenticationToken;
import com.mellano.msnext.securityjwt.JwtAuthentication;
import com.mellano.msnext.securityjwt.JwtSecurityContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.util.DigestUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 *
 * Retrieves service security based context parameters like, service id (from header) and session id (from header or token)
 *
 */
class SecurityService implements ISecurityService {

    private static final String AUTHORIZATION_CONTEXT = "Authorization";
    @Inject
    private IApplicationContextConfiguration applicationContextConfiguration;

    /**
     * Returns the initiator's authorization claims, or a new empty map when the Optional is empty.
     */
    public Map<String, Object> getTokenClaims(){
        return (Map) JwtSecurityContext.getInitiatorAuthorizationClaims().orElse(new HashMap <>());
    }

    public String getServiceContextId() {
        return getHeaderByName(applicationContextConfiguration.getServiceContextIdHeaderName());
    }

    public String getSessionContextId() {
        // AtomicReference lets the lambda below overwrite the value, since a local captured in a
        // lambda must be effectively final.
        AtomicReference<String> sessionContextId = new AtomicReference<>(getHeaderByName(applicationContextConfiguration.getSessionContextIdHeaderName()));

        // isEmpty covers both null and "". If no initiator token exists either, the header value,
        // possibly null, is returned.
        if(StringUtils.isEmpty(sessionContextId.get())){
            JwtSecurityContext.getInitiatorAuthorizationToken().ifPresent(t ->
                sessionContextId.set(hash(t.getJwt()))
            );
        }

        return sessionContextId.get();

    }


    public List <String> getServiceJwtRoles(){
        List<GrantedAuthority> authorities = new ArrayList <>();
        // Expects the context named Authorization to hold a JwtAuthentication. Its candidate
        // authorities are copied, null entries dropped, and each mapped to its authority string.
        // With no such context the result is an empty list.
        Optional<BaseAuthenticationToken> authorization = JwtSecurityContext.getContext().flatMap(context ->context.getContextByName(AUTHORIZATION_CONTEXT));
        if(authorization.isPresent()){
            authorities.addAll(((JwtAuthentication)authorization.get()).getCandidateAuthorities());
        }
        return authorities.stream().filter(authority -> Objects.nonNull(authority)).map(authority -> authority.getAuthority()).collect(Collectors.toList());
    }

    private String getHeaderByName(String headerName) {
        // currentRequestAttributes throws IllegalStateException when no request is bound to the
        // calling thread; a missing header gives null.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
        HttpServletRequest request = attributes.getRequest();
        return request.getHeader(headerName);


    }

    private String hash(String token) {
        // getBytes uses the platform default charset.
        return DigestUtils.md5DigestAsHex(token.getBytes());
    }
}
