/*
 * Holds the list of message configurations bound from the async properties; the field starts as an
 * empty list, so getMessages does not return null before setMessages runs.
 */
package com.mellano.msb.asyncmessaging.config;

import java.util.Collections;
import java.util.List;

import org.springframework.context.annotation.Configuration;

@Configuration
public class AsyncConfig {

    private List<MessageConfig> messages = Collections.emptyList();

    public void setMessages(List<MessageConfig> messages) {
        this.messages = messages;
    }

    public List<MessageConfig> getMessages() {
        return messages;
    }
}
