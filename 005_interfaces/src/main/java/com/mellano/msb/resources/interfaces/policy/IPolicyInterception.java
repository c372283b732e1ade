/*
 * Declares a two-phase policy hook around a delegate call. executeBeforeDelegate returns a list of
 * decision results, and that list type is what executeAfterDelegate accepts along with the
 * delegate's ResponseEntity to produce the response that is returned.
 */
package com.mellano.msb.resources.interfaces.policy;

import com.mellano.msb.resources.interfaces.policy.models.IPolicyDecisionResult;

import java.util.List;

import org.springframework.http.ResponseEntity;

public interface IPolicyInterception {
    List<IPolicyDecisionResult> executeBeforeDelegate(String[] policyControls,Class entityClass,String operationId,boolean postOnlyReadsPolicyEntity,Object object);
    ResponseEntity executeAfterDelegate(ResponseEntity delegateResult,Class entity,List<IPolicyDecisionResult> policyResults,Object policyObject);
}
