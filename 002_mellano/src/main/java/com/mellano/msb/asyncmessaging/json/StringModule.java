/*
 * Registers the package's StringSerializer for the type that serializer handles.
 */
package com.mellano.msb.asyncmessaging.json;

import com.fasterxml.jackson.databind.module.SimpleModule;

public class StringModule extends SimpleModule{

	public  StringModule() {
		this.addSerializer(new StringSerializer());
	}

}
