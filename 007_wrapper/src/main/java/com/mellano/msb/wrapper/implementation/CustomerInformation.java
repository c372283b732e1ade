package com.mellano.msb.wrapper.implementation;

import com.mellano.msb.wrapper.ICustomerInformation;

import java.util.Map;

import javax.inject.Inject;

/**
 * Every call fetches the initiator claims again, and it throws SecurityException when no initiator
 * claims exist.
 */
public class CustomerInformation implements ICustomerInformation {
    public static final String CUSTOMER_ID = "customerId";
    public static final String SALES_CHANNEL = "salesChannel";

    @Inject
    private ISecurityUtils securityUtils;

    /**
     * Returns all the claims in the credentials header
     *
     * @return a map of Strings to Objects containing all the claims
     */
    @Override
    public Map<String, Object> getCustomerInformationData() {

        return getClaims();
    }

    /**
     * Returns customerId claim from the credential header
     *
     * @return customerId in String type
     */
    public String customerId() {
        // An absent claim yields "". A present value is converted with toString.
        return getClaims().containsKey(CUSTOMER_ID) ? getClaims().get(CUSTOMER_ID).toString() : "";
    }

    /**
     * Returns salesChannel claim from the credential header
     *
     * @return salesChannel in String type
     */
    public String salesChannel() {
        return getClaims().containsKey(SALES_CHANNEL) ? getClaims().get(SALES_CHANNEL).toString() : "";
    }

    private Map<String, Object> getClaims() {
        return securityUtils.getInitiatorClaims();
    }
}
