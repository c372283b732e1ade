/* Stand-in for the msbase repository library (outside code): the key of a stored entity. */
package com.mellano.msbase.repository.key.interfaces;

public interface IKey {
    String getEntityType();

    void setEntityType(String entityType);

    String getSequence();

    void setSequence(String sequence);

    /**
     * The key in its 'entityType_sequence' form.
     */
    String getKeyString();
}
