/*
 * Drains stored data-consistency events: reads them from the events provider, publishes each
 * through the legacy per-type strategy and the application notifier, and deletes those that did
 * not fail. The by-key entry points work on one read, while publishAll pages through all stored
 * events until a batch comes back empty or the exit count is reached. publishAndDelete reports how
 * many events stayed stored, and publishAllEvents uses that count as the read offset for the next
 * page. Each flow stops early when notifying is off, and every flow except publishByEvents also
 * stops when publish-and-delete is disabled.
 */
package com.mellano.msb.asyncmessaging.dataconsistency;

import com.mellano.msb.async.interfaces.dataconsistency.INotifyResourceChangesService;
import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.IApplicationDataConsistencyNotifier;
import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.INotifyStrategy;
import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.INotifyStrategyFactory;
import com.mellano.msb.asyncmessaging.message.IEventIdGenerator;
import com.mellano.msb.repository.interfaces.dataconsistency.IDataConsistencyEventsProvider;
import com.mellano.msb.repository.interfaces.dataconsistency.IResourceMessageDTO;
import com.mellano.msbase.repository.interfaces.IProvider;
import com.mellano.msbase.repository.interfaces.IRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class NotifyResourceChangesService implements INotifyResourceChangesService
{
	private static final Logger LOGGER = LoggerFactory.getLogger(NotifyResourceChangesService.class);
	private static final String DATA_CONSISTENCY_DISABLED_TRUE = "dataConsistencyDisabled == true";
	private static final String NOTIFY_ENABLED_FALSE = "notifyEnabled == false";

	/**
	 * Defaults to false, so without the stream property every entry point returns without reading
	 * or deleting events.
	 */
	@Value("${spring.cloud.stream.enabled:false}")
	private boolean notifyEnabled;

	@Value("${dataConsistency.limit:10}")
	private Integer limit;

	/**
	 * Upper bound on events read by one publishAll run; the loop checks it only after a full
	 * batch, so the final total can exceed it by up to one batch.
	 */
	@Value("${dataConsistency.exitcondition:100000}")
	private Integer exitConditionEventsCount;

	@Value("${dataConsistency.publishAndDelete.disabled:false}")
	private boolean dataConsistencyPublishDeleteDisabled;

	@Inject
	private INotifyStrategyFactory legacyNotifyStrategyFactory;

	@Inject
	private IApplicationDataConsistencyNotifier applicationNotifier;

	/**
	 * Not required, yet every flow that reaches a read or delete calls it directly.
	 */
	@Autowired(required = false)
	private IDataConsistencyEventsProvider dataConsistencyEventsProvider;
	
	@Inject
	private Optional<IEventIdGenerator> eventIdGenerator;
	
	/**
	 * Used when no generator bean is injected; it relies on the interface's default
	 * generateEventId.
	 */
	private final IEventIdGenerator fallbackIdGenerator = new IEventIdGenerator() { };

	public void publishByKey(List<String> keys)
	{
		if (dataConsistencyPublishDeleteDisabled)
		{
			LOGGER.debug(DATA_CONSISTENCY_DISABLED_TRUE);
			return;
		}

		if (!notifyEnabled)
		{
			LOGGER.debug(NOTIFY_ENABLED_FALSE);
			return;
		}

		// An empty or null result ends here, before publishAndDelete would log or delete anything.
		List<? extends IResourceMessageDTO> events = dataConsistencyEventsProvider.getEventsByKey(keys);
		if (CollectionUtils.isEmpty(events))
		{
			return;
		}

		publishAndDelete(events, null);
	}

	public void publishByEvents(List<? extends IResourceMessageDTO> events, IRepository repository)
	{
		if (notifyEnabled)
		{
			// Publishes events the caller already holds and deletes them through the repository's
			// provider.
			publishAndDelete(events, repository.getProvider());
		}
	}

	public void publishByKey(List<String> keys, IRepository repository)
	{
		if (dataConsistencyPublishDeleteDisabled)
		{
			LOGGER.debug(DATA_CONSISTENCY_DISABLED_TRUE);
			return;
		}

		if (!notifyEnabled)
		{
			LOGGER.debug(NOTIFY_ENABLED_FALSE);

			return;
		}

		// Unlike the provider-less overload, an empty result still goes through publishAndDelete,
		// which then deletes an empty list.
		List<? extends IResourceMessageDTO> events = dataConsistencyEventsProvider.getEventsByKey(keys, repository.getProvider());

		publishAndDelete(events, repository.getProvider());
	}

	/**
	 * Returns how many events stay stored because they failed to publish.
	 */
	private int publishAndDelete(List<? extends IResourceMessageDTO> events, IProvider provider)
	{
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("publishAndDelete started: {}", events.size());
		}
		List<IResourceMessageDTO> failed = new ArrayList<>();
		events.forEach(e -> {
			// Events with a non-empty cbkc are not published and not counted as failed, so they
			// are deleted along with the published ones.
			if (!StringUtils.hasLength(e.getCbkc()) && !publish(e))
			{
				failed.add(e);
			}

		});

		// Deletion runs after every event was attempted. Events that failed to publish stay stored.
		events = events.stream().filter(e -> !failed.contains(e)).collect(Collectors.toList());
		// A null provider selects the provider-less delete, which is how publishByKey(List) and
		// publishAll() delete.
		if (provider != null)
		{
			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("publishAndDelete first deleteEventsByKey: {}", events.size());
			}
			dataConsistencyEventsProvider.deleteEventsByKey(events, provider);
		}
		else
		{
			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("publishAndDelete second deleteEventsByKey: {}", events.size());
			}
			dataConsistencyEventsProvider.deleteEventsByKey(events);
		}
		return failed.size();
	}

	public void publishAll()
	{
		publishAllEvents(null);
	}

	public void publishAll(IRepository repository)
	{
		if (repository == null || repository.getProvider() == null)
		{
			return;
		}

		publishAllEvents(repository.getProvider());
	}

	private void publishAllEvents(IProvider provider)
	{
		LOGGER.info("publishAllEvents started");
		if (dataConsistencyPublishDeleteDisabled)
		{
			LOGGER.debug(DATA_CONSISTENCY_DISABLED_TRUE);
			return;
		}
		if (!notifyEnabled)
		{
			LOGGER.debug(NOTIFY_ENABLED_FALSE);
			return;
		}
		List<? extends IResourceMessageDTO> events = null;

		try
		{
			int offset = 0;
			int totalEvents = 0;
			do
			{
				LOGGER.info("publishAllEvents before getAllEvents");
				// Each batch is deleted before the next read, so the offset only steps over the
				// events that failed to publish and stay stored.
				events = dataConsistencyEventsProvider.getAllEvents(provider, offset);
				LOGGER.info("publishAllEvents {} totalEvents:{}", events.size(), totalEvents);

				totalEvents += events.size();

				// Example: a batch of 10 with 2 failures deletes 8 and raises offset from 0 to 2,
				// so the next read starts past the two kept events.
				offset += publishAndDelete(events.stream().collect(Collectors.toList()), provider);
			}
			while (!events.isEmpty() && totalEvents < exitConditionEventsCount);

		}
		catch (Exception ex)
		{
			// Any failure, including a read or delete error, ends the loop; events already deleted
			// stay deleted.
			LOGGER.error("failed in publishAllEvents", ex);
		}

	}

	/**
	 * Returns false when a handler failed, so that the event is kept for a later attempt.
	 */
	private boolean publish(IResourceMessageDTO event)
	{
		boolean anyHandler = false;
		boolean published = true;
		
		// One id is generated per event and shared by both handlers, so their messages for the
		// same change carry the same id.
		String eventId = eventIdGenerator.orElse(fallbackIdGenerator).generateEventId(event);
		
		try
		{
			INotifyStrategy legacyNotifyStrategy = legacyNotifyStrategyFactory.getNotifyStrategy(event.getType());
			if (legacyNotifyStrategy.shouldHandleEvent(event))
			{
				anyHandler = true;
				legacyNotifyStrategy.publish(event, Optional.of(eventId));
			}
		}
		catch (Exception ex)
		{
			LOGGER.error("Error in publish in legacy notifyStrategy", ex);
			published = false;
		}
		
		// Runs even when the legacy strategy threw, so one handler's failure does not stop the
		// other from publishing.
		try
		{
			if (applicationNotifier.shouldHandleEvent(event))
			{
				anyHandler = true;
				applicationNotifier.publish(event, Optional.of(eventId));
			}
		}
		catch (Exception ex)
		{
			LOGGER.error("Error in publish in applicationNotifier", ex);
			published = false;
		}
		
		// An event no handler accepts is logged but still counts as published and will be deleted.
		if (!anyHandler)
		{
			LOGGER.error("No publishing implementation found for event {}", event);
		}
		return published;
	}
	
}
