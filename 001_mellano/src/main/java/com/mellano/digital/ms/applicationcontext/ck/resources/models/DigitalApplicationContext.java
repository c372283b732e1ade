/*
 * Response model of a session's application context. Jackson fills the private fields through
 * their @JsonProperty names, since the class has getters but no setters. It is the result of the
 * retrieve and update calls of the service client.
 */
package com.mellano.digital.ms.applicationcontext.ck.resources.models;

import com.mellano.msnext.protecteddata.api.ProtectedData;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The application context of a session: its parameters and, once signed in, its authenticated
 * attributes. 
 */
@ProtectedData(domain="applicationContext",version="1.0")
@ApiModel(description = "The application context of a session. ")
public class DigitalApplicationContext {

  @JsonProperty("id")
  private String id = null;

  @JsonProperty("href")
  private String href = null;

  @JsonProperty("owner")
  private String owner = null;

  /**
   * Boxed, so an absent flag stays null.
   */
  @JsonProperty("anonymous")
  private Boolean anonymous = null;

  /**
   * Starts as an empty list, so a response without a parameter property gives an empty list rather
   * than null.
   */
  @JsonProperty("parameter")
  private List<Parameter> parameter = new ArrayList<Parameter>();

  /**
   * Null while nobody is signed in.
   */
  @JsonProperty("authenticated")
  private Authenticated authenticated = null;

  /**
   * Only getters exist, so callers can read the model but not change its scalar fields. The
   * parameter list, however, is returned as the live list.
   */
  @ApiModelProperty(example = "null", value = "The identifier of the application context. ")
  public String getId() {
    return id;
  }

  @ApiModelProperty(example = "null", value = "The reference of the application context. ")
  public String getHref() {
    return href;
  }

  @ApiModelProperty(example = "null", value = "The owner of the application context. ")
  public String getOwner() {
    return owner;
  }

  @ApiModelProperty(example = "null", value = "Whether the session is anonymous. ")
  public Boolean getAnonymous() {
    return anonymous;
  }

  @ApiModelProperty(example = "null", value = "The parameters of the application context. ")
  public List<Parameter> getParameter() {
    return parameter;
  }

  @ApiModelProperty(example = "null", value = "")
  public Authenticated getAuthenticated() {
    return authenticated;
  }
}
