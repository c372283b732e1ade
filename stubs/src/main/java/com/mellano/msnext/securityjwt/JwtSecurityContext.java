/* Stand-in for the msnext security library (a sign-in library): the security context of the thread. */
package com.mellano.msnext.securityjwt;

import com.mellano.fndsec.jwt.JwtToken;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public final class JwtSecurityContext {
    public static final String AUTHORIZATION = "Authorization";
    public static final String INITIATOR_AUTHORIZATION = "Initiator-Authorization";

    private JwtSecurityContext() {
    }

    public static Optional<PrimaryAuthenticationToken> getContext() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return authentication instanceof PrimaryAuthenticationToken
                ? Optional.of((PrimaryAuthenticationToken) authentication) : Optional.empty();
    }

    /**
     * The headers of the context but Authorization, empty without a context.
     */
    public static Map<String, String> getForwardHeaders() {
        Map<String, String> headers = new HashMap<>();
        getContext().ifPresent(context -> context.getContextHeaders().forEach((name, value) -> {
            if (!AUTHORIZATION.equalsIgnoreCase(name) && value != null) {
                headers.put(name, value.toString());
            }
        }));
        return headers;
    }

    public static Optional<JwtToken> getInitiatorAuthorizationToken() {
        return getContext().flatMap(context -> context.getContextByName(INITIATOR_AUTHORIZATION))
                .filter(JwtAuthentication.class::isInstance).map(token -> ((JwtAuthentication) token).getToken());
    }

    public static Optional<String> getInitiatorAuthorizationCredentials() {
        return getInitiatorAuthorizationToken().map(JwtToken::getJwt);
    }

    public static Optional<Map<String, Object>> getInitiatorAuthorizationClaims() {
        return getInitiatorAuthorizationToken().map(JwtToken::getClaims);
    }

    /**
     * A claim of the initiator's JWT; an array claim comes back as a Set.
     */
    @SuppressWarnings("unchecked")
    public static <T> Optional<T> getInitiatorAuthorizationClaim(String name) {
        return getInitiatorAuthorizationClaims().map(claims -> claims.get(name))
                .map(value -> (T) (value instanceof Collection ? new LinkedHashSet<>((Collection<?>) value) : value));
    }

    public static AuthenticationBuilder authenticationBuilder() {
        return new AuthenticationBuilder();
    }

    public static void switchSecurityContext(Authentication authentication) {
        SecurityContext context = SecurityContextHolder.createEmptyContext();
        context.setAuthentication(authentication);
        switchSecurityContext(context);
    }

    public static void switchSecurityContext(SecurityContext context) {
        SecurityContextHolder.setContext(context);
    }

    public static class AuthenticationBuilder {
        private Map<String, Object> headers = new HashMap<>();
        private String name;

        public AuthenticationBuilder withHeaders(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        public AuthenticationBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public JwtAuthenticationToken build() {
            return new JwtAuthenticationToken(name, headers);
        }
    }
}
