/*
 * Runs every call of the plain Feign client under retry. Each public method hands the call to
 * withRetry as a Supplier, together with the operation name that selects its configuration entry.
 * withRetry looks the entry up again and builds a new RetryTemplate on every call, so nothing is
 * shared between calls. The two fields are filled by injection before any method runs.
 */
package com.mellano.digital.ms.applicationcontext.ck.resources;

import com.mellano.digital.ms.applicationcontext.ck.resources.config.ApplicationcontextManagementServiceApiConfiguration;
import com.mellano.digital.ms.applicationcontext.ck.resources.config.ApplicationcontextManagementServiceApiConfiguration.RetryBackoff;
import com.mellano.digital.ms.applicationcontext.ck.resources.config.ApplicationcontextManagementServiceApiConfiguration.RetryOperation;
import com.mellano.digital.ms.applicationcontext.ck.resources.interfaces.ApplicationcontextManagementServiceApi;
import com.mellano.digital.ms.applicationcontext.ck.resources.interfaces.ApplicationcontextManagementServiceApiWithRetry;
import com.mellano.digital.ms.applicationcontext.ck.resources.models.DigitalApplicationContext;
import com.mellano.digital.ms.applicationcontext.ck.resources.models.PatchElement;
import com.mellano.digital.ms.applicationcontext.ck.resources.models.ServiceContext;
import com.mellano.digital.ms.applicationcontext.ck.resources.models.TraceContext;

import java.util.List;
import java.util.function.Supplier;

import javax.inject.Inject;
import javax.inject.Named;

import org.springframework.retry.RetryContext;
import org.springframework.retry.backoff.ExponentialBackOffPolicy;
import org.springframework.retry.policy.SimpleRetryPolicy;
import org.springframework.retry.support.RetryTemplate;

/**
 * Runs each operation of the Feign client under the retry entry named after the operation: up to
 * maxAttempts attempts while the entry's shouldRetry accepts the failure, with exponential backoff.
 * After the last attempt the last exception is thrown as it was.
 */
public class ApplicationcontextManagementServiceApiWithRetryImpl implements ApplicationcontextManagementServiceApiWithRetry {

    @Inject
    @Named("beanConfigApplicationcontextManagementServiceApi")
    private ApplicationcontextManagementServiceApi api;

    @Inject
    private ApplicationcontextManagementServiceApiConfiguration configuration;

    @Override
    public DigitalApplicationContext retrieveApplicationContext(String language) {
        // The string is the configuration key, so it must stay equal to the name under which the
        // operation's entry is configured.
        return withRetry("retrieveApplicationContext", () -> api.retrieveApplicationContext(language));
    }

    @Override
    public DigitalApplicationContext retrieveApplicationContextById(String id, List<String> parameterNames) {
        return withRetry("retrieveApplicationContextById", () -> api.retrieveApplicationContextById(id, parameterNames));
    }

    @Override
    public DigitalApplicationContext updateApplicationContext(List<PatchElement> patchElements, String ifMatch) {
        return withRetry("updateApplicationContext", () -> api.updateApplicationContext(patchElements, ifMatch));
    }

    @Override
    public ServiceContext retrieveServiceContext(String id) {
        return withRetry("retrieveServiceContext", () -> api.retrieveServiceContext(id));
    }

    @Override
    public TraceContext retrieveTraceContext() {
        // A method reference fits here because the call takes no arguments.
        return withRetry("retrieveTraceContext", api::retrieveTraceContext);
    }

    @Override
    public void updateTraceContext(TraceContext traceContext) {
        // Supplier needs a result, so the void call returns null and withRetry's return value is
        // dropped.
        withRetry("updateTraceContext", () -> {
            api.updateTraceContext(traceContext);
            return null;
        });
    }

    /**
     * Policy and backoff come only from the entry for this operation. The supplier is invoked once
     * per attempt, so each retry repeats the whole HTTP request with the same arguments.
     */
    private <T> T withRetry(String operation, Supplier<T> call) {
        RetryOperation retry = configuration.getRetryConfig(operation);
        RetryTemplate retryTemplate = new RetryTemplate();
        // SimpleRetryPolicy counts the first call as an attempt: with maxAttempts 3 there is one
        // call and at most two retries, which gives the three requests test a6 counts.
        retryTemplate.setRetryPolicy(new SimpleRetryPolicy(retry.getMaxAttempts()) {
            @Override
            public boolean canRetry(RetryContext context) {
                Throwable last = context.getLastThrowable();
                // Before the first attempt there is no throwable, so the first attempt runs
                // unconditionally. After a failure, both the attempt count and the entry's
                // shouldRetry must allow another try; otherwise the template stops and throws that
                // failure.
                return super.canRetry(context) && (last == null || retry.shouldRetry(last));
            }
        });
        RetryBackoff backoff = retry.getBackoff();
        ExponentialBackOffPolicy backOffPolicy = new ExponentialBackOffPolicy();
        // ExponentialBackOffPolicy takes milliseconds. For example, initial 100, multiplier 2 and
        // maxDelay 300 give waits of 100, 200 and 300 ms, and every later wait stays capped at
        // 300.
        backOffPolicy.setInitialInterval(backoff.getInitial());
        backOffPolicy.setMultiplier(backoff.getMultiplier());
        backOffPolicy.setMaxInterval(backoff.getMaxDelay());
        retryTemplate.setBackOffPolicy(backOffPolicy);
        // No recovery callback is given, so running out of attempts ends in the last exception
        // rather than a fallback value.
        return retryTemplate.execute(context -> call.get());
    }
}
