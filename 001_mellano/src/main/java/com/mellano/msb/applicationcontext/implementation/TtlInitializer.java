/*
 * Pushes configured time-to-live values for four cache DTO types into the Couchbase helper once
 * the bean is built. Spring injects the configuration and the helper through the constructor, then
 * calls afterPropertiesSet. That method registers each TTL under the simple class name of its DTO.
 * The bean exists only when com.mellano.msb.abac.enabled is set and not false; without it, no TTLs
 * are registered here.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.implementation.ApplicationContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.implementation.AuthenticatedContextCacheDTO;
import com.mellano.msb.applicationcontext.persistence.implementation.AuthenticatedContextRolesCacheDTO;
import com.mellano.msb.applicationcontext.persistence.implementation.ServiceContextCacheDTO;
import com.mellano.msbase.persistence.couchbase.IApplicationContextCouchbaseHelper;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@ConditionalOnProperty("com.mellano.msb.abac.enabled")
@Component
public class TtlInitializer implements InitializingBean {


    private final IApplicationContextConfiguration applicationContextConfiguration;

    private final IApplicationContextCouchbaseHelper applicationContextCouchbaseHelper;



    public TtlInitializer(IApplicationContextConfiguration applicationContextConfiguration, IApplicationContextCouchbaseHelper applicationContextCouchbaseHelper) {
        this.applicationContextConfiguration = applicationContextConfiguration;
        this.applicationContextCouchbaseHelper = applicationContextCouchbaseHelper;
    }

    @Override
    public void afterPropertiesSet() {
        // Keys are unqualified names such as ApplicationContextCacheDTO, so the helper must look
        // TTLs up by the same simple name. Renaming a DTO class changes its key.
        applicationContextCouchbaseHelper.setTtl(ApplicationContextCacheDTO.class.getSimpleName(),applicationContextConfiguration.getTtlApplicationContextCacheDTO());
        applicationContextCouchbaseHelper.setTtl(ServiceContextCacheDTO.class.getSimpleName(),applicationContextConfiguration.getTtlServiceContextCacheDTO());
        applicationContextCouchbaseHelper.setTtl(AuthenticatedContextCacheDTO.class.getSimpleName(),applicationContextConfiguration.getTtlAuthenticatedContextCacheDTO());
        applicationContextCouchbaseHelper.setTtl(AuthenticatedContextRolesCacheDTO.class.getSimpleName(),applicationContextConfiguration.getTtlAuthenticatedContextRolesCacheDTO());
    }
}
