/*
 * Contract for reading the initiator's credentials, claims, context id and hashes.
 */
package com.mellano.msb.wrapper.implementation;

import java.util.Map;

public interface ISecurityUtils {
    String getInitiatorCredentials();

    Map<String, Object> getInitiatorClaims();

    String getMellanoContextId();

    String getInitiatorTokenHash();

    String hashObject(Object obj);

    String hashString(String str);
}
