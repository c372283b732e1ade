/*
 * Jackson-mapped data model for authenticated attributes: JWT id, customer id, sales channel,
 * roles and parameters. Each field has a fluent setter that returns this for chaining, a plain
 * setter and a getter. The two list fields also have add-item methods. equals and hashCode cover
 * all five fields, and toString is delegated to a shared ToStringFactory rather than listing the
 * fields.
 */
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
 * The authenticated attributes. These attributes may be set only by a trusted component. 
 */
@ProtectedData(domain="applicationContext",version="1.0")
@ApiModel(description = "The authenticated attributes. These attributes may be set only by a trusted component. ")
public class Authenticated {

  /**
   * The hashed raw federated token. 
   */
  @JsonProperty("jwtId")
  private String jwtId = null;

  /**
   * Id of authenticated user
   */
  @JsonProperty("customerId")
  private String customerId = null;

  /**
   * Sales channel of authenticated user
   */
  @JsonProperty("salesChannel")
  private String salesChannel = null;

  /**
   * List of user roles
   */
  @JsonProperty("roles")
  private List<String> roles = new ArrayList<String>();

  /**
   * Starts as an empty list, like roles, so add-item calls work on a new instance.
   */
  @JsonProperty("parameter")
  private List<Parameter> parameter = new ArrayList<Parameter>();

  /**
   * Fluent setters return the same instance, e.g. new Authenticated().jwtId(a).customerId(b).
   */
  public Authenticated jwtId(String jwtId) {
    this.jwtId = jwtId;
    return this;
  }

  /**
   * The hashed raw federated token. 
   * @return jwtId
   **/
  @ApiModelProperty(example = "null", value = "The hashed raw federated token. ")
  public String getJwtId() {
    return jwtId;
  }

  public void setJwtId(String jwtId) {
    this.jwtId = jwtId;
  }

  public Authenticated customerId(String customerId) {
    this.customerId = customerId;
    return this;
  }

  /**
   * Id of authenticated user
   * @return customerId
   **/
  @ApiModelProperty(example = "null", value = "Id of authenticated user")
  public String getCustomerId() {
    return customerId;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public Authenticated salesChannel(String salesChannel) {
    this.salesChannel = salesChannel;
    return this;
  }

  /**
   * Sales channel of authenticated user
   * @return salesChannel
   **/
  @ApiModelProperty(example = "null", value = "Sales channel of authenticated user")
  public String getSalesChannel() {
    return salesChannel;
  }

  public void setSalesChannel(String salesChannel) {
    this.salesChannel = salesChannel;
  }

  /**
   * Replaces the list reference without copying. Passing null makes a later addRolesItem throw
   * NullPointerException, and an unmodifiable list makes it throw UnsupportedOperationException.
   */
  public Authenticated roles(List<String> roles) {
    this.roles = roles;
    return this;
  }

  public Authenticated addRolesItem(String rolesItem) {
    this.roles.add(rolesItem);
    return this;
  }

  /**
   * List of user roles
   * @return roles
   **/
  @ApiModelProperty(example = "null", value = "List of user roles")
  public List<String> getRoles() {
    // Returns the live list, so a caller's changes alter this object and its hash code.
    return roles;
  }

  public void setRoles(List<String> roles) {
    this.roles = roles;
  }

  public Authenticated parameter(List<Parameter> parameter) {
    this.parameter = parameter;
    return this;
  }

  public Authenticated addParameterItem(Parameter parameterItem) {
    this.parameter.add(parameterItem);
    return this;
  }

  /**
   * Get parameter
   * @return parameter
   **/
  @ApiModelProperty(example = "null", value = "")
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
    // Exact class comparison means a subclass instance is never equal to an Authenticated.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Authenticated authenticated = (Authenticated) o;
    // List fields compare element by element in order, so the same roles in a different order are
    // unequal.
    return Objects.equals(this.jwtId, authenticated.jwtId) &&
        Objects.equals(this.customerId, authenticated.customerId) &&
        Objects.equals(this.salesChannel, authenticated.salesChannel) &&
        Objects.equals(this.roles, authenticated.roles) &&
        Objects.equals(this.parameter, authenticated.parameter);
  }

  @Override
  public int hashCode() {
    // Uses the same five fields as equals. Mutating a list while the object is a key in a hash set
    // or map makes it unfindable there.
    return Objects.hash(jwtId, customerId, salesChannel, roles, parameter);
  }
  
  @Override
  public String toString() {
    // The output is whatever formatter the factory supplies for this class.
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
