package com.mellano.msb.repository.interfaces.dataconsistency;

/**
 * A stored resource with its key.
 */
public interface IAbstractDTO<K> {
	K getKey();
}
