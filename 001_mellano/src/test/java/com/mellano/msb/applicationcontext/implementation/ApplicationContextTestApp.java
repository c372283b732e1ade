/*
 * Test web application: auto-configuration supplies the beans of the part, and Endpoints exposes
 * one HTTP endpoint per call. Each endpoint forwards its parameters to a single bean method and
 * returns the result as JSON. This lets ApplicationContextJobsTest exercise the beans with real
 * request headers, such as the JWTs and context ids.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.wrapper.IABAC;
import com.mellano.msb.wrapper.ICustomerInformation;
import com.mellano.msb.wrapper.ISessionContext;
import com.mellano.msb.wrapper.ISessionContext.ContextObject;
import com.mellano.msb.wrapper.ISessionContext.UpdateContextObject;
import com.mellano.msb.wrapper.ITraceContextClient;
import com.mellano.msb.wrapper.ITraceContextClient.TraceContext;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Import;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * A web service that adds the part: its beans come by auto-configuration, and an endpoint per
 * call lets the tests reach them through requests.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@Import(ApplicationContextTestApp.Endpoints.class)
public class ApplicationContextTestApp {

    /**
     * Imported explicitly into the application, so the tests always have these endpoints.
     */
    @RestController
    static class Endpoints {
        @Inject
        IABAC abac;
        @Inject
        ICustomerInformation customerInformation;
        @Inject
        ISessionContext sessionContext;
        @Inject
        ITraceContextClient traceContextClient;
        @Inject
        ICallerInformation callerInformation;
        @Inject
        IAuthenticatedInformation authenticatedInformation;

        @GetMapping("/inRole")
        boolean isInRole(@RequestParam List<String> role) {
            return abac.isInRole(role);
        }

        @GetMapping("/customer")
        Map<String, Object> customer() {
            return customerInformation.getCustomerInformationData();
        }

        @GetMapping("/salesChannel")
        String salesChannel() {
            return customerInformation.salesChannel();
        }

        @GetMapping("/claims")
        Map<String, Object> claims(@RequestParam List<String> name) {
            return customerInformation.getClaimsByName(name);
        }

        @GetMapping("/session")
        Map<String, ContextObject> session(@RequestParam(required = false) List<String> name) {
            return sessionContext.getSessionApplicationContext(name);
        }

        @PostMapping("/session")
        Map<String, ContextObject> updateSession(@RequestBody List<UpdateContextObject> patches) {
            return sessionContext.updateSessionApplicationContext(patches);
        }

        @GetMapping("/trace")
        TraceContext trace() {
            return traceContextClient.get();
        }

        @PutMapping("/trace")
        void updateTrace(@RequestBody TraceContext traceContext) {
            traceContextClient.update(traceContext);
        }

        @GetMapping("/caller")
        Map<String, Boolean> caller(@RequestParam List<String> role) {
            // Combines three facts from two beans; the role list is checked only against the
            // service roles.
            return Map.of("external", callerInformation.isExternal(), "inServiceRoles",
                    callerInformation.isInServiceRoles(role), "authenticated", authenticatedInformation.isAuthenticated());
        }
    }
}
