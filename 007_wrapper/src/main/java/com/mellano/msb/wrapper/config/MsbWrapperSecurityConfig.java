/*
 * Spring configuration that registers the security wrapper beans. The container builds each one,
 * so the @Inject fields inside them are filled. CustomerInformation and SessionProvider both get
 * the SecurityUtils bean through their injected ISecurityUtils field.
 */
package com.mellano.msb.wrapper.config;

import com.mellano.msb.wrapper.ICustomerInformation;
import com.mellano.msb.wrapper.IMsbWrapperSecurity;
import com.mellano.msb.wrapper.ISessionProvider;
import com.mellano.msb.wrapper.implementation.CustomerInformation;
import com.mellano.msb.wrapper.implementation.ISecurityUtils;
import com.mellano.msb.wrapper.implementation.MsbWrapperSecurity;
import com.mellano.msb.wrapper.implementation.SecurityUtils;
import com.mellano.msb.wrapper.implementation.SessionProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MsbWrapperSecurityConfig {

    @Bean
    public IMsbWrapperSecurity msbWrapperSecurity() {
        return new MsbWrapperSecurity();
    }

    @Bean
    public ICustomerInformation customerInformation() {
        return new CustomerInformation();
    }

    @Bean
    public ISessionProvider sessionProvider() {
        return new SessionProvider();
    }

    /**
     * A single shared instance backs both the customer-claim lookups and the session-id lookups.
     */
    @Bean
    public ISecurityUtils securityUtils() {
        return new SecurityUtils();
    }
}
