/*
 * Stand-in for the msnext security library (a sign-in library): the authenticated headers of a
 * request, with a context for each JWT header.
 */
package com.mellano.msnext.securityjwt;

import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

public class PrimaryAuthenticationToken extends BaseAuthenticationToken {
    private final String name;
    private final Map<String, Object> contextHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, BaseAuthenticationToken> contexts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public PrimaryAuthenticationToken(String name, Map<String, Object> headers, Map<String, BaseAuthenticationToken> contexts) {
        super(null);
        this.name = name;
        this.contextHeaders.putAll(headers);
        this.contexts.putAll(contexts);
        setAuthenticated(true);
    }

    public Map<String, Object> getContextHeaders() {
        return contextHeaders;
    }

    public Optional<BaseAuthenticationToken> getContextByName(String contextName) {
        return Optional.ofNullable(contexts.get(contextName));
    }

    /**
     * The service's Authorization context, else the initiator's, else this token.
     */
    public BaseAuthenticationToken getActiveContext() {
        return getContextByName(JwtSecurityContext.AUTHORIZATION)
                .or(() -> getContextByName(JwtSecurityContext.INITIATOR_AUTHORIZATION)).orElse(this);
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public Object getPrincipal() {
        return name;
    }
}
