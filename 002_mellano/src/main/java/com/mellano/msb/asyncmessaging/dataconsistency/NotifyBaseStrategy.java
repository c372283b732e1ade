/*
 * Shared base for the create, update and delete notifiers that turn a DTO into a resource object
 * and publish one message for it. Everything is looked up in the data-consistency settings by the
 * DTO's simple class name: mapDtoToResource resolves the DTO-to-resource mapper bean, and
 * getPublishInterface loads the configured topic interface. Subclasses build a message from the
 * mapped resource and pass it to the protected publish, which attaches the event id and message
 * key. The helpers throw IllegalStateException when settings are missing, while shouldHandleEvent
 * returns false for the same case, so callers test it before publishing.
 */
package com.mellano.msb.asyncmessaging.dataconsistency;

import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.INotifyStrategy;
import com.mellano.msb.asyncmessaging.message.EventMetadata;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceBaseMessage;
import com.mellano.msb.asyncmessaging.publish.IPublisher;
import com.mellano.msb.asyncmessaging.publish.ITopicPublish;
import com.mellano.msb.asyncmessaging.publish.Publication;
import com.mellano.msb.repository.interfaces.dataconsistency.IDataConsistencyConfigurationBundle;
import com.mellano.msb.repository.interfaces.dataconsistency.IResourceManagmentSettings;
import com.mellano.msb.repository.interfaces.dataconsistency.IResourceMessageDTO;
import com.mellano.msb.resources.interfaces.dataconsistency.IMapResource;
import com.mellano.msb.resources.interfaces.dataconsistency.IOptimisticLocksBase;
import com.mellano.msb.resources.interfaces.dataconsistency.IResourceMapperFactory;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Provider;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class NotifyBaseStrategy implements INotifyStrategy
{

	@Inject private IDataConsistencyConfigurationBundle dataConsistencyConfigurationBundle;
	
	@Inject private IPublisher publisher;
	
	/**
	 * Optional at injection time, but mapDtoToResource dereferences it without a check, so any
	 * subclass that publishes needs this bean present.
	 */
	@Autowired(required=false)
	private IResourceMapperFactory resourceMapperFactory;
	
	/**
	 * A lock is obtained for every mapping call, so an update that maps two DTOs asks the provider
	 * twice.
	 */
	@Inject
	Provider<? extends IOptimisticLocksBase> lockProvider;
	
	
	protected <T> Object mapDtoToResource(T dto)
	{

		// Mapper bean name comes from the settings for the DTO's simple class name; missing
		// settings or a null bean name throw before the factory is asked.
		String mapperTypeBean = getMapperType(dto.getClass().getSimpleName());

		@SuppressWarnings("unchecked")
		IMapResource<T, Object> dtoToResourceMapper = (IMapResource<T, Object>) resourceMapperFactory.getresourceMapper(mapperTypeBean);
		if (dtoToResourceMapper == null)
		{
			throw new IllegalStateException("no mapper detected in context");
		}

		IOptimisticLocksBase lock = lockProvider.get();
		return dtoToResourceMapper.map(dto, lock);

	}

	protected <T> Class<? extends ITopicPublish> getPublishInterface(T dto)
	{

		@SuppressWarnings("unchecked")
		Class<? extends ITopicPublish> classType = null;
		// The interface name is read from the same settings entry that supplied the mapper bean
		// name.
		String interfaceName = getpublisherInterfaceName(dto.getClass().getSimpleName());
		try
		{
			classType = (Class<? extends ITopicPublish>) Class.forName(interfaceName);
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}

		return classType;
	}

	protected String getpublisherInterfaceName(String simpleName)
	{

		IResourceManagmentSettings settings = getBundleSettings(simpleName);
		String interfaceName = settings.getPublisherTopicInterface();
		// Only null is rejected here; an empty name reaches Class.forName and fails there as
		// ClassNotFoundException, rethrown as IllegalStateException.
		if (interfaceName == null)
		{
			throw new IllegalStateException("no publisher interface detected in data consistency settings");
		}

		return interfaceName;

	}

	protected String getMapperType(String simpleName)
	{
		IResourceManagmentSettings settings = getBundleSettings(simpleName);
		String mapperType = settings.getDtoToResourceMapperBeanName();
		if (mapperType == null)
		{
			throw new IllegalStateException("no mapper bean detected in data consistency settings");
		}
		return mapperType;
	}

	/**
	 * Throws rather than returning null, so every protected helper fails fast when the DTO class
	 * is not configured.
	 */
	protected IResourceManagmentSettings getBundleSettings(String simpleName)
	{

		IResourceManagmentSettings settings = dataConsistencyConfigurationBundle.getResourceManagmentSettingsMap().get(simpleName);
		if (settings == null)
		{
			throw new IllegalStateException("no data consistency settings detected");
		}

		return settings;
	}

	@Override
	public boolean shouldHandleEvent(IResourceMessageDTO event)
	{
		String simpleName = event.getSource().getClass().getSimpleName();
		IResourceManagmentSettings settings = dataConsistencyConfigurationBundle.getResourceManagmentSettingsMap().get(simpleName);
		if (settings == null)
		{
			return false;
		}

		// Returns true exactly when the settings name a DTO-to-resource mapper, which is the value
		// mapDtoToResource needs.
		String mapperType = settings.getDtoToResourceMapperBeanName();
		if (mapperType != null)
		{
			return true;
		}

		return false;
	}

	protected <T> void publish(IResourceBaseMessage message, T dto, Optional<String> eventId) 
	{

		Class<? extends ITopicPublish> publishTopicInterface = getPublishInterface(dto);
		
		EventMetadata metadata = new EventMetadata();
		
		// Without an event id the metadata keeps its default event id; with one, consumers receive
		// the id generated for this event.
		if (eventId.isPresent()) {
			metadata.setEventID(eventId.get());
		}
		
		Publication publication = new Publication(publishTopicInterface, message, metadata);
		
		// The message key is copied onto the publication only when the built message has one.
		if (message.getKey() != null) {
			publication.setKey(message.getKey());
		}
		
		publisher.publish(publication);
		
	}


	/**
	 * Final so every subclass routes the single-argument form through its own two-argument publish
	 * with no event id.
	 */
	@Override
	public final void publish(IResourceMessageDTO event) {
		publish(event, Optional.empty());
	}




	@Override
	public abstract void publish(IResourceMessageDTO event, Optional<String> eventId);

}
