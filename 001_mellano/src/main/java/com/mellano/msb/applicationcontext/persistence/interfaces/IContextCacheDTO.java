/*
 * Base contract for every context cache record here: it is Serializable, an IBaseDTO keyed by
 * IKey, and carries a string id.
 */
package com.mellano.msb.applicationcontext.persistence.interfaces;

import com.mellano.msbase.repository.dto.IBaseDTO;
import com.mellano.msbase.repository.key.interfaces.IKey;

import java.io.Serializable;

public interface IContextCacheDTO extends Serializable,IBaseDTO<IKey> {

	public String getId();

	public void setId(String id);

}
