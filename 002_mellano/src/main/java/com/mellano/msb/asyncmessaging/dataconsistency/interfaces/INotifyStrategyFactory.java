/*
 * Looks up the notify strategy for a resource given as a string.
 */
package com.mellano.msb.asyncmessaging.dataconsistency.interfaces;

public interface INotifyStrategyFactory {

    INotifyStrategy getNotifyStrategy(String resource);
}
