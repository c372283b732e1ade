package com.mellano.msb.repository.interfaces.dataconsistency;

import java.util.Map;

/**
 * A stored data-consistency event: the resource before (source) and after (destination) the
 * change, and the bean name of its legacy strategy in type (insert, update or delete).
 */
public interface IResourceMessageDTO {
	IAbstractDTO<?> getSource();

	IAbstractDTO<?> getDestination();

	String getType();

	Map<String, String> getHeaders();

	String getOptimisticLockingValue();

	String getCbkc();
}
