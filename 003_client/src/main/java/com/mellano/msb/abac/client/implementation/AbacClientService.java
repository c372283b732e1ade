/*
 * Keeps the cached record that holds this service's context id, updating it in two stages.
 * initializeUpdateProcess stores a pending copy under the service name plus -UNDER_UPDATE and
 * publishes its id and roles. finalizeUpdateProcess, run when the creation notification arrives,
 * moves that copy to the plain service-name key, where getServiceContextId and isAbacFinalized
 * read it. Initialize must come before finalize, and while a pending copy exists no further one is
 * inserted or published. With the client disabled, calls do nothing or return an empty id or
 * false.
 */
package com.mellano.msb.abac.client.implementation;

import com.mellano.digital.ms.applicationcontext.management.asyncmessages.implementation.ServiceContextInitializeNotification;
import com.mellano.msb.abac.client.interfaces.IAbacClientConfiguration;
import com.mellano.msb.abac.client.interfaces.IAbacClientService;
import com.mellano.msb.abac.client.interfaces.IServiceContextInitializePublish;
import com.mellano.msb.asyncmessaging.publish.IPublisher;
import com.mellano.msbase.persistence.couchbase.IApplicationContextCouchbaseHelper;
import com.mellano.msbase.repository.key.implementation.SimpleKey;
import com.mellano.msbase.repository.key.interfaces.IKey;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

class AbacClientService implements IAbacClientService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbacClientService.class);
    @Inject
    private IApplicationContextCouchbaseHelper cacheProvider;
    @Inject
    private IAbacClientConfiguration iAbacClientConfiguration;

    /**
     * Appended to the service name to form the pending key's sequence, e.g. orders becomes
     * orders-UNDER_UPDATE.
     */
    private static final String TEMP_POSTFIX = "-UNDER_UPDATE";

    /**
     * Optional bean. If it is absent, the publish call throws inside the try of
     * initializeUpdateProcess after the pending record was inserted; the record is removed again
     * and the exception is only logged.
     */
    @Autowired(required = false)
    private IPublisher publisher;


    @Override
    public String getServiceContextId() {

        if (iAbacClientConfiguration.isClientEnabled()) {
            // Reads only the finalized record under the plain service-name key. A pending copy is
            // never returned here.
            AbacClientDTO clientDTO = cacheProvider.get(createKey(iAbacClientConfiguration.getServiceName()).getKeyString(), AbacClientDTO.class);
            if (clientDTO == null) {
                LOGGER.error("no service context id found, retrying...");
                // Before the first finalize there is no record, so callers get this unchecked
                // exception rather than a null id.
                throw new NullAbacClientException("no service context id found");
            }
            return (clientDTO.getAbacClientId());
        }
        // A disabled client yields an empty id and never throws.
        return "";
    }

    @Override
    public void initializeUpdateProcess() {


        if (iAbacClientConfiguration.isClientEnabled()) {

            LOGGER.debug("initializeUpdateProcess {}", iAbacClientConfiguration.getServiceName());

            // An existing finalized record keeps its id and only takes the currently configured
            // roles. Otherwise a new record with a fresh id is built.
            AbacClientDTO clientDTO = cacheProvider.get(createKey(iAbacClientConfiguration.getServiceName()).getKeyString(), AbacClientDTO.class);
            if (clientDTO == null)
                clientDTO = createNewAbacClientDTO();
            else
                clientDTO.setServiceContextRoles(iAbacClientConfiguration.getServiceContextRoles());


            // The object is given the pending key, and the finalized record under the plain key is
            // left as it is until finalize runs.
            String tempKey = iAbacClientConfiguration.getServiceName() + TEMP_POSTFIX;
            clientDTO.setKey(createKey(tempKey));

            // Tracks whether this call stored the pending copy, so the catch removes only a copy
            // created here and never one left by an earlier round.
            boolean inserted = false;
            try {
                // only insert and publish when no update is already in progress
                if (cacheProvider.get(createKey(tempKey).getKeyString(), AbacClientDTO.class) == null) {
                    cacheProvider.insert(clientDTO);
                    inserted = true;
                    LOGGER.debug("initializeUpdateProcess publish id: {}", clientDTO.getAbacClientId());
                    // The event carries the record id, its roles and the configured service name.
                    publisher.publish(IServiceContextInitializePublish.class, mapAbacClientToServiceContextEvent(clientDTO));
                }
            } catch (Exception ex) {
                // Errors are logged and not rethrown, so callers such as listeners never see
                // insert or publish failures. A record that was not published is removed, so the
                // next round inserts and publishes again.
                LOGGER.error(String.format("abac initialization error %s", ex.getMessage()));
                if (inserted)
                    cacheProvider.delete(clientDTO);
            }

        }
    }

    @Override
    public void finalizeUpdateProcess() {


        if (iAbacClientConfiguration.isClientEnabled()) {
            LOGGER.debug("finalizeUpdateProcess {}", iAbacClientConfiguration.getServiceName());

            // Looks up the pending copy written by initializeUpdateProcess. Without it there is
            // nothing to promote, so the call only logs.
            AbacClientDTO clientDTO = cacheProvider.get(createKey(iAbacClientConfiguration.getServiceName() + TEMP_POSTFIX).getKeyString(), AbacClientDTO.class);
            if (clientDTO == null) {
                LOGGER.error("abac client context was not prepared");
                return;
            }
            LOGGER.debug("finalizeUpdateProcess {}", clientDTO.getAbacClientId());
            // The pending copy is deleted first, then rekeyed and upserted, so any earlier
            // finalized record is replaced by the new id and roles. For example, pending
            // orders-UNDER_UPDATE becomes orders.
            cacheProvider.delete(clientDTO);
            clientDTO.setKey(createKey(iAbacClientConfiguration.getServiceName()));
            cacheProvider.upsert(clientDTO);
        }

    }

    @Override
    public boolean isAbacFinalized() {
        // True only when the client is enabled and a finalized record exists. A pending copy alone
        // does not count.
        return iAbacClientConfiguration.isClientEnabled() && cacheProvider.get(createKey(iAbacClientConfiguration.getServiceName()).getKeyString(), AbacClientDTO.class) != null;
    }

    private AbacClientDTO createNewAbacClientDTO() {
        return new AbacClientDTO(iAbacClientConfiguration.getServiceContextRoles(), iAbacClientConfiguration.getServiceName());
    }


    private ServiceContextInitializeNotification mapAbacClientToServiceContextEvent(AbacClientDTO abacClientDTO) {
        ServiceContextInitializeNotification serviceContextEvent = new ServiceContextInitializeNotification();
        serviceContextEvent.setId(abacClientDTO.getAbacClientId());
        serviceContextEvent.setRoles(abacClientDTO.getServiceContextRoles());
        serviceContextEvent.setServiceName(iAbacClientConfiguration.getServiceName());
        return serviceContextEvent;
    }

    /**
     * Each key pairs the entity type AbacClientDTO with the given sequence, so the plain and
     * pending keys differ only in their sequence.
     */
    private IKey createKey(String sequence) {
        IKey iKey = new SimpleKey();
        iKey.setEntityType(AbacClientDTO.class.getSimpleName());
        iKey.setSequence(sequence);
        return iKey;
    }

}
