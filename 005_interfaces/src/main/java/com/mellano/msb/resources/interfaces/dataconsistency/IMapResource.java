/*
 * Declares conversion of a resource DTO of type T into E, with an optimistic-lock service passed
 * to the mapping.
 */
package com.mellano.msb.resources.interfaces.dataconsistency;

public interface IMapResource<T, E>{
	
	E map(T resourceDto, IOptimisticLocksBase< ? > lockService);

}
