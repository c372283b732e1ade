package com.mellano.msb.asyncmessaging.message.builder.intf;

import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceCreateMessage;

/**
 * @deprecated 
 * As of release 6.8, use instead {@link IGenericMessageBuilder} with optional use of builder design pattern
 */
@Deprecated(since="6.8.0", forRemoval=true)
public interface IResourceCreateMessageBuilder<T extends IResourceCreateMessage> extends IResourceMessageBuilder<T> {

}
