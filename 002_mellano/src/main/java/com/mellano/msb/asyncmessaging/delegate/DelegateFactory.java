/*
 * Routes incoming messages to the delegate bean registered for their payload type, and keeps a
 * separate map for error delegates. After injection, init re-keys both maps from bean names to the
 * class name each delegate handles, read from its BaseDelegate or IDelegate type argument. A
 * lookup tries the exact class name first, then walks interfaces and superclasses. A message
 * holder is unwrapped to its payload, unless only the holder class itself has a delegate. Each
 * dispatch clears the wrapper's security token afterwards, whether it succeeded or failed.
 */
package com.mellano.msb.asyncmessaging.delegate;

import com.mellano.msb.asyncmessaging.exception.AsyncMessageAwareException;
import com.mellano.msb.asyncmessaging.generics.utils.interfaces.IBaseBeanMappingUtility;
import com.mellano.msb.asyncmessaging.message.intf.IMessageHolder;
import com.mellano.msb.wrapper.IMsbWrapperSecurity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ResolvableType;

public class DelegateFactory implements IDelegateFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(DelegateFactory.class);
    /**
     * Caps the superclass walk in findDelegate at 20 steps.
     */
    private static final int MAX_ITERATIONS = 20;

    @Inject
    private IBaseBeanMappingUtility beansMapUtility;
    @Inject
    private Optional<Map<String, IDelegate<?>>> delegateMap;
    @Inject
    @ErrorDelegate
    private Optional<Map<String, IDelegate<?>>> errorDelegateMap;
    @Inject
    private IMsbWrapperSecurity wrapperSecurity;


    @PostConstruct
    public void init() {
        if (delegateMap.isPresent()){
            // the unqualified map holds the @ErrorDelegate beans too: they are left out of it
            errorDelegateMap.ifPresent(errorDelegates -> delegateMap.get().keySet().removeAll(errorDelegates.keySet()));
            // The removal has to come first, while both maps are still keyed by bean name; after
            // re-keying the names would no longer match.
            recreateDelegateMap(delegateMap.get());
        }
        if (errorDelegateMap.isPresent()){
            recreateDelegateMap(errorDelegateMap.get());
        }
    }

    private void recreateDelegateMap(Map<String, IDelegate<?>> originalMap) {
        Map<String, IDelegate<?>> newMap = beansMapUtility.recreateBeansMap(originalMap, this::mapDelegateByMessageType);
        // The injected map is refilled in place. Two delegates for the same class collapse into
        // one entry.
        originalMap.clear();
        originalMap.putAll(newMap);
    }

    /**
     * Example: a holder wrapping a payload of class P goes to P's delegate with the payload alone.
     * If P has no delegate but the holder class does, that delegate receives the whole holder.
     */
    @Override
    public <T> void delegate(T msg){
        Class<?> msgClass = getPayloadClass(msg);

        IDelegate<?> delegate = getDelegate(msgClass);

        // when no delegate found by payload class, consider that the delegate is regarding the message holder class, thus executed directly with the message holder
        boolean delegateNotFound = delegate == null;
        if (delegateNotFound){
            delegate = getDelegateMessageHolder(msg, delegate);
        }

        delegate(msg, delegate, delegateNotFound);
    }

    @Override
    public <T> void delegateError(T msg){
        Class<?> msgClass = getPayloadClass(msg);

        IDelegate<?> delegate = getErrorDelegate(msgClass);

        // when no delegate found by payload class, consider that the delegate is regarding the message holder class, thus executed directly with the message holder
        boolean delegateNotFound = delegate == null;
        if (delegateNotFound) {
            // This fallback searches the normal delegate map, just as delegate does.
            delegate = getDelegateMessageHolder(msg, delegate);
        }

        delegate(msg, delegate, delegateNotFound);
    }

    /**
     * When msg is not a message holder, the passed delegate is returned unchanged, which is null
     * from both callers.
     */
    private <T> IDelegate<?> getDelegateMessageHolder(T msg, IDelegate<?> delegate) {
        Class<?> msgClass = msg.getClass();
        if (IMessageHolder.class.isAssignableFrom(msgClass)){
            delegate = getDelegate(msgClass);
        }
        return delegate;
    }

    /**
     * Non-holders give their own class; holders give the payload's class, so a null payload throws
     * here.
     */
    private Class<?> getPayloadClass(Object msg) {
        Class<?> msgClass = msg.getClass();
        // in case we received an instance of IMessageHolder get class of the payload in it
        if (IMessageHolder.class.isAssignableFrom(msgClass)){
            msgClass = ((IMessageHolder)msg).getPayload().getClass();
        }
        return msgClass;
    }

    /**
     * A true flag means the delegate was found for the holder class itself, so the holder is
     * passed whole. Otherwise a holder is replaced by its payload. With a null delegate the
     * message is only logged.
     */
    private void delegate(Object object, IDelegate delegate, boolean directCallWithMessageHolder){
        try {
            if (delegate != null) {
                // in case we received an instance of IMessageHolder which does not have a delegate extract the payload
                if (object instanceof IMessageHolder && !directCallWithMessageHolder) {
                    object = ((IMessageHolder) object).getPayload();
                }

                delegate.execute(object);
            } else {
                LOGGER.warn("Ignoring message without delegate which means message is not handled!!!, class={}",object.getClass().getName());
            }
        } catch (AsyncMessageAwareException e) {
            // A directly thrown AsyncMessageAwareException is logged with its stack trace and
            // swallowed.
            LOGGER.warn(e.getMessage(), e);
        } catch (Exception e) {
            // Other exceptions are swallowed only when an AsyncMessageAwareException is somewhere
            // in their cause chain; otherwise they are rethrown unchanged.
            if (!handleNestedAsyncMessageAwareException(e)) {
                throw e;
            }
        } finally {
            // Runs on every path, including a rethrow, so no security token stays set after the
            // dispatch.
            wrapperSecurity.setSecurityToken(null);
        }
    }

    /**
     * Only the causes are checked, not t itself, because a top-level AsyncMessageAwareException is
     * already caught earlier. Only the message is logged, without a stack trace.
     */
    private boolean handleNestedAsyncMessageAwareException(Throwable t) {
        Throwable cause = t.getCause();
        while (cause != null) {
            if (cause instanceof AsyncMessageAwareException) {
                LOGGER.warn(cause.getMessage());
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    @Override
    public <T> IDelegate<T> getDelegate(Class<T> msgType){
        return delegateMap.map(stringIDelegateMap -> getDelegate(msgType, stringIDelegateMap)).orElse(null);
    }

    @Override
    public <T> IDelegate<T> getErrorDelegate(Class<T> msgType){
        return errorDelegateMap.map(stringIDelegateMap -> getDelegate(msgType, stringIDelegateMap)).orElse(null);
    }

    /**
     * Checks the normal map only, using the payload class for holders. It does not try the
     * holder-class fallback that delegate uses.
     */
    @Override
    public <T> boolean hasDelegate(T msg) {
        Class<?> clazz = getPayloadClass(msg);
        return hasDelegate(clazz);
    }

    @Override
    public <T> boolean hasDelegate(Class<T> clazz) {
        return getDelegate(clazz) != null;
    }

    /**
     * An exact class-name match wins. Otherwise the hierarchy search may return a delegate
     * registered for a supertype, cast unchecked to IDelegate of T.
     */
    private <T> IDelegate<T> getDelegate(Class<T> msgType, Map<String, IDelegate<?>> delegateTypeMap){
        String msgTypeName = msgType.getName();
        if (delegateTypeMap.get(msgTypeName) != null) {
            return (IDelegate<T>) delegateTypeMap.get(msgTypeName);
        }

        return (IDelegate<T>) findDelegateInHierarchy(msgType, delegateTypeMap);
    }

    private IDelegate<?> findDelegateInHierarchy(Class<?> msgType, Map<String, IDelegate<?>> delegateTypeMap){
        Class[] interfaces = msgType.getInterfaces();
        List<Class<?>> types = Arrays.asList(interfaces);
        Class<?> superclass = msgType.getSuperclass();
        if (superclass != null && !superclass.getName().equals(msgType.getName())){
            types  = new ArrayList<>(types);
            types.add(superclass);
        }
        for (Class<?> anInterface: types) {
            if (delegateTypeMap.containsKey(anInterface.getName())){
                return delegateTypeMap.get(anInterface.getName());
            }else{
                IDelegate<?> delegate = findDelegateInHierarchy(anInterface, delegateTypeMap); // handle super interface
                if (delegate != null){
                    return delegate;
                }
            }
        }
        return null;
    }

    /**
     * Uses the first type argument of BaseDelegate when the class extends it. Otherwise it uses
     * the first type argument of IDelegate among the interfaces the class declares directly.
     * Example: a class implementing IDelegate of String gets the key java.lang.String.
     */
    private String mapDelegateByMessageType(IDelegate<?> delegate) {
        ResolvableType baseDelegate = findDelegate(delegate);
        if (baseDelegate == ResolvableType.NONE) {
            ResolvableType[] interfaces = ResolvableType.forInstance(delegate).getInterfaces();
            for (ResolvableType ifc : interfaces) {
                if (ifc.getRawClass().equals(IDelegate.class)) {
                    return ifc.getGenerics()[0].getRawClass().getName();
                }
            }
        }
        return baseDelegate.getGenerics()[0].getRawClass().getName();
    }

    // walks up the superclass chain until BaseDelegate is reached
    private ResolvableType findDelegate(IDelegate<?> delegate){
        // Always steps to the supertype at least once, so the delegate's own class is never
        // returned. Stops at BaseDelegate, at NONE after Object, or after 20 steps, returning
        // whatever type was reached.
        int counter = 0;
        ResolvableType baseDelegate = ResolvableType.forInstance(delegate);
        do {
            counter++;
            baseDelegate = baseDelegate.getSuperType();
        } while(baseDelegate != ResolvableType.NONE && !baseDelegate.getRawClass().equals(BaseDelegate.class) && counter<MAX_ITERATIONS);
        return baseDelegate;
    }
}
