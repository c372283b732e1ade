package com.mellano.msb.asyncmessaging.tmf.message.impl;

/**
 * Messages which are marked as deprecated are replaced with this message on the
 * listening service. It keeps the name of the deprecated message class, so the
 * service can still see that such a message was sent.
 * 
 */
@SuppressWarnings("deprecation")
@Deprecated(since = "6.8.0", forRemoval = true)
public class DeprecatedMessageModel extends MessageModel {

	private String deprecatedType;
	
	/**
	 * The builder passes the fully qualified name of the replaced event class here; none of the
	 * original event's fields are kept.
	 */
	public DeprecatedMessageModel(String deprecatedType) {
		this.deprecatedType = deprecatedType;
	}

	public String getDeprecatedType() {
		return deprecatedType;
	}

	public void setDeprecatedType(String deprecatedType) {
		this.deprecatedType = deprecatedType;
	}
	

}
