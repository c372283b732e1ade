/*
 * Deprecated TMF-package variant of the base messaging MessageHash, also exposed through the
 * IMessageHash interface.
 */
package com.mellano.msb.asyncmessaging.tmf.message.impl;

import com.mellano.msb.asyncmessaging.tmf.message.intf.IMessageHash;

@Deprecated(since = "6.8.0", forRemoval = true)
public class MessageHash extends com.mellano.msb.asyncmessaging.message.MessageHash implements IMessageHash {

    
}
