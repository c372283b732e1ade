/*
 * Publishes resource changes picked by a list of keys, by a list of resource message DTOs, or all
 * at once; the key and all variants can also take a repository.
 */
package com.mellano.msb.async.interfaces.dataconsistency;

import com.mellano.msb.repository.interfaces.dataconsistency.IResourceMessageDTO;
import com.mellano.msbase.repository.interfaces.IRepository;

import java.util.List;

/**
 * Notify Resource Changes Service
 * 
 */
public interface INotifyResourceChangesService {

	void publishByKey(List<String> keys);

	void publishByKey(List<String> keys, IRepository iRepository);

	void publishByEvents(List<? extends IResourceMessageDTO> iResourceMessageList, IRepository iRepository);

	void publishAll();

	void publishAll(IRepository iRepository);
}
