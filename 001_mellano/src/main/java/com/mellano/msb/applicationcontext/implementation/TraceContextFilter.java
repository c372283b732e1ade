/*
 * Servlet filter that copies selected request parameters into the trace context before the rest of
 * the chain runs. The configured names are looked up on the request and non-empty values go into a
 * map. The service is called only when at least one value was found. The filter exists only when
 * com.mellano.msb.trace-context.enabled is set and not false. @Order without a value gives it
 * lowest precedence.
 */
package com.mellano.msb.applicationcontext.implementation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.annotation.Order;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Order
@ConditionalOnProperty("com.mellano.msb.trace-context.enabled")
public class TraceContextFilter implements Filter {

    private final ITraceContextConfiguration iTraceContextConfiguration;
    private final ITraceContextService traceContextService;


    public TraceContextFilter(ITraceContextConfiguration iTraceContextConfiguration, ITraceContextService traceContextService) {
        this.iTraceContextConfiguration = iTraceContextConfiguration;
        this.traceContextService = traceContextService;
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {//NOSONAR
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Runs before chain.doFilter, so an exception from the update stops the request before
        // later filters or the servlet see it.
        updateTraceContext(request);
        chain.doFilter(request, response);

    }

    @Override
    public void destroy() {//NOSONAR
    }

    public void updateTraceContext(ServletRequest request) {
        // The cast assumes an HTTP request.
        HttpServletRequest req = (HttpServletRequest) request;
        Map<String, String> parameters = new HashMap<>();
        // Example: configured [a, b] with request ?a=1&b= gives {a=1}. For a repeated name,
        // getParameter returns only its first value.
        iTraceContextConfiguration.getTraceParameters().forEach(p -> {
            String value = req.getParameter(p);
            if (!StringUtils.isEmpty(value)) {
                parameters.put(p, value);
            }
        });
        if(!CollectionUtils.isEmpty(parameters)){
            traceContextService.updateTraceContextInternal(parameters);
        }

    }



}
