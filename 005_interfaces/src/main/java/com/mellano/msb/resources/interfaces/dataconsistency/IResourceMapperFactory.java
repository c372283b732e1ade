/*
 * Declares lookup of a raw IMapResource mapper by a resource-type string.
 */
package com.mellano.msb.resources.interfaces.dataconsistency;

public interface IResourceMapperFactory {
	public IMapResource getresourceMapper(String resourceType);
}
