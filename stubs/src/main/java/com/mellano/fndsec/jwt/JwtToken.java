/* Stand-in for the fndsec security library (a sign-in library): a JWT, decoded but not verified. */
package com.mellano.fndsec.jwt;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Base64;
import java.util.Map;
import java.util.Optional;

public class JwtToken {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String jwt;
    private final Map<String, Object> claims;

    /**
     * Throws IllegalArgumentException when the payload of the JWT cannot be read.
     */
    public JwtToken(String jwt) {
        this.jwt = jwt;
        try {
            String payload = new String(Base64.getUrlDecoder().decode(jwt.split("\\.")[1]));
            this.claims = MAPPER.readValue(payload, new TypeReference<Map<String, Object>>() {
            });
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a JWT", e);
        }
    }

    public String getJwt() {
        return jwt;
    }

    public Map<String, Object> getClaims() {
        return claims;
    }

    public Optional<String> getSubject() {
        return Optional.ofNullable((String) claims.get("sub"));
    }

    public Optional<String> getIssuer() {
        return Optional.ofNullable((String) claims.get("iss"));
    }
}
