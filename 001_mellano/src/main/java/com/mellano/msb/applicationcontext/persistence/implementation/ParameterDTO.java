/*
 * Cache-side counterpart of the model Parameter, with the same name, value and valueType.
 * IMapParameterToIParameterDTO copies between the two, one by one or as lists.
 */
package com.mellano.msb.applicationcontext.persistence.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IParameterDTO;

public class ParameterDTO implements IParameterDTO {

	private String name;

	/**
	 * Object, like the model's value, so any JSON value survives a round trip through the cache.
	 */
	private Object value;

	private String valueType;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public String getValueType() {
		return valueType;
	}

	@Override
	public void setValueType(String valueType) {
		this.valueType = valueType;
	}
}
