/* Stand-in for the msbase repository library (outside code): a key of entity type and sequence. */
package com.mellano.msbase.repository.key.implementation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.mellano.msbase.repository.key.interfaces.IKey;

public class SimpleKey implements IKey {
    private String entityType;
    private String sequence;

    public SimpleKey() {
    }

    public SimpleKey(String entityType, String sequence) {
        this.entityType = entityType;
        this.sequence = sequence;
    }

    @Override
    public String getEntityType() {
        return entityType;
    }

    @Override
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    @Override
    public String getSequence() {
        return sequence;
    }

    @Override
    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    @Override
    @JsonIgnore
    public String getKeyString() {
        return entityType + "_" + sequence;
    }

    @Override
    public String toString() {
        return getKeyString();
    }
}
