/*
 * One named context parameter, shared by the application context and the trace context. Setters
 * exist because parameters are also built by callers and sent, for instance inside the
 * TraceContext body of updateTraceContext. IMapParameterToIParameterDTO converts it to and from
 * the cache's IParameterDTO.
 */
package com.mellano.digital.ms.applicationcontext.ck.resources.models;

import com.mellano.msnext.protecteddata.api.ProtectedData;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A named parameter of a context. 
 */
@ProtectedData(domain="applicationContext",version="1.0")
@ApiModel(description = "A named parameter of a context. ")
public class Parameter {

  @JsonProperty("name")
  private String name = null;

  /**
   * A name for the type of value, kept as a string; the tests see "String" for text values.
   */
  @JsonProperty("valueType")
  private String valueType = null;

  /**
   * Any JSON value; its type is named by valueType.
   */
  @JsonProperty("value")
  private Object value = null;

  @ApiModelProperty(example = "null", value = "The name of the parameter. ")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @ApiModelProperty(example = "null", value = "The type of the value. ")
  public String getValueType() {
    return valueType;
  }

  public void setValueType(String valueType) {
    this.valueType = valueType;
  }

  @ApiModelProperty(example = "null", value = "The value of the parameter. ")
  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
