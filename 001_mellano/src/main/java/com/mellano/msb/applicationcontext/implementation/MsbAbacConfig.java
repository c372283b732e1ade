/*
 * Registers the ABAC beans: the context cache repository, three context retrieve services, the
 * update service, the application and authenticated context mappers, and the customer, session,
 * caller and authenticated information wrappers. Each bean is built with new, and Spring then
 * fills its @Inject fields. That lets these beans depend on each other and on the factory and
 * parameter mapper from MsbApplicationContextConfig, which carries no property condition.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.interfaces.IServiceContextCacheDTO;
import com.mellano.msb.wrapper.IABAC;
import com.mellano.msb.wrapper.ICustomerInformation;
import com.mellano.msb.wrapper.ISessionContext;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * Every bean below exists only when com.mellano.msb.abac.enabled is set. Anything that injects
 * these types needs that property. The retrieve services, for example, depend on the cache
 * repository and the API wrapper defined here.
 */
@ConditionalOnProperty("com.mellano.msb.abac.enabled")
@Configuration
public class MsbAbacConfig {

    /**
     * Singleton repository; RetrieveAuthenticatedContextService keeps both session-keyed context
     * entries and roles-hash entries in it.
     */
    @Bean
    public IContextCacheRepository contextCacheProvider() {
        return new ContextCacheRepository();
    }

    @Bean
    public IRetrieveContextService<IServiceContextCacheDTO> iServiceContextCacheDTOIRetrieveContextService() {
        return new RetrieveServiceContextService();
    }

    @Bean
    public IRetrieveContextService<IApplicationContextCacheDTO> iApplicationContextCacheDTOIRetrieveContextService() {
        return new RetrieveApplicationContextService();
    }

    /**
     * Three retrieve beans share the generic interface, and injection points pick one by its type
     * argument; this one also matches IRetrieveContextService<IAuthenticatedContextCacheDTO>
     * through its subinterface.
     */
    @Bean
    public IRetrieveAuthenticatedContextService iAuthenticatedContextCacheDTOIRetrieveContextService() {
        return new RetrieveAuthenticatedContextService();
    }

    @Bean
    public IUpdateApplicationContextService iUpdateApplicationContextService() {
        return new UpdateApplicationContextService();
    }

    @Bean
    public IMapDigitalApplicationContextToIApplicationContextCacheDTO iMapDigitalApplicationContextToIApplicationContextCacheDTO() {
        return new MapDigitalApplicationContextToIApplicationContextCacheDTO();
    }

    @Bean
    public IMapAuthenticatedToIAuthenticatedDTO iMapAuthenticatedToIAuthenticatedDTO() {
        return new MapAuthenticatedToIAuthenticatedDTO();
    }

    @Bean
    public IMapDigitalApplicationContextToIAuthenticatedContextCacheDTO iMapDigitalApplicationContextToIAuthenticatedContextCacheDTO() {
        return new MapDigitalApplicationContextToIAuthenticatedContextCacheDTO();
    }

    @Bean
    public IABAC abac() {
        return new ABAC();
    }

    /**
     * Spring binds properties under com.mellano.msb.abac onto this object after construction.
     * Examples are the roles claim name and the flat-roles source that
     * RetrieveAuthenticatedContextService reads.
     */
    @Bean
    @ConfigurationProperties(prefix = "com.mellano.msb.abac")
    public IApplicationContextConfiguration iApplicationContextConfiguration() {
        return new ApplicationContextConfiguration();
    }

    @Bean
    @Primary
    public ICustomerInformation iCustomerInformation() {
        return new CustomerInformation();
    }

    /**
     * Source of the token claims and the session context id that drive the authenticated context
     * and roles lookups.
     */
    @Bean
    public ISecurityService securityService() {
        return new SecurityService();
    }

    @Bean
    public ISessionContext iSessionData() {
        return new SessionContext();
    }

    /**
     * Both the application and the authenticated retrieve services call this wrapper, the latter
     * only after a cache miss.
     */
    @Bean
    public IApplicationContextApiWrapper iApiWrapper() {
        return new ApplicationContextApiWrapper();
    }

    @Bean
    public IAuthenticatedInformation iAuthenticatedInformation() {
        return new AuthenticatedInformation();
    }

    @Bean
    public ICallerInformation callerInformation() {
        return new CallerInformation();
    }
}
