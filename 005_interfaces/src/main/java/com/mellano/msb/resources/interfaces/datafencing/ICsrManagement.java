/*
 * Declares a boolean assistance-channel test over a list of channel names and a list of restricted
 * roles.
 */
package com.mellano.msb.resources.interfaces.datafencing;

import java.util.List;

public interface ICsrManagement {

	boolean isAssistanceChannel(List<String> channelName, List<String> restrictedRole);

}
