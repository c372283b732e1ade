/*
 * Abstract factory whose init re-keys the subclass's bean map by a type argument, so that get can
 * look beans up by that type's string form. The key is the argument each bean gives to the
 * factory's own generic interface. Subclasses provide the live map through getBeans, and init
 * changes that map in place.
 */
package com.mellano.msb.asyncmessaging.generics.utils.implementation;

import com.mellano.msb.asyncmessaging.generics.utils.interfaces.IBaseBeanMappingUtility;
import com.mellano.msb.asyncmessaging.generics.utils.interfaces.IBaseGenericBeansFactory;

import java.util.Arrays;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.core.ResolvableType;

public abstract class BaseGenericBeansFactory<T> implements IBaseGenericBeansFactory<T> {
    @Inject
    IBaseBeanMappingUtility baseMappingUtility;

    protected abstract Map<String, T> getBeans();

    @PostConstruct
    protected void init() {
        // Reads the first type argument of the direct supertype, meaning the X in a subclass
        // declared as extending BaseGenericBeansFactory of X.
        final Class<?> genericInterface = ResolvableType.forInstance(this).getSuperType().getGeneric(0).getRawClass();
        recreateMap(getBeans(), genericInterface);
    }

    @Override
    public T get(final String genericTypeClass) {
        return getBeans().get(genericTypeClass);
    }

    private <V> void recreateMap(final Map<String, V> ioBeans, final Class<?> iGenericInterface) {
        // A bean that declares no interface assignable to that type makes the Optional get throw
        // during init.
        final Map<String, V> recreatedMap = baseMappingUtility.recreateBeansMap(ioBeans,
                bean -> Arrays.asList(ResolvableType.forInstance(bean).getInterfaces()).stream()
                        .filter(resolvableType -> iGenericInterface.isAssignableFrom(resolvableType.getRawClass()))
                        .findFirst().get().getGeneric(0).toString());
        ioBeans.clear();
        ioBeans.putAll(recreatedMap);
    }
}
