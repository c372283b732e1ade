/*
 * Cached record pairing the service context id generated for a service with the roles requested
 * for it. Its key is set from outside. The JSON annotations make Jackson rebuild the key as
 * SimpleKey and the roles as strings when the record is read back.
 */
package com.mellano.msb.abac.client.implementation;

import com.mellano.msbase.persistence.couchbase.repository.dto.IBaseCouchbaseDTO;
import com.mellano.msbase.persistence.couchbase.repository.dto.KeyCouchbaseDTO;
import com.mellano.msbase.repository.key.implementation.SimpleKey;
import com.mellano.msbase.repository.key.interfaces.IKey;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class AbacClientDTO extends KeyCouchbaseDTO<IKey> implements Serializable, IBaseCouchbaseDTO {

    private String abacClientId;

    /**
     * No-argument constructor for deserialization. It leaves the id null and the roles empty.
     */
    public AbacClientDTO() {
    }

    @JsonDeserialize(as = SimpleKey.class)
    public void setKey(IKey key) {
        this.key = key;
    }

    @Override
    public IKey getKey() {
        return this.key;
    }


    @JsonDeserialize(contentAs = String.class)
    private List<String> serviceContextRoles=new LinkedList<>();

    /**
     * The id is the service name, a hyphen and a random UUID, e.g. orders followed by a hyphen and
     * 36 UUID characters, so each new record gets a fresh id. The roles list is stored as given.
     */
    public AbacClientDTO(List<String> serviceContextRoles, String serviceName) {
        this.serviceContextRoles = serviceContextRoles;
        setAbacClientId(serviceName + "-" + UUID.randomUUID().toString());
    }

    public void setServiceContextRoles(List<String> serviceContextRoles) {
        this.serviceContextRoles = serviceContextRoles;
    }

    public List<String> getServiceContextRoles() {
        return serviceContextRoles;
    }

    public String getAbacClientId() {
        return abacClientId;
    }

    public void setAbacClientId(String abacClientId) {
        this.abacClientId = abacClientId;
    }


}
