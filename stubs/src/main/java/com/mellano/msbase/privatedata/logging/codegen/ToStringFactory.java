/* Stand-in for the msbase private data logging library (outside code): toString of a model's fields. */
package com.mellano.msbase.privatedata.logging.codegen;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.StringJoiner;

public enum ToStringFactory {
    INSTANCE;

    public interface IToString {
        String toString(Object object);
    }

    public IToString get(Class<?> type) {
        return object -> {
            StringJoiner joiner = new StringJoiner(", ", type.getSimpleName() + "{", "}");
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        joiner.add(field.getName() + "=" + field.get(object));
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        joiner.add(field.getName() + "=?");
                    }
                }
            }
            return joiner.toString();
        };
    }
}
