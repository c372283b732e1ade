package com.mellano.msb.resources.interfaces.dateutils;

import java.util.Date;

public interface IBusinessDateUtils {

	/**
	 * This method provides a date based on configured business date provider, if no business date provider is configured,
	 * System date is returned.
	 */
	public Date getBusinessDateTime();
}
