/*
 * Fixed values: a headers version string and two converter type names.
 */
package com.mellano.msb.asyncmessaging.message.builder.constants;

public class MessageConstants {

	private MessageConstants() {}
	public static final String FND_HEADERS_VERSION = "v1.0";
	public static final String CONV_TYPE_MS360 = "MS360Chassis";
	public static final String CONV_TYPE_LEGACY = "MS360ChassisLegacy";
	
}
