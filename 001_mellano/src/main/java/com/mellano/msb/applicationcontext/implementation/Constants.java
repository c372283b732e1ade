/*
 * String keys compared with configuration values to choose claim sources, plus the name of the
 * roles authorization claim.
 */
package com.mellano.msb.applicationcontext.implementation;

public interface Constants {
	String ROLES = "roles";
	String JWT = "jwt";
	String APPLICATION_CONTEXT = "applicationContext";
	String BUSINESS_ROLE_HIERARCHY = "businessRoleHierarchy";

}
