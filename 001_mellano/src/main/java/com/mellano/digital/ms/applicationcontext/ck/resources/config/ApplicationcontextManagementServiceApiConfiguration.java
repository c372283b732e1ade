/*
 * Holds the properties under services.applicationcontext-management-service: the base URL, the
 * Feign timeouts and a retry policy per API operation, keyed by method name. After binding, a
 * post-construct step walks every method of the API interface. It creates a default policy for any
 * method without one, forces at least one attempt, and fills in the default network exceptions
 * when no include list was given. Each RetryOperation later decides retryability through
 * shouldRetry, which turns its include and exclude lists into a classifier.
 */
package com.mellano.digital.ms.applicationcontext.ck.resources.config;

import com.mellano.digital.ms.applicationcontext.ck.resources.interfaces.ApplicationcontextManagementServiceApi;

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.classify.BinaryExceptionClassifier;

@ConfigurationProperties(prefix = "services.applicationcontext-management-service")
public class ApplicationcontextManagementServiceApiConfiguration {
    /**
     * Defaults used when the properties are absent. The timeouts are in milliseconds and go
     * straight into Feign's Request.Options.
     */
    String url = "https://service.example/applicationContext/v1";
    int feignConnectTimeOutMillis = 10000;
    int feignReadTimeoutMillis = 60000;

    /**
     * Keys are API method names, so overloaded methods share one policy.
     */
    @SuppressWarnings("unchecked")
    Map<String, RetryOperation> retry = new LinkedHashMap<String, RetryOperation>();
    
    public String getUrl(){
        return url;
    }
    
    public void setUrl(String url){
        this.url= url;
    }

    public int getFeignConnectTimeOutMillis() {
        return feignConnectTimeOutMillis;
    }

    public void setFeignConnectTimeOutMillis(int feignConnectTimeOutMillis) {
        this.feignConnectTimeOutMillis = feignConnectTimeOutMillis;
    }

    public int getFeignReadTimeoutMillis() {
        return feignReadTimeoutMillis;
    }

    public void setFeignReadTimeoutMillis(int feignReadTimeoutMillis) {
        this.feignReadTimeoutMillis = feignReadTimeoutMillis;
    }

    public Map<String, RetryOperation> getRetry() {
        return retry;
    }

    public void setRetry(Map<String, RetryOperation> retry) {
        this.retry = retry;
    }    

    /**
     * Returns null for a name that is neither configured nor a method of the API interface, since
     * defaults are created only for those methods.
     */
    public RetryOperation getRetryConfig(String operation) {
        return retry.get(operation);
    }

    public static class RetryOperation {
        boolean enabled = true;
        int maxAttempts = 4;
        RetryBackoff backoff = new RetryBackoff();
        List<Class<? extends Exception>> includeExceptions = new ArrayList<>();
        List<Class<? extends Exception>> excludeExceptions = new ArrayList<>();
        /**
         * Built with default false, so an exception matching neither list is not retried.
         */
        BinaryExceptionClassifier exClassifier = new BinaryExceptionClassifier(false);

        /**
         * Cause traversal lets an exception that wraps, say, a ConnectException be classified by
         * that cause.
         */
        public RetryOperation() {
            exClassifier.setTraverseCauses(true);
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public RetryBackoff getBackoff() {
            return backoff;
        }

        public void setBackoff(RetryBackoff backoff) {
            this.backoff = backoff;
        }

        public int getMaxAttempts() {
            return maxAttempts;
        }

        public void setMaxAttempts(int maxAttempts) {
            this.maxAttempts = maxAttempts;
        }

        public List<Class<? extends Exception>> getIncludeExceptions() {
            return includeExceptions;
        }

        public void setIncludeExceptions(List<Class<? extends Exception>> incExps) {
            this.includeExceptions = incExps;
        }

        public List<Class<? extends Exception>> getExcludeExceptions() {
            return excludeExceptions;
        }

        public void setExcludeExceptions(List<Class<? extends Exception>> exExps) {
            this.excludeExceptions = exExps;
        }

        /**
         * The type map is rebuilt from the current lists on each call, and exclusions are put
         * last, so a class in both lists yields false. A subclass follows its nearest listed
         * superclass. Listing the same class twice in one list makes toMap throw
         * IllegalStateException.
         */
        public boolean shouldRetry(Throwable t) {
            Map<Class<? extends Throwable>, Boolean> exMap = includeExceptions.stream().collect(Collectors.toMap(item -> item, value -> true));
            exMap.putAll(excludeExceptions.stream().collect(Collectors.toMap(item -> item, value -> false)));
            this.exClassifier.setTypeMap(exMap);
            return this.exClassifier.classify(t);
        }

    }

    public static class RetryBackoff {
        long initial = 100;
        long maxDelay = 3000;
        double multiplier = 3;

        public long getInitial() {
            return initial;
        }

        public void setInitial(long initial) {
            this.initial = initial;
        }

        public long getMaxDelay() {
            return maxDelay;
        }

        public void setMaxDelay(long maxDelay) {
            this.maxDelay = maxDelay;
        }

        public double getMultiplier() {
            return multiplier;
        }

        public void setMultiplier(double multiplier) {
            this.multiplier = multiplier;
        }

    }
    
    @PostConstruct
    private void afterPropertySet() {
        Map<String, RetryOperation> defaultRetries = new HashMap<>();
        // On an interface, getMethods returns its public methods, including inherited ones, but
        // not those of Object.
        Method[] methods = ApplicationcontextManagementServiceApi.class.getMethods();
        List defaultExceptions  = Arrays.asList(ConnectException.class, SocketException.class, TimeoutException.class, SocketTimeoutException.class);
        for (Method m : methods) {
            RetryOperation operRetry = retry.get(m.getName());
            // A missing entry gets a fresh policy: enabled, 4 attempts and the default backoff.
            if (operRetry == null) {
                operRetry = new RetryOperation();
                defaultRetries.put(m.getName(), operRetry);
            }
            // A disabled policy becomes a single attempt. A configured value of 0 or below is
            // likewise raised to 1.
            if (!operRetry.isEnabled()) {
                operRetry.setMaxAttempts(1);
            }
            if (operRetry.getMaxAttempts() < 1) {
                operRetry.setMaxAttempts(1);
            }
            List<Class<? extends Exception>> inExps = operRetry.getIncludeExceptions();
            // An explicit include list is kept as is. Otherwise the four defaults are added, minus
            // any listed exclusion. For example, excluding SocketException leaves
            // ConnectException, TimeoutException and SocketTimeoutException.
            if (inExps.isEmpty()) {
                if (!operRetry.getExcludeExceptions().isEmpty()) {   
                    for(Object ex : defaultExceptions) {
                        if (!operRetry.getExcludeExceptions().contains(ex)) {
                            inExps.add((Class) ex);
                        }
                    }
                } else {
                    inExps.addAll(defaultExceptions);
                }
            }
        }
        // Defaults are merged after the loop and only for names absent from the configured map, so
        // configured entries are never replaced.
        if (!defaultRetries.isEmpty()) {
            retry.putAll(defaultRetries);
        }
    }
}
