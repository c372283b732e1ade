package com.mellano.msb.async.interfaces.idempotency;

import java.util.Arrays;

/**
 * The PONR -Point of no return - point at time when we are no longer allowed
 * to drop this message, but obligated to try our best to process or fail
 * 
 */
public enum PONR {
	// Offset will be updated after consuming the message
	CONSUMING("consuming"),
	// Offset will be updated with DB transaction
	DB_TRANSACTION("db-transaction"),
	// Algorithm will not update the offset, we'll do it ourself.
	MANUAL("manual");

	/**
	 * This private field holds the lower-case form; name() still returns the constant name, such
	 * as DB_TRANSACTION.
	 */
	private final String name;

	/**
	 * Matches the lower-case form ignoring case, so "CONSUMING" matches but "DB_TRANSACTION" does
	 * not; that value, null and unknown values throw IllegalArgumentException.
	 */
	public static PONR fromString(String stringValue) {
		return Arrays.stream(PONR.values())
				.filter(p -> p.name.equalsIgnoreCase(stringValue))
				.findFirst().orElseThrow(() -> 
					new IllegalArgumentException(String.format("The value %s is not a legal PONR",stringValue)));
	}

	private PONR(String name) {
		this.name = name;
	}

}
