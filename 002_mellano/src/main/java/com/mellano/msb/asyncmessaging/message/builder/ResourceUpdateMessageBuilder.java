/*
 * Builder for resource-update messages that carries both the updated and the original resource,
 * each as a JSON string or a JsonNode tree, and adds setters for the update time. Its validate
 * adds to the inherited resource checks by also requiring the original resource in either form, so
 * build fails when it is missing.
 */
package com.mellano.msb.asyncmessaging.message.builder;

import com.mellano.msb.asyncmessaging.message.builder.intf.IResourceUpdateMessageBuilder;
import com.mellano.msb.asyncmessaging.message.resource.ResourceUpdateMessage;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.OffsetDateTime;
import java.util.Date;

@Deprecated(forRemoval = true, since = "6.8.0")
public class ResourceUpdateMessageBuilder extends ResourceMessageBuilder<ResourceUpdateMessage> implements IResourceUpdateMessageBuilder<ResourceUpdateMessage> {

    /**
     * Starts with neither resource nor original. Both must be set through setters before build can
     * succeed, and only the string form of the original has a setter here.
     */
    public ResourceUpdateMessageBuilder() {
        super(new ResourceUpdateMessage());
    }

    public ResourceUpdateMessageBuilder(String resource, String originalResource) {
        super(new ResourceUpdateMessage(resource, originalResource));
    }

    public ResourceUpdateMessageBuilder(JsonNode resourceJson, JsonNode originalResourceJson) {
        super(new ResourceUpdateMessage(resourceJson, originalResourceJson));
    }

    @Override
    public IResourceUpdateMessageBuilder<ResourceUpdateMessage> setOriginalResource(String originalResource) {
        this.event.setOriginalResource(originalResource);
        return this;
    }


    private boolean validateOriginalResource() {
        if ((this.event.getOriginalResource() != null && !this.event.getOriginalResource().isEmpty()) ||
        		(this.event.getOriginalResourceJsonNode() != null && !this.event.getOriginalResourceJsonNode().isEmpty() ) )
            return true;

        return false;
    }

    @Override
    protected boolean validate() {
        if( super.validate() && validateOriginalResource())
            return true;

        return false;
    }
    
    @Override
	public IResourceUpdateMessageBuilder<ResourceUpdateMessage> setTimeOfUpdate(Date timeOfUpdate) {
    	this.event.setTimeOfUpdate(timeOfUpdate);
        return this;
	}
    
    
    @Override	
   	public IResourceUpdateMessageBuilder<ResourceUpdateMessage> setOffsetTimeOfUpdate(OffsetDateTime offsetDateTime) {
    	this.event.setOffsetTimeOfUpdate(offsetDateTime);
        return this;
   	}
}
