/*
 * Adds no members; it re-exposes the message package's MessageInfo under this package, also typed
 * as the idempotency IMessageInfo, and is marked for removal.
 */
package com.mellano.msb.asyncmessaging.idempotency;

import com.mellano.msb.async.interfaces.idempotency.IMessageInfo;

@Deprecated(since = "6.8.0",forRemoval = true)
public class MessageInfo extends  com.mellano.msb.asyncmessaging.message.MessageInfo implements IMessageInfo{

}
