/* Stand-in for the msnext properties library (outside code): list properties read from the Environment. */
package com.mellano.msnext.properties;

import java.util.List;

import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;

public class EnumPropertyProvider {
    private final Environment environment;

    public EnumPropertyProvider(Environment environment) {
        this.environment = environment;
    }

    /**
     * The values of a list property (indexed or comma separated); throws when it is not set.
     */
    public List<String> getValuesByPropertyName(String name) {
        return Binder.get(environment).bind(name, Bindable.listOf(String.class))
                .orElseThrow(() -> new IllegalStateException("Property not set: " + name));
    }

    public List<String> getValuesByPropertyName(String name, List<String> defaults) {
        return Binder.get(environment).bind(name, Bindable.listOf(String.class)).orElse(defaults);
    }
}
