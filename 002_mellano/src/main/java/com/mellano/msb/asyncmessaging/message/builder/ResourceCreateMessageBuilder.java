/*
 * Builder for resource-create messages that wraps a new ResourceCreateMessage holding the resource
 * either as a JSON string or as a JsonNode tree. MessageBuilderFactory picks the constructor, and
 * all setters and validation come from ResourceMessageBuilder.
 */
package com.mellano.msb.asyncmessaging.message.builder;

import com.mellano.msb.asyncmessaging.message.builder.intf.IResourceCreateMessageBuilder;
import com.mellano.msb.asyncmessaging.message.resource.ResourceCreateMessage;
import com.fasterxml.jackson.databind.JsonNode;

@Deprecated(forRemoval = true, since = "6.8.0")
public class ResourceCreateMessageBuilder extends ResourceMessageBuilder<ResourceCreateMessage> implements IResourceCreateMessageBuilder<ResourceCreateMessage> {

    public ResourceCreateMessageBuilder(String resource) {
        super(new ResourceCreateMessage(resource));
    }

    public ResourceCreateMessageBuilder(JsonNode resource) {
        super(new ResourceCreateMessage(resource));
    }
}
