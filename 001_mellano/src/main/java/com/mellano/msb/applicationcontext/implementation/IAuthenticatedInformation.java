/*
 * Tells whether the current caller is authenticated.
 */
package com.mellano.msb.applicationcontext.implementation;

public interface IAuthenticatedInformation {
    boolean isAuthenticated();
}
