/*
 * Stand-in for the msnext security library (a sign-in library): its authentication manager turns
 * headers into a PrimaryAuthenticationToken, decoding (not verifying) each JWT header.
 */
package com.mellano.msnext.securityjwt;

import com.mellano.fndsec.jwt.JwtToken;

import java.util.HashMap;
import java.util.Map;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;

public final class JwtWebContextUtils {
    private static final String BEARER = "Bearer ";

    private static final AuthenticationManager AUTHENTICATION_MANAGER = authentication -> {
        if (!(authentication instanceof JwtAuthenticationToken)) {
            throw new BadCredentialsException("Unsupported authentication " + authentication);
        }
        Map<String, Object> headers = ((JwtAuthenticationToken) authentication).getAttributes();
        Map<String, BaseAuthenticationToken> contexts = new HashMap<>();
        headers.forEach((name, value) -> {
            if (JwtSecurityContext.AUTHORIZATION.equalsIgnoreCase(name)
                    || JwtSecurityContext.INITIATOR_AUTHORIZATION.equalsIgnoreCase(name)) {
                String jwt = String.valueOf(value);
                jwt = jwt.startsWith(BEARER) ? jwt.substring(BEARER.length()) : jwt;
                try {
                    contexts.put(name, new JwtAuthentication(new JwtToken(jwt)));
                } catch (IllegalArgumentException e) {
                    throw new BadCredentialsException("Invalid JWT in " + name, e);
                }
            }
        });
        return new PrimaryAuthenticationToken(authentication.getName(), headers, contexts);
    };

    private JwtWebContextUtils() {
    }

    public static AuthenticationManager getAuthenticationManager() {
        return AUTHENTICATION_MANAGER;
    }
}
