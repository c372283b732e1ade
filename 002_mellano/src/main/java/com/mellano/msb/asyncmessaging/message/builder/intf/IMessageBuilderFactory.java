/*
 * Hands out resource message builders. Create and delete each take one resource, and update takes
 * both the updated and the original resource. Each method is generic in the resource type R.
 */
package com.mellano.msb.asyncmessaging.message.builder.intf;

import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceCreateMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceDeleteMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceUpdateMessage;

public interface IMessageBuilderFactory {

  <R> IResourceCreateMessageBuilder<IResourceCreateMessage> builderForCreate(R resource);

  <R> IResourceDeleteMessageBuilder<IResourceDeleteMessage> builderForDelete(R resource);

  <R> IResourceUpdateMessageBuilder<IResourceUpdateMessage> builderForUpdate(R updatedResource, R originalResource);

}
