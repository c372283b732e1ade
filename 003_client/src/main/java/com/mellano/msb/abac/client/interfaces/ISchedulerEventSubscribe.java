/*
 * Declares a Spring Cloud Stream input binding that delivers scheduler events through a
 * subscribable channel.
 */
package com.mellano.msb.abac.client.interfaces;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface ISchedulerEventSubscribe {

	String CHANNEL_NAME = "Scheduler_Resources_subscribe";
	
	/**
	 * 
	 * @return SubscribableChannel
	 */
	@Input(ISchedulerEventSubscribe.CHANNEL_NAME)
	SubscribableChannel subscribe();

}
