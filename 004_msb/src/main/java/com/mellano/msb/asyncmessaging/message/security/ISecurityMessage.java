/*
 * Marker type that joins the base message contract with a settable message key and adds no
 * members.
 */
package com.mellano.msb.asyncmessaging.message.security;

import com.mellano.msb.asyncmessaging.message.intf.IBaseMessage;
import com.mellano.msb.asyncmessaging.tmf.message.intf.IMessageModel;

public interface ISecurityMessage extends IBaseMessage, IMessageModel {

}
