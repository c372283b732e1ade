/* Stand-in for the msnext security library (a sign-in library): a request to authenticate headers. */
package com.mellano.msnext.securityjwt;

import java.util.Map;

public class JwtAuthenticationToken extends BaseAuthenticationToken {
    private final String name;
    private final Map<String, Object> attributes;

    public JwtAuthenticationToken(String name, Map<String, Object> attributes) {
        super(null);
        this.name = name;
        this.attributes = attributes;
    }

    /**
     * The headers to authenticate.
     */
    public Map<String, Object> getAttributes() {
        return attributes;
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
