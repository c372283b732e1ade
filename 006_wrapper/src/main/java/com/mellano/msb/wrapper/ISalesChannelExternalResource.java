/*
 * Declares a single lookup that returns a default sales channel string.
 */
package com.mellano.msb.wrapper;

public interface ISalesChannelExternalResource {
	String getDefaultSalesChannelFromExternalResources();
}
