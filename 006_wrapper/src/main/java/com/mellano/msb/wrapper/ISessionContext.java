package com.mellano.msb.wrapper;

import java.util.List;
import java.util.Map;

public interface ISessionContext {
	/**
	 * Returns the parameters of the session application context by name, only the required ones
	 * when a list is given.
	 */
	Map<String, ContextObject> getSessionApplicationContext(List<String> requiredParams);

	/**
	 * Applies the patch elements to the session application context and returns its parameters.
	 */
	Map<String, ContextObject> updateSessionApplicationContext(List<UpdateContextObject> patchElements);

	/**
	 * A parameter of the application context.
	 */
	class ContextObject {
		private String name;
		private Object value;
		private String valueType;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public String getValueType() {
			return valueType;
		}

		public void setValueType(String valueType) {
			this.valueType = valueType;
		}
	}

	/**
	 * A patch of the application context: op (add, replace, remove), the path and the value.
	 */
	class UpdateContextObject {
		private String op;
		private String path;
		private Object value;

		public String getOp() {
			return op;
		}

		public void setOp(String op) {
			this.op = op;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}
	}
}
