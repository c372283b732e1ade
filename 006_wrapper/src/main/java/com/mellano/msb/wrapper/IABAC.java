/*
 * Declares a single check of the caller against a list of role names.
 */
package com.mellano.msb.wrapper;

import java.util.List;

public interface IABAC {
	boolean isInRole(List<String> roleNames);

}
