/*
 * Marker subtype of INotifyStrategy for update events; it adds no members.
 */
package com.mellano.msb.asyncmessaging.dataconsistency.interfaces;

public interface INotifyUpdateStrategy extends INotifyStrategy {

}
