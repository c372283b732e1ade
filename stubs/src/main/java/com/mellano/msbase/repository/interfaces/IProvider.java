/* Stand-in for the msbase repository library (outside code): the storage provider of a repository. */
package com.mellano.msbase.repository.interfaces;

public interface IProvider {
}
