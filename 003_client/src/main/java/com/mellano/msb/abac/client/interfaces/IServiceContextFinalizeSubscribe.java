/*
 * Declares a Spring Cloud Stream input binding through which service context finalize messages
 * arrive on a subscribable channel.
 */
package com.mellano.msb.abac.client.interfaces;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface IServiceContextFinalizeSubscribe {

	static final String CHANNEL_NAME = "ServiceContext_Finalize_subscribe";

	/**
	 * 
	 * @return SubscribableChannel
	 */
	@Input(IServiceContextFinalizeSubscribe.CHANNEL_NAME)
	SubscribableChannel subscribe();

}
