/*
 * Public string fields for customer service contact details, with no behavior.
 */
package com.selvotix.sdk.entity;

public class CustomerService {
	public String officialSite;
	public String serviceTel;
	public String serviceQQ;
	public String serviceEmail;
}
