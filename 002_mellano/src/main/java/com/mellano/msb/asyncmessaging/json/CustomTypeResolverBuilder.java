/*
 * Configures Jackson default typing so that eligible non-final values carry their fully qualified
 * class name in a "_classType" property. Containers and numbers are left untyped. On reading, a
 * class id is accepted only under a declared base type that the validator allows.
 */
package com.mellano.msb.asyncmessaging.json;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.jsontype.PolymorphicTypeValidator;

public class CustomTypeResolverBuilder extends ObjectMapper.DefaultTypeResolverBuilder {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Name of the JSON property that holds the class name.
	 */
	private static final String TYPE_PROPERTY = "_classType";

	/**
	 * A class id is taken only where the declared type limits it to its own subtypes; under Object
	 * or a JDK interface such as Serializable it is refused unloaded.
	 */
	private static final PolymorphicTypeValidator OWN_BASE_TYPES = new PolymorphicTypeValidator.Base() {
		private static final long serialVersionUID = 1L;

		@Override
		public Validity validateBaseType(MapperConfig<?> config, JavaType baseType) {
			Class<?> base = baseType.getRawClass();
			// Returning ALLOWED accepts any subtype of that base, for example under an abstract
			// project class, without checking the subclass name.
			return base == Object.class || base.isInterface() && base.getName().startsWith("java.") ? Validity.INDETERMINATE
					: Validity.ALLOWED;
		}

		@Override
		public Validity validateSubClassName(MapperConfig<?> config, JavaType baseType, String subClassName) {
			// Reached only after an INDETERMINATE base, so a "_classType" found under Object or a
			// java.* interface is always refused.
			return Validity.DENIED;
		}
	};
	
	public CustomTypeResolverBuilder() {
		super(ObjectMapper.DefaultTyping.NON_FINAL, OWN_BASE_TYPES);
		inclusion(JsonTypeInfo.As.PROPERTY);
		// init resets the type property to the id type's default name, so typeProperty must run
		// after it or "_classType" would be lost.
		init(JsonTypeInfo.Id.CLASS, null);
		typeProperty(TYPE_PROPERTY);
	}

	@Override
	public boolean useForType(JavaType t) {
		// Collections, maps, arrays and Number types get no type id, so a List field or an Integer
		// field is written plainly.
		return !t.isContainerType() && !t.isTypeOrSubTypeOf(Number.class) && super.useForType(t);
	}
}
