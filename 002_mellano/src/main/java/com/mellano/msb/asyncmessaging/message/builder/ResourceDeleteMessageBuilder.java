/*
 * Builder for resource-delete messages that takes the resource as a JSON string or a JsonNode tree
 * and adds removal-time setters for Date and OffsetDateTime. Validation is inherited unchanged, so
 * neither removal time is needed for build to succeed.
 */
package com.mellano.msb.asyncmessaging.message.builder;

import com.mellano.msb.asyncmessaging.message.builder.intf.IResourceDeleteMessageBuilder;
import com.mellano.msb.asyncmessaging.message.resource.ResourceDeleteMessage;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.OffsetDateTime;
import java.util.Date;

@Deprecated(forRemoval = true, since = "6.8.0")
public class ResourceDeleteMessageBuilder extends ResourceMessageBuilder<ResourceDeleteMessage> implements IResourceDeleteMessageBuilder<ResourceDeleteMessage> {

    public ResourceDeleteMessageBuilder(String resource) {
        super(new ResourceDeleteMessage(resource));
    }

    public ResourceDeleteMessageBuilder(JsonNode resourceJson) {
        super(new ResourceDeleteMessage(resourceJson));
    }

    @Override
    public IResourceDeleteMessageBuilder<ResourceDeleteMessage> setTimeOfRemoval(Date timeOfRemoval) {
        this.event.setTimeOfRemoval(timeOfRemoval);
        return this;
    }


    @Override
    public IResourceDeleteMessageBuilder<ResourceDeleteMessage> setOffsetTimeOfRemoval(OffsetDateTime offsetDateTimeOfRemoval) {
        this.event.setOffsetTimeOfRemoval(offsetDateTimeOfRemoval);
        return this;
    }

}
