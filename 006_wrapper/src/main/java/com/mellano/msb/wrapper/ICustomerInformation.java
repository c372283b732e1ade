package com.mellano.msb.wrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ICustomerInformation {
	/**
	 * Returns the customer ID.
	 */
	String customerId();

	/**
	 * Returns the sales channel.
	 */
	String salesChannel();

	/**
	 * Returns a Map with all the customer information data.
	 */
	Map<String, Object> getCustomerInformationData();
	
	/**
	 * By default requestedClaims is ignored and a new, empty, mutable map is returned on every
	 * call.
	 */
	default Map<String, Object> getClaimsByName(List<String> requestedClaims){
		return new HashMap<>();
	}

}
