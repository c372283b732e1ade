/*
 * Turns a stored resource-change event into zero or more messages, one for each additional mapper
 * configured for the class of the event's source, and hands them to the publisher as one batch.
 * publish walks the entries from getSettings, resolves each mapper bean through the optional
 * mapper factory, maps the event with a lock from lockProvider, loads the configured topic
 * interface by class name and attaches metadata built from the source's IKey. shouldHandleEvent
 * applies the same non-blank mapper-name test that publish uses to skip entries.
 */
package com.mellano.msb.asyncmessaging.dataconsistency;

import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.IApplicationDataConsistencyNotifier;
import com.mellano.msb.asyncmessaging.message.EventMetadata;
import com.mellano.msb.asyncmessaging.message.intf.IEventMetadata;
import com.mellano.msb.asyncmessaging.publish.IPublisher;
import com.mellano.msb.asyncmessaging.publish.ITopicPublish;
import com.mellano.msb.asyncmessaging.publish.Publication;
import com.mellano.msb.repository.interfaces.dataconsistency.IAbstractDTO;
import com.mellano.msb.repository.interfaces.dataconsistency.IDataConsistencyConfigurationBundle;
import com.mellano.msb.repository.interfaces.dataconsistency.IResourceManagmentSettings;
import com.mellano.msb.repository.interfaces.dataconsistency.IResourceManagmentSettingsAdditionalMappers;
import com.mellano.msb.repository.interfaces.dataconsistency.IResourceMessageDTO;
import com.mellano.msb.resources.interfaces.dataconsistency.IMapResource;
import com.mellano.msb.resources.interfaces.dataconsistency.IOptimisticLocksBase;
import com.mellano.msb.resources.interfaces.dataconsistency.IResourceMapperFactory;
import com.mellano.msbase.repository.key.interfaces.IKey;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class ApplicationDataConsistencyNotifier implements IApplicationDataConsistencyNotifier {

	private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationDataConsistencyNotifier.class);
	
	/**
	 * Wrapped in Optional so the notifier can exist without a mapper factory bean; getMapper then
	 * yields null and every entry is skipped.
	 */
	@Inject private Optional<IResourceMapperFactory> resourceMapperFactory;
	
	/**
	 * Asked for a lock once per mapped entry, so each mapper call receives whatever instance the
	 * provider returns at that moment.
	 */
	@Inject
	Provider<? extends IOptimisticLocksBase<?>> lockProvider;
	
	@Inject private IDataConsistencyConfigurationBundle dataConsistencyConfigurationBundle;
	
	@Inject private IPublisher publisher;


	
	@Override
	public void publish(IResourceMessageDTO event) {
		publish(event, Optional.empty());
	}
	



	@Override
	public void publish(IResourceMessageDTO event, Optional<String> eventId) {
		
			List<Publication> publications = new ArrayList<>();
		
			// An event whose source class has no settings gives an empty list, so nothing is
			// mapped and an empty batch is passed on.
			for (IResourceManagmentSettingsAdditionalMappers entry : getSettings(event)) {
			
				String mapperBeanName = entry.getEventToMessageMapperBeanName();
			
				// Entries without a mapper bean name (null, empty or whitespace only) are
				// configuration for other handlers and are skipped silently.
				if (!StringUtils.hasText(mapperBeanName)) {
					continue;
				}
			
				IMapResource<IResourceMessageDTO, ?> mapper = getMapper(mapperBeanName);
			
				if (mapper == null) {
					LOGGER.info("A ServiceLocatorFactoryBean is not defined for IResourceMapperFactory");
					continue;
				}
			
				// A mapper may return null to opt out of this event; only non-null messages become
				// publications.
				Object message = mapper.map(event, lockProvider.get());
				if (message == null) {
					LOGGER.info("Mapper {} did not provide message for event", mapperBeanName);
					continue;
				}
			
				String publisherInterfaceName = entry.getPublisherTopicInterface();
				// Resolved per entry and throws IllegalStateException for an unknown or
				// non-ITopicPublish class, which aborts the whole batch before anything is
				// published.
				Class<? extends ITopicPublish> publishTopicInterface = getPublisherInterface(publisherInterfaceName);
			
				// Built anew for each publication, so the entries never share one metadata object.
				IEventMetadata metadata = getMetadata(event);
			
				publications.add(new Publication(publishTopicInterface, message, metadata));
			
			}
		
			// All collected messages go out in one call that carries the shared event id; this
			// happens even when no entry produced a publication.
			publisher.publishMultipleVersions(eventId, publications.toArray(Publication[]::new));
		
		}

	
	@Override
	public boolean shouldHandleEvent(IResourceMessageDTO event) {
		
		// Returns true on the first entry with a usable mapper bean name; it does not check that
		// the mapper exists or returns a message.
		for (IResourceManagmentSettingsAdditionalMappers entry : getSettings(event)) {
			if (StringUtils.hasText(entry.getEventToMessageMapperBeanName())) {
				return true;
			}
		}

		return false;
		
	}

	
	private List<? extends IResourceManagmentSettingsAdditionalMappers> getSettings(IResourceMessageDTO event) {
		
		// Settings are looked up by the simple class name of the source DTO, so two DTO classes
		// with the same simple name share one settings entry.
		String simpleName = event.getSource().getClass().getSimpleName();
		IResourceManagmentSettings settings = dataConsistencyConfigurationBundle.getResourceManagmentSettingsMap()
				.get(simpleName);
		if (settings == null) {
			return List.of();
		}
		
		return settings.getAdditionalMappers();

	}


	private IMapResource<IResourceMessageDTO, ?> getMapper(String mapperBeanName) {
		
		if (resourceMapperFactory.isPresent()) {
			return resourceMapperFactory.get().getresourceMapper(mapperBeanName);
		}
		
		return null;
		
	}

	
	/**
	 * Loads the class through Class.forName and checks assignability afterwards, because the cast
	 * alone is unchecked and would not reject a wrong type.
	 */
	private Class<? extends ITopicPublish> getPublisherInterface(String interfaceName) {
		
		try {
			Class<? extends ITopicPublish> clazz = (Class<? extends ITopicPublish>) Class.forName(interfaceName);
			
			if (ITopicPublish.class.isAssignableFrom(clazz)) {
				return clazz;
			}
			
			throw new IllegalStateException(
					"Configured publisher interface is not an ITopicPublisher: " + clazz);		
			}
		catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}

	}
	

	
	private IEventMetadata getMetadata(IResourceMessageDTO event) {
	
		IEventMetadata metadata = new EventMetadata();
		
		IKey key = getKey(event);
		if (key != null) {
			
			String keyString = key.getKeyString();
			if (StringUtils.hasLength(keyString)) {
				// The key string is sent UTF-8 encoded as a custom header; an empty or null key
				// string leaves the headers unset.
				metadata.setCustomKafkaHeaders(Map.of("kafka_messageKey", keyString.getBytes(StandardCharsets.UTF_8)));
			}
			
			// The partition key is set whenever an IKey is present, falling back to "0" when it
			// has no sequence.
			int partitionKey = getPartitionKey(key);
			metadata.setPartitionKey(String.valueOf(partitionKey));
			
		}
		
		return metadata;

	}


	private IKey getKey(IResourceMessageDTO event) {
		
		IAbstractDTO<?> dto = event.getSource();
		if (dto == null) {
			return null;
		}
		
		Object keyObj = dto.getKey();
		if (keyObj instanceof IKey) {
			return (IKey) keyObj;
		}
		
		return null;

	}


	private int getPartitionKey(IKey key) {
		
		String sequence = key.getSequence();
		if (StringUtils.hasLength(sequence)) {
			// Uses String.hashCode scaled by 31 in int arithmetic, so the result can wrap to a
			// negative value; for sequence "a" the hash 97 gives 3007.
			return 31 * sequence.hashCode();
		}

		return 0;

	}
	
}
