/*
 * The caller's trace context as a list of parameters. It is read by retrieveTraceContext and sent
 * back whole by updateTraceContext. Because the PUT replaces every parameter, the list sent must
 * include any parameters the caller wants to keep.
 */
package com.mellano.digital.ms.applicationcontext.ck.resources.models;

import com.mellano.msnext.protecteddata.api.ProtectedData;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The trace context of the caller: its parameters. 
 */
@ProtectedData(domain="applicationContext",version="1.0")
@ApiModel(description = "The trace context of the caller. ")
public class TraceContext {

  /**
   * Empty by default, so a TraceContext built without setParameter is sent with an empty list.
   */
  @JsonProperty("parameter")
  private List<Parameter> parameter = new ArrayList<Parameter>();

  @ApiModelProperty(example = "null", value = "The parameters of the trace context. ")
  public List<Parameter> getParameter() {
    return parameter;
  }

  public void setParameter(List<Parameter> parameter) {
    this.parameter = parameter;
  }
}
