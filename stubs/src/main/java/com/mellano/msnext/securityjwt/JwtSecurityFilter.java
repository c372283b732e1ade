/*
 * Stand-in for the msnext security library (a sign-in library): authenticates the security headers
 * of each request and switches the thread's security context for the request.
 */
package com.mellano.msnext.securityjwt;

import com.mellano.msnext.properties.EnumPropertyProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.Ordered;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

public class JwtSecurityFilter extends OncePerRequestFilter implements Ordered {
    /**
     * Early, as a security filter chain, so that later filters run in the request's context.
     */
    static final int ORDER = -100;
    static final String FORWARDING_PROPERTY = "com.mellano.msnext.securityjwt.headers.forwarding";
    private static final List<String> DEFAULT_FORWARDED = List.of("Accept-Language", "Mellano-Context-Id", "Env-ID",
            JwtSecurityContext.INITIATOR_AUTHORIZATION);

    private final EnumPropertyProvider propertyProvider;

    public JwtSecurityFilter(EnumPropertyProvider propertyProvider) {
        this.propertyProvider = propertyProvider;
    }

    @Override
    public int getOrder() {
        return ORDER;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        Map<String, Object> headers = new HashMap<>();
        List<String> names = propertyProvider.getValuesByPropertyName(FORWARDING_PROPERTY, DEFAULT_FORWARDED);
        for (String name : names) {
            putHeader(request, name, headers);
        }
        putHeader(request, JwtSecurityContext.AUTHORIZATION, headers);
        try {
            if (headers.containsKey(JwtSecurityContext.AUTHORIZATION)
                    || headers.containsKey(JwtSecurityContext.INITIATOR_AUTHORIZATION)) {
                JwtSecurityContext.switchSecurityContext(JwtWebContextUtils.getAuthenticationManager()
                        .authenticate(JwtSecurityContext.authenticationBuilder().withHeaders(headers)
                                .withName(request.getRequestURI()).build()));
            }
            chain.doFilter(request, response);
        } catch (AuthenticationException e) {
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, e.getMessage());
        } finally {
            SecurityContextHolder.clearContext();
        }
    }

    private void putHeader(HttpServletRequest request, String name, Map<String, Object> headers) {
        String value = request.getHeader(name);
        if (value != null) {
            headers.put(name, value);
        }
    }
}
