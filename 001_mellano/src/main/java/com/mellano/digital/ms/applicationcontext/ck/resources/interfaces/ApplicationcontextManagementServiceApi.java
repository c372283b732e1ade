package com.mellano.digital.ms.applicationcontext.ck.resources.interfaces;

import com.mellano.digital.ms.applicationcontext.ck.resources.models.DigitalApplicationContext;
import com.mellano.digital.ms.applicationcontext.ck.resources.models.PatchElement;
import com.mellano.digital.ms.applicationcontext.ck.resources.models.ServiceContext;
import com.mellano.digital.ms.applicationcontext.ck.resources.models.TraceContext;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.util.List;

/**
 * Operations of the Application Context Management service. The caller's current context is the
 * one named by the forwarded Mellano-Context-Id header. A header or query value left null is not
 * sent. The method names key the retry entries of ApplicationcontextManagementServiceApiConfiguration.
 */
public interface ApplicationcontextManagementServiceApi {

    @RequestLine("GET /applicationContext")
    @Headers("Accept-Language: {language}")
    DigitalApplicationContext retrieveApplicationContext(@Param("language") String language);

    /**
     * With parameter names, only those parameters are returned.
     */
    @RequestLine("GET /applicationContext/{id}?parameterName={parameterNames}")
    DigitalApplicationContext retrieveApplicationContextById(@Param("id") String id, @Param("parameterNames") List<String> parameterNames);

    /**
     * Patches the caller's current context and returns it updated.
     */
    @RequestLine("PATCH /applicationContext")
    @Headers({"Content-Type: application/json", "If-Match: {ifMatch}"})
    DigitalApplicationContext updateApplicationContext(List<PatchElement> patchElements, @Param("ifMatch") String ifMatch);

    @RequestLine("GET /serviceContext/{id}")
    ServiceContext retrieveServiceContext(@Param("id") String id);

    @RequestLine("GET /traceContext")
    TraceContext retrieveTraceContext();

    /**
     * Replaces the parameters of the caller's trace context.
     */
    @RequestLine("PUT /traceContext")
    @Headers("Content-Type: application/json")
    void updateTraceContext(TraceContext traceContext);
}
