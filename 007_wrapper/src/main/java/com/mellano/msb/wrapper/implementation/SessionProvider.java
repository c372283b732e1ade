package com.mellano.msb.wrapper.implementation;

import com.mellano.msb.wrapper.ISessionProvider;

import javax.inject.Inject;

import org.springframework.util.StringUtils;

public class SessionProvider implements ISessionProvider {
    @Inject
    private ISecurityUtils securityUtils;

    /**
     * Uses a non-empty Mellano-Context-Id header, otherwise the initiator JWT hash, which throws
     * when no token exists.
     */
    public String getSessionId() {
        String mellanoContextId = securityUtils.getMellanoContextId();
        return !StringUtils.isEmpty(mellanoContextId) ? mellanoContextId : securityUtils.getInitiatorTokenHash();
    }
}
