package com.mellano.msb.wrapper;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.actuate.audit.listener.AuditApplicationEvent;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.event.EventListener;

/**
 * A service that takes the wrapper by auto-configuration; it keeps the audit events it receives.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
public class WrapperTestApplication {
    final List<AuditApplicationEvent> auditEvents = new ArrayList<>();

    @EventListener
    public void onAudit(AuditApplicationEvent event) {
        auditEvents.add(event);
    }

    /**
     * An unsigned JWT with the given JSON claims.
     */
    static String jwt(String claimsJson) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes()) + "."
                + encoder.encodeToString(claimsJson.getBytes()) + ".";
    }
}
