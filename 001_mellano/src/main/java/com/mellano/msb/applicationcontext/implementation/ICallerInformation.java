/*
 * Role checks against the calling service's own token.
 */
package com.mellano.msb.applicationcontext.implementation;

import java.util.List;

public interface ICallerInformation {

    boolean isExternal();

    boolean isInServiceRoles(List<String> roles);

}
