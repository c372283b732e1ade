/*
 * Reads and deletes the stored data-consistency events, either by key or as a page from an offset;
 * every operation except getAllEvents also has a form without an IProvider.
 */
package com.mellano.msb.repository.interfaces.dataconsistency;

import com.mellano.msbase.repository.interfaces.IProvider;

import java.util.List;

/**
 * The store of data-consistency events, given by the service.
 */
public interface IDataConsistencyEventsProvider {
	List<? extends IResourceMessageDTO> getEventsByKey(List<String> keys);

	List<? extends IResourceMessageDTO> getEventsByKey(List<String> keys, IProvider provider);

	List<? extends IResourceMessageDTO> getAllEvents(IProvider provider, int offset);

	void deleteEventsByKey(List<? extends IResourceMessageDTO> events);

	void deleteEventsByKey(List<? extends IResourceMessageDTO> events, IProvider provider);
}
