/*
 * Single-method contract yielding one context cache DTO; each implementation picks its source.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.msb.applicationcontext.persistence.interfaces.IContextCacheDTO;

interface IRetrieveContextService<T extends IContextCacheDTO> {
    T retrieveContext();
}
