/*
 * Declares a Spring Cloud Stream output binding for publishing service context initialize
 * messages, along with whatever ITopicPublish requires.
 */
package com.mellano.msb.abac.client.interfaces;

import com.mellano.msb.asyncmessaging.publish.ITopicPublish;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.SubscribableChannel;

public interface IServiceContextInitializePublish extends ITopicPublish {

	String CHANNEL_NAME = "ServiceContext_Initialize_publish";

	/**
	 * 
	 * @return SubscribableChannel
	 */
	@Output(IServiceContextInitializePublish.CHANNEL_NAME)
	SubscribableChannel publish();

}
