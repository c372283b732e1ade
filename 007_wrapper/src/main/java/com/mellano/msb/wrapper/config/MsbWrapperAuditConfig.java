/*
 * Bean factory that supplies AddSecurityAuditEvent as the IAddSecurityAuditEvent implementation,
 * so its injected fields are filled by the container.
 */
package com.mellano.msb.wrapper.config;

import com.mellano.msb.wrapper.audit.IAddSecurityAuditEvent;
import com.mellano.msb.wrapper.audit.implementation.AddSecurityAuditEvent;

import org.springframework.context.annotation.Bean;

public class MsbWrapperAuditConfig {

    @Bean
    public IAddSecurityAuditEvent addSecurityAuditEvent() {
        return new AddSecurityAuditEvent();
    }

}
