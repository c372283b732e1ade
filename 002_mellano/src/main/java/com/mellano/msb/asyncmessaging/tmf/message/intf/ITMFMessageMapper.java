/*
 * Declares a deprecated TMF mapper interface that only extends IMessageMapper, adding nothing.
 */
package com.mellano.msb.asyncmessaging.tmf.message.intf;

import com.mellano.msb.asyncmessaging.message.intf.IMessageMapper;

@Deprecated(since="6.8.0", forRemoval=true)
public interface ITMFMessageMapper extends IMessageMapper {

}
