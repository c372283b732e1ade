package com.mellano.msb.asyncmessaging.message.builder.intf;

import com.mellano.msb.asyncmessaging.message.resource.ResourceDeleteMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceDeleteMessage;

import java.time.OffsetDateTime;
import java.util.Date;

/**
 * @deprecated 
 * As of release 6.8, use instead {@link IGenericMessageBuilder} with optional use of builder design pattern
 */
@Deprecated(since="6.8.0", forRemoval=true)
public interface IResourceDeleteMessageBuilder<T extends IResourceDeleteMessage> extends IResourceMessageBuilder<T> {

	/**
	 * @param timeOfRemoval :Date instance representing the time when operation was completed
	 */
	IResourceDeleteMessageBuilder<T> setTimeOfRemoval(Date timeOfRemoval);

	/**
	 * This returns a builder typed to ResourceDeleteMessage whatever T is, so calls chained after
	 * it lose the caller's T.
	 */
	IResourceDeleteMessageBuilder<ResourceDeleteMessage> setOffsetTimeOfRemoval(OffsetDateTime offsetTimeOfRemoval);

}
