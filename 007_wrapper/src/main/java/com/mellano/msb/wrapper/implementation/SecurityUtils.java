/*
 * Reads the initiator's authorization data from the JWT security context and produces MD5 hex
 * digests. The claim, credential and token lookups throw SecurityException when the data is
 * absent, while the context-id lookup logs and returns a value instead. Objects are serialised
 * with the injected ObjectMapper before hashing.
 */
package com.mellano.msb.wrapper.implementation;

import com.mellano.fndsec.jwt.JwtToken;
import com.mellano.msnext.securityjwt.JwtSecurityContext;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.DigestUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SecurityUtils implements ISecurityUtils {
    private static final String MELLANO_CONTEXT_ID_HEADER = "Mellano-Context-Id";
    private static final String EMPTY_STRING ="";
    private static final Logger logger = LoggerFactory.getLogger(SecurityUtils.class);

    @Inject
    private ObjectMapper mapper;

    /**
     * Returns the encoded initiator authorization header
     *
     * @return a string of the encoded credentials
     */
    @Override
    public String getInitiatorCredentials() {
        // Supply an exception to throw if optional is empty
        return JwtSecurityContext.getInitiatorAuthorizationCredentials().orElseThrow(() -> new SecurityException("Initiator credentials not found"));
    }

    /**
     * Returns the decoded initiator authorization header
     *
     * @return a map of the decoded claims
     */
    @Override
    public Map<String, Object> getInitiatorClaims() {
        // Absent claims are an error here rather than an empty map, so callers such as
        // CustomerInformation get an exception.
        Optional<Map<String, Object>> claims = JwtSecurityContext.getInitiatorAuthorizationClaims();
        if (claims.isEmpty()) {
            throw new SecurityException("Initiator claims not found");
        }
        return claims.get();
    }

    @Override
    public String getMellanoContextId() {
        // Stays "" only when no request is bound, because currentRequestAttributes throws outside
        // a request. If the header is missing, getHeader returns null and that null is returned.
        String contextId = EMPTY_STRING;
        try {
            HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
            contextId = request.getHeader(MELLANO_CONTEXT_ID_HEADER);
        } catch (Exception ex) {
            logger.error("getMellanoContextId", ex);
        }

        return contextId;
    }

    @Override
    public String getInitiatorTokenHash() {
        // Both a missing token and a token with an empty JWT string throw, so a hash is produced
        // only from real token text.
        Optional<JwtToken> initiatorAuthorizationToken = JwtSecurityContext.getInitiatorAuthorizationToken();
        if (initiatorAuthorizationToken.isEmpty()){
            throw new SecurityException("Initiator token not found");
        }
        JwtToken jwtToken = initiatorAuthorizationToken.get();
        if (StringUtils.isEmpty(jwtToken.getJwt())){
            throw new SecurityException("jwtToken token can not be empty");

        }
        // The digest is taken over the JWT string's bytes, so the same token always gives the same
        // 32-character hex value.
        return hashBytes(jwtToken.getJwt().getBytes());
    }


    @Override
    public String hashObject(Object obj) {
        // A null object gives a null hash rather than the digest of the JSON "null".
        if (obj == null) {
            return null;
        }

        try {
            // Serialisation failures are wrapped in SecurityException.
            return hashBytes(mapper.writeValueAsBytes(obj));
        } catch (Exception e) {
            throw new SecurityException(e);
        }
    }

    @Override
    public String hashString(String str) {

        // A null or empty string is returned unchanged, not hashed.
        if (StringUtils.isEmpty(str)) {
            return str;
        }

        return hashBytes(str.getBytes());
    }

    private String hashBytes(byte[] bytes) {
        // MD5 over the bytes, written as 32 lowercase hex characters.
        return DigestUtils.md5DigestAsHex(bytes);
    }

}
