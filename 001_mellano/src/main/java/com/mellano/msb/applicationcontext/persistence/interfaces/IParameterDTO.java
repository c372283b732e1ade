/*
 * Contract for one named parameter whose value is untyped, with a separate type string stored
 * beside it.
 */
package com.mellano.msb.applicationcontext.persistence.interfaces;

import java.io.Serializable;

public interface IParameterDTO extends Serializable {

	public String getName();

	public void setName(String name);

	/**
	 * The value is typed as Object, so whether it can be serialized is only known at runtime.
	 */
	public Object getValue();

	public void setValue(Object value);

	public String getValueType();

	public void setValueType(String valueType);

}
