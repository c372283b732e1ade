/*
 * Moves the JWT security context between threads and exposes its headers and claims.
 * getSecurityToken serialises the current forward headers to JSON, and setSecurityToken parses
 * that JSON, authenticates it and switches the context. setSecurityContext does the same from a
 * header map, but first keeps only the allowed forwarded header names. The allowed set starts from
 * a built-in default and is replaced at @PostConstruct by the configured list when one can be
 * read. Names are compared in lower case.
 */
package com.mellano.msb.wrapper.implementation;

import com.mellano.msb.wrapper.IMsbWrapperSecurity;
import com.mellano.msnext.properties.EnumPropertyProvider;
import com.mellano.msnext.securityjwt.JwtSecurityContext;
import com.mellano.msnext.securityjwt.JwtWebContextUtils;
import com.mellano.msnext.securityjwt.PrimaryAuthenticationToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class MsbWrapperSecurity implements IMsbWrapperSecurity {

    /**
     * Property name whose values, when readable, replace the default forwarded header list.
     */
    private static final String HEADER_FORWARDING_PREFIX = "com.mellano.msnext.securityjwt.headers.forwarding";

    private static final List<String> DEFAULT_FORWARDED_HEADERS_KEYS = List.of(
            "Accept-Language",
            "Mellano-Context-Id",
            "Env-ID",
            "Forwarded",
            "Initiator-Authorization",
            "X-Mellano-Logical-Date",
            "X-Forwarded-Host",
            "X-Forwarded-Port",
            "X-Forwarded-Prefix",
            "X-Forwarded-Proto"
    );

    ObjectMapper mapper = new ObjectMapper();

    @Inject
    private Optional<EnumPropertyProvider> enumPropertyProvider;

    /**
     * Filled with the defaults at construction, so the filter works even before init runs.
     */
    private Set<String> fowardedHeadersKeys = lowerCaseSet(DEFAULT_FORWARDED_HEADERS_KEYS);

    private static final Logger logger = LoggerFactory.getLogger(MsbWrapperSecurity.class);

    @PostConstruct
    public void init() {
        // Lower-casing here lets setSecurityContext match header names whatever their case.
        fowardedHeadersKeys = lowerCaseSet(determineForwardedHeadersKeys());
    }


    /**
     * Returns an empty map when there is no JWT context or when reading it throws. Exceptions are
     * swallowed without logging.
     */
    public Map<String, Object> getHeaders() {

        Map<String, Object> result = new HashMap<>();
        try {
            Optional<PrimaryAuthenticationToken> jwtContext = JwtSecurityContext.getContext();
            if (jwtContext.isPresent()) {

                result = jwtContext.get().getContextHeaders();

            }
            return result;
        } catch (Exception e) {
            return result;
        }

    }

    public Map<String, String> getForwardedHeaders() {
        if (isEmptyContext()) {
            if (logger.isDebugEnabled()) {
                logger.debug("Security context is empty. Headers will be empty");
            }
            // Unlike getHeaders, this returns null rather than an empty map when no context
            // exists.
            return null;
        }
        return JwtSecurityContext.getForwardHeaders();
    }

    /**
     * The JSON produced here is the input that setSecurityToken expects.
     */
    public String getSecurityToken() {

        if (logger.isDebugEnabled()) {
            logger.debug("getSecurityToken started");
        }

        if (isEmptyContext()) {
            if (logger.isDebugEnabled()) {
                logger.debug("empty token");
            }
            return null;
        }

        Map<String, String> headers = JwtSecurityContext.getForwardHeaders();

        try {
            String result = mapper.writeValueAsString(headers);

            if (logger.isDebugEnabled()) {
                // Only header names are logged, the values carry credentials
                logger.debug(String.format("getSecurityToken headers: %s", headers == null ? null : headers.keySet()));
            }

            return result;

        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error("getSecurityToken error", e);
            }
            // Serialisation failures reach the caller as an unchecked SecurityException.
            throw new SecurityException(e);
        }

    }

    public void setSecurityToken(String token) {
        if (logger.isDebugEnabled()) {
            logger.debug("setSecurityToken started");
        }

        // A null token clears any existing context, leaving the thread unauthenticated.
        if (token == null) {
            if (!isEmptyContext()) {
                SecurityContextHolder.clearContext();
            }
            if (logger.isDebugEnabled()) {
                logger.debug("setSecurityToken token is null");
            }
            return;
        }

        TypeReference<HashMap<String, Object>> typeRef = new TypeReference<HashMap<String, Object>>() {
        };
        try {

            // The token must be a JSON object. Anything else throws and is wrapped in a
            // SecurityException.
            Map<String, Object> headers = mapper.readValue(token, typeRef);

            if (logger.isDebugEnabled()) {
                headers.entrySet().stream().forEach(entry -> logger.debug(String.format("setSecurityToken header:%s", entry.getKey())));
            }

            // The parsed headers are passed on without the forwarded-header filter that
            // setSecurityContext applies.
            Authentication auth = JwtWebContextUtils.getAuthenticationManager().authenticate(JwtSecurityContext.authenticationBuilder()
                    .withHeaders(headers)
                    .withName("async")
                    .build());

            JwtSecurityContext.switchSecurityContext(auth);

        } catch (Exception e) {
            throw new SecurityException(e);
        }
    }

    /**
     * Missing claims, or any failure while reading them, give an empty map; only the failure is
     * logged.
     */
    public Map<String, Object> getInitiatorAuthorizationClaims() {

        Map<String, Object> initiatorClaims = new HashMap<>();
        try {
            Optional<Map<String, Object>> initiatorAuthorizationClaims = JwtSecurityContext.getInitiatorAuthorizationClaims();
            if (initiatorAuthorizationClaims.isPresent()) {
                initiatorClaims = initiatorAuthorizationClaims.get();
            }
            return initiatorClaims;
        } catch (Exception e) {
            logger.error("Initiator claims not found", e);
            return initiatorClaims;
        }
    }

    @Override
    public void setSecurityContext(Map<String, Object> headers) {

        // Matching is case-insensitive against the lower-cased set, so "accept-language" and
        // "Accept-Language" both pass, and the original key spelling is kept.
        Map<String, Object> filteredHeaders = headers.entrySet().stream().filter(e -> fowardedHeadersKeys.contains(e.getKey().toLowerCase())).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        if (logger.isDebugEnabled()) {
            filteredHeaders.forEach((key, value) -> logger.debug("setSecurityContext header:{}", key));
        }
        Authentication auth = JwtWebContextUtils.getAuthenticationManager().authenticate(JwtSecurityContext.authenticationBuilder()
                .withHeaders(filteredHeaders)
                .withName("async")
                .build());
        SecurityContext nextContext = SecurityContextHolder.createEmptyContext();
        nextContext.setAuthentication(auth);
        // A fresh context holding only the new authentication replaces the current one.
        JwtSecurityContext.switchSecurityContext(nextContext);
    }

    private boolean isEmptyContext() {
        return JwtSecurityContext.getContext().isEmpty();
    }

    private List<String> determineForwardedHeadersKeys() {
        // A null field and an empty Optional both lead to the defaults.
        if (enumPropertyProvider != null && enumPropertyProvider.isPresent()) {
            try {
                return enumPropertyProvider.get().getValuesByPropertyName(HEADER_FORWARDING_PREFIX);
            } catch (Exception e) {
                logger.warn("Failed to retrieve the fowarded headers list. Using the default.", e);
            }
        } else {
            logger.warn("Cannot retrieve the fowarded headers list. Using the default.");
        }
        // Reached when no provider exists or when reading the property throws.
        return DEFAULT_FORWARDED_HEADERS_KEYS;
    }

    private Set<String> lowerCaseSet(List<String> keys) {
        return keys.stream().map(String::toLowerCase).collect(Collectors.toSet());
    }
}
