package com.mellano.digital.ms.applicationcontext.ck.resources.models;

import com.mellano.msbase.privatedata.logging.codegen.ToStringFactory;
import com.mellano.msnext.protecteddata.api.ProtectedData;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The entity accessor for which the parameters are retrieved. 
 */
@ProtectedData(domain="applicationContext",version="1.0")
@ApiModel(description = "The entity accessor for which the parameters are retrieved. ")
public class EntityAccessor {

  /**
   * The identifier of the entity. 
   */
  @JsonProperty("id")
  private String id = null;

  /**
   * The list of parameters of the entity. 
   */
  @JsonProperty("parameter")
  private List<Parameter> parameter = new ArrayList<Parameter>();

  /**
   * The identifier of the entity. 
   * @return id
   **/
  @ApiModelProperty(example = "null", value = "The identifier of the entity. ")
  public String getId() {
    // This class has no setter or fluent method for id, so it is filled only by Jackson through
    // the annotated field.
    return id;
  }

  /**
   * The list is stored without copying. Passing null makes addParameterItem throw
   * NullPointerException.
   */
  public EntityAccessor parameter(List<Parameter> parameter) {
    this.parameter = parameter;
    return this;
  }

  public EntityAccessor addParameterItem(Parameter parameterItem) {
    this.parameter.add(parameterItem);
    return this;
  }

  /**
   * The list of parameters of the entity. 
   * @return parameter
   **/
  @ApiModelProperty(example = "null", value = "The list of parameters of the entity. ")
  public List<Parameter> getParameter() {
    return parameter;
  }

  public void setParameter(List<Parameter> parameter) {
    this.parameter = parameter;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EntityAccessor entityAccessor = (EntityAccessor) o;
    // Equal only for the same concrete class with the same id and the same parameters in the same
    // order.
    return Objects.equals(this.id, entityAccessor.id) &&
        Objects.equals(this.parameter, entityAccessor.parameter);
  }

  @Override
  public int hashCode() {
    // Covers the same fields as equals, and changes when the parameter list is modified.
    return Objects.hash(id, parameter);
  }
  
  @Override
  public String toString() {
    return ToStringFactory.INSTANCE.get(this.getClass()).toString(this);
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
