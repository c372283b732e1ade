/*
 * Stand-in for the auto-configuration of the msnext security library (a sign-in library): the
 * request filter, the property provider and, when a test service JWT is set, its token provider.
 */
package com.mellano.msnext.securityjwt;

import com.mellano.msnext.properties.EnumPropertyProvider;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

@Configuration
public class JwtSecurityStubConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public EnumPropertyProvider enumPropertyProvider(Environment environment) {
        return new EnumPropertyProvider(environment);
    }

    @Bean
    @ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
    public JwtSecurityFilter jwtSecurityFilter(EnumPropertyProvider enumPropertyProvider) {
        return new JwtSecurityFilter(enumPropertyProvider);
    }

    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnProperty("com.mellano.msnext.securityjwt.testing.test-service-jwt")
    public JwtServiceTokenProvider jwtServiceTokenProvider(
            @Value("${com.mellano.msnext.securityjwt.testing.test-service-jwt}") String serviceJwt) {
        return new JwtServiceTokenProvider(serviceJwt);
    }
}
