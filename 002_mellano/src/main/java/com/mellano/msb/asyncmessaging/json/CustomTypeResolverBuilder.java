package com.mellano.msb.asyncmessaging.json;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

public class CustomTypeResolverBuilder extends ObjectMapper.DefaultTypeResolverBuilder {
	private static final long serialVersionUID = 1L;
	
	private static final String TYPE_PROPERTY = "_classType";
	
	public CustomTypeResolverBuilder() {
		super(ObjectMapper.DefaultTyping.NON_FINAL);
		inclusion(JsonTypeInfo.As.PROPERTY);
		init(JsonTypeInfo.Id.CLASS, null);
		typeProperty(TYPE_PROPERTY);
	}

	@Override
	public boolean useForType(JavaType t) {
		return !t.isContainerType() && !t.isTypeOrSubTypeOf(Number.class) && super.useForType(t);
	}
}
