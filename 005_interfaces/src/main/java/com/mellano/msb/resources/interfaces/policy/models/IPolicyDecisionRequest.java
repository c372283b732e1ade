/*
 * Mutable bean that bundles the inputs of one policy decision: control names, operation id, entity
 * class, the post-only-reads flag and the secured object. It also holds the IPolicyDecisionResult
 * list for that decision. Apart from the secured object, its inputs match the parameters of
 * IPolicyInterception.executeBeforeDelegate, and its results have that method's return type.
 */
package com.mellano.msb.resources.interfaces.policy.models;

import java.util.List;

public interface IPolicyDecisionRequest {

	public String[] getPolicyControls();
	public void setPolicyControls(String[] policyControls);
	
	public String getOperationId();
	public void setOperationId(String operationId);

	public Class<?> getPolicyEntity();
	public void setPolicyEntity(Class<?> policyEntity);
	
	public boolean isPostOnlyReadsPolicyEntity();
	public void setPostOnlyReadsPolicyEntity(boolean isPostOnlyReadsPolicyEntity);
	
	public IPolicySecuredObject getSecuredObject();
	public void setSecuredObject(IPolicySecuredObject iPolicySecuredObject);

	public List<IPolicyDecisionResult> getResults();
	public void setResults(List<IPolicyDecisionResult> results);
}
