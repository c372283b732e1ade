/* Stand-in for the msbase repository library (outside code): a repository of a service. */
package com.mellano.msbase.repository.interfaces;

public interface IRepository {
    IProvider getProvider();
}
