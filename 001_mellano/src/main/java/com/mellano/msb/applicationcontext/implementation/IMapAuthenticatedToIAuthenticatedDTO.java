/*
 * Converts an authenticated model from the application context API into this package's
 * authenticated DTO.
 */
package com.mellano.msb.applicationcontext.implementation;

import com.mellano.digital.ms.applicationcontext.ck.resources.models.Authenticated;
import com.mellano.msb.applicationcontext.persistence.interfaces.IAuthenticatedDTO;

public interface IMapAuthenticatedToIAuthenticatedDTO {

    IAuthenticatedDTO map(Authenticated authenticated);

}
