package com.mellano.digital.ms.applicationcontext.ck.resources.auth;

/**
 * The valid flow types.
 */
public enum OAuthFlow {
    /**
     * Constant names are lower camel case, so name() and valueOf() use exactly that form.
     */
    accessCode,
    implicit,
    password,
    application
}
