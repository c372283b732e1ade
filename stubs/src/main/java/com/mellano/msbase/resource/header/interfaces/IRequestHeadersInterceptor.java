/* Stand-in for the msbase resource library (outside code): forwards the security headers to called services. */
package com.mellano.msbase.resource.header.interfaces;

import com.mellano.msnext.securityjwt.JwtSecurityContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

public interface IRequestHeadersInterceptor extends RequestInterceptor {

    /**
     * Copies the forwarded headers of the current security context onto the outgoing request.
     */
    @Override
    default void apply(RequestTemplate template) {
        JwtSecurityContext.getForwardHeaders().forEach((name, value) -> template.header(name, value));
    }
}
