/* Stand-in for the msbase resource library (outside code): forwards the incoming If-Match to called services. */
package com.mellano.msbase.resource.lock.interfaces;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public interface IEtagRequestMapper extends RequestInterceptor {
    String IF_MATCH = "If-Match";

    @Override
    default void apply(RequestTemplate template) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes instanceof ServletRequestAttributes) {
            String ifMatch = ((ServletRequestAttributes) attributes).getRequest().getHeader(IF_MATCH);
            if (ifMatch != null) {
                template.header(IF_MATCH, ifMatch);
            }
        }
    }
}
