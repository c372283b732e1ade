/*
 * Fluent builder for a BaseMessage in which each setter writes into the wrapped message and
 * returns the builder. build succeeds only when the message has a non-empty type and a non-empty
 * name. The resource builders extend it, and the factory depends on that when it casts builders to
 * it.
 */
package com.mellano.msb.asyncmessaging.message.builder;

import com.mellano.msb.asyncmessaging.message.BaseMessage;
import com.mellano.msb.asyncmessaging.message.builder.intf.IMessageBuilder;

import java.util.Map;

@Deprecated(forRemoval = true, since = "6.8.0")
public class MessageBuilder <T extends BaseMessage> extends AbstractMessageBuilder<T> implements IMessageBuilder<T> {

    protected MessageBuilder(T event) {
        super(event);
    }

    /**
     * Creates the message reflectively through its no-argument constructor; reflection failures
     * reach the caller as the declared checked exceptions.
     */
    public MessageBuilder(Class<T> messageClass) throws IllegalAccessException, InstantiationException {
        this(messageClass.newInstance());
    }

    @Override
    public MessageBuilder<T> setName(final String name) {
        this.event.setName(name);
        return this;
    }

    @Override
    public IMessageBuilder<T> setSecurityToken(String securityToken) {
        this.event.setSecurityToken(securityToken);
        return this;
    }
    @Override
    public IMessageBuilder<T> setDeprecated(boolean deprecated) {
        this.event.setDeprecated(deprecated);
        return this;
    }

    @Override
    public IMessageBuilder<T> setHeaders(Map<String, String> headers) {
        this.event.setHeaders(headers);
        return this;
    }

    @Override
    protected boolean validate() {
        if(this.event.getType() != null && !this.event.getType().isEmpty() && this.event.getName() != null && !this.event.getName().isEmpty())
            return true;

        return false;
    }
}
