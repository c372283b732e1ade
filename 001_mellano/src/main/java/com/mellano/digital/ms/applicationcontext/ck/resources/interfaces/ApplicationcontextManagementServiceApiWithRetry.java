/*
 * Retry-capable client type exposing exactly the operations of the plain API interface.
 */
package com.mellano.digital.ms.applicationcontext.ck.resources.interfaces;

public interface ApplicationcontextManagementServiceApiWithRetry extends ApplicationcontextManagementServiceApi {

}
