/*
 * Applies a list of patch elements to the application context and returns an application context
 * cache DTO.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.models.PatchElement;
import com.mellano.msb.applicationcontext.persistence.interfaces.IApplicationContextCacheDTO;

import java.util.List;

interface IUpdateApplicationContextService {
    IApplicationContextCacheDTO updateApplicationService(List<PatchElement> patchElements);
}
