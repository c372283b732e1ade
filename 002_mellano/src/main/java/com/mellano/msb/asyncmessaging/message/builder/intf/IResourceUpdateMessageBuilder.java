package com.mellano.msb.asyncmessaging.message.builder.intf;

import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceUpdateMessage;

import java.time.OffsetDateTime;
import java.util.Date;

/**
 * @deprecated
 *             As of release 6.8, use instead {@link IGenericMessageBuilder}
 *             with optional use of builder design pattern
 */
@Deprecated(since = "6.8.0", forRemoval = true)
public interface IResourceUpdateMessageBuilder<T extends IResourceUpdateMessage> extends IResourceMessageBuilder<T> {

	/**
	 * @param originalResource String representing the actual original resource
	 *                         before changes
	 */
	IResourceUpdateMessageBuilder<T> setOriginalResource(String originalResource);

	/**
	 * Date form of setOffsetTimeOfUpdate; both give the time the update completed, but a Date
	 * carries no offset.
	 */
	IResourceUpdateMessageBuilder<T> setTimeOfUpdate(Date timeOfUpdate);

	/**
	 * @param offsetTimeOfUpdate :OffsetDateTime instance representing the time when
	 *                           operation was completed
	 */
	IResourceUpdateMessageBuilder<T> setOffsetTimeOfUpdate(OffsetDateTime offsetTimeOfUpdate);

}
