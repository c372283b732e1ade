/* Stand-in for the msbase resource library (outside code): maps a called service's response before decoding. */
package com.mellano.msbase.resource.header.interfaces;

import feign.Response;
import feign.ResponseMapper;

import java.lang.reflect.Type;

public interface IResponseMapper extends ResponseMapper {

    /**
     * The response goes on to the decoder as it came.
     */
    @Override
    default Response map(Response response, Type type) {
        return response;
    }
}
