/*
 * Response model of retrieveServiceContext: a calling service's identity and its roles. Role
 * checks can draw on these roles; in the tests, billing-admin is granted only through a service
 * context. ServiceContextCacheDTO holds the same three values for the cache.
 */
package com.mellano.digital.ms.applicationcontext.ck.resources.models;

import com.mellano.msnext.protecteddata.api.ProtectedData;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The context of a calling service: its name and roles. 
 */
@ProtectedData(domain="applicationContext",version="1.0")
@ApiModel(description = "The context of a calling service. ")
public class ServiceContext {

  @JsonProperty("id")
  private String id = null;

  @JsonProperty("serviceName")
  private String serviceName = null;

  /**
   * Empty rather than null when the response omits roles, so role lookups can iterate it directly.
   */
  @JsonProperty("roles")
  private List<String> roles = new ArrayList<String>();

  @ApiModelProperty(example = "null", value = "The identifier of the service context. ")
  public String getId() {
    return id;
  }

  @ApiModelProperty(example = "null", value = "The name of the service. ")
  public String getServiceName() {
    return serviceName;
  }

  @ApiModelProperty(example = "null", value = "The roles of the service. ")
  public List<String> getRoles() {
    return roles;
  }
}
