package com.mellano.msb.async.interfaces.idempotency;

/**
 * Updates the idempotency keeper offset
 * 
 */
public interface IIdempotencyKeeperUpdater {
	/**
	 * Takes no arguments, so the offset to record must come from the implementation's own state.
	 */
	void updateIdempotencyKeeperOffset();
}
