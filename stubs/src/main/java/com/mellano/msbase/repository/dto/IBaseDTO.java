/* Stand-in for the msbase repository library (outside code): a stored object with its key. */
package com.mellano.msbase.repository.dto;

public interface IBaseDTO<K> {
    K getKey();

    void setKey(K key);
}
