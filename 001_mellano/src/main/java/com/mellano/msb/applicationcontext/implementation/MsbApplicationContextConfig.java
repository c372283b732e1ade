/*
 * Registers the DTO factory and the parameter mapper unconditionally and imports the application
 * context management API configuration, so the conditional ABAC and trace configurations can
 * inject them. @EnableConfigurationProperties lets the @ConfigurationProperties beans declared
 * there receive their property values.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.config.ApplicationcontextManagementServiceApiConfig;
import com.mellano.msb.applicationcontext.services.implementation.AppConfigFactoryPrototype;
import com.mellano.msb.applicationcontext.services.interfaces.IAppConfigFactoryPrototype;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(ApplicationcontextManagementServiceApiConfig.class)
@EnableConfigurationProperties
public class MsbApplicationContextConfig {

    @Bean
    public IAppConfigFactoryPrototype iAppConfigFactoryPrototype(){
        return new AppConfigFactoryPrototype();
    }

    @Bean
    public IMapParameterToIParameterDTO iMapParameterToIParameterDTO(){
        return new MapParameterToIParameterDTO();
    }
}
