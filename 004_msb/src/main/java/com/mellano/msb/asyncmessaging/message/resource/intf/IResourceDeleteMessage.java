package com.mellano.msb.asyncmessaging.message.resource.intf;

import java.time.OffsetDateTime;
import java.util.Date;

/**
 * A message containing a resource model to be delete somewhere
 */
public interface IResourceDeleteMessage extends IResourceBaseMessage {
	/**
	 * The removal time is exposed both as a legacy Date and as an OffsetDateTime.
	 */
	Date getTimeOfRemoval();

	OffsetDateTime getOffsetTimeOfRemoval();
}
