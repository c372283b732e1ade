/* Stand-in for the msbase Couchbase library (outside code): a document kept in the cache. */
package com.mellano.msbase.persistence.couchbase.repository.dto;

import com.mellano.msbase.repository.dto.IBaseDTO;
import com.mellano.msbase.repository.key.interfaces.IKey;

public interface IBaseCouchbaseDTO extends IBaseDTO<IKey> {
}
