package com.mellano.msb.async.interfaces.idempotency;

/**
 * Holds information about the message and about the actions
 * during processing
 *
 */
@Deprecated(since="6.8.0", forRemoval=true)
public interface IMessageInfo extends com.mellano.msb.asyncmessaging.message.intf.IMessageInfo{}
