/*
 * One element of the list sent as the PATCH body of updateApplicationContext. The elements are
 * applied to the caller's current context, and the service returns the updated context. Setters
 * let callers build elements before sending them.
 */
package com.mellano.digital.ms.applicationcontext.ck.resources.models;

import com.mellano.msnext.protecteddata.api.ProtectedData;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * One change of the application context: op (add, replace, remove), the path of the parameter and
 * its value. 
 */
@ProtectedData(domain="applicationContext",version="1.0")
@ApiModel(description = "One change of the application context. ")
public class PatchElement {

  /**
   * Free text on the client side, so an op the service does not know is only rejected by the
   * service.
   */
  @JsonProperty("op")
  private String op = null;

  @JsonProperty("path")
  private String path = null;

  /**
   * Declared as Object, so a string, number, list or map is written as the matching JSON value. A
   * remove needs no value.
   */
  @JsonProperty("value")
  private Object value = null;

  @ApiModelProperty(example = "null", value = "The operation: add, replace or remove. ")
  public String getOp() {
    return op;
  }

  public void setOp(String op) {
    this.op = op;
  }

  @ApiModelProperty(example = "null", value = "The path of the changed parameter. ")
  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  @ApiModelProperty(example = "null", value = "The new value. ")
  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
