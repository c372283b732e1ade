package com.mellano.msb.asyncmessaging.message.resource.intf;

/**
 * A message containing a resource model to be created somewhere
 */
public interface IResourceCreateMessage extends IResourceBaseMessage {

}
