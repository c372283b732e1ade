/* Stand-in for the msnext security library (a sign-in library): the context of one JWT header. */
package com.mellano.msnext.securityjwt;

import com.mellano.fndsec.jwt.JwtToken;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public class JwtAuthentication extends BaseAuthenticationToken {
    private final JwtToken token;

    public JwtAuthentication(JwtToken token) {
        super(null);
        this.token = token;
        setAuthenticated(true);
    }

    public JwtToken getToken() {
        return token;
    }

    /**
     * The roles claim of the JWT, one authority a role.
     */
    public Collection<GrantedAuthority> getCandidateAuthorities() {
        Object roles = token.getClaims().get("roles");
        if (!(roles instanceof List)) {
            return List.of();
        }
        return ((List<?>) roles).stream().map(role -> new SimpleGrantedAuthority(String.valueOf(role)))
                .collect(Collectors.toList());
    }

    @Override
    public Object getCredentials() {
        return token.getJwt();
    }

    @Override
    public Object getPrincipal() {
        return token.getSubject().orElse(null);
    }
}
