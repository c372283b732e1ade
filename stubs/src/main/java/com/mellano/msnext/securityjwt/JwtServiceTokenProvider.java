/* Stand-in for the msnext security library (a sign-in library): gives the service's own JWT. */
package com.mellano.msnext.securityjwt;

public class JwtServiceTokenProvider {
    private final String serviceJwt;

    public JwtServiceTokenProvider(String serviceJwt) {
        this.serviceJwt = serviceJwt;
    }

    public String getServiceJwt() {
        return serviceJwt;
    }
}
