/* Stand-in for the msnext security library (a sign-in library): sends the service JWT to called services. */
package com.mellano.msnext.securityjwt;

import feign.RequestInterceptor;
import feign.RequestTemplate;

public class JwtServiceFeignRequestInterceptor implements RequestInterceptor {
    private final JwtServiceTokenProvider serviceJwtProvider;

    private JwtServiceFeignRequestInterceptor(JwtServiceTokenProvider serviceJwtProvider) {
        this.serviceJwtProvider = serviceJwtProvider;
    }

    @Override
    public void apply(RequestTemplate template) {
        template.header(JwtSecurityContext.AUTHORIZATION, "Bearer " + serviceJwtProvider.getServiceJwt());
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private JwtServiceTokenProvider serviceJwtProvider;

        public Builder serviceJwtProvider(JwtServiceTokenProvider serviceJwtProvider) {
            this.serviceJwtProvider = serviceJwtProvider;
            return this;
        }

        public JwtServiceFeignRequestInterceptor build() {
            return new JwtServiceFeignRequestInterceptor(serviceJwtProvider);
        }
    }
}
