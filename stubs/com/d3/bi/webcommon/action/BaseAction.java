/* Stand-in for the framework the code was written against: a Struts DispatchAction (the request
 * parameter named by the mapping picks the handler) that Spring gives the service bean name and the
 * service method names, in the order of the subclass's Method_Index enum. */
package com.d3.bi.webcommon.action;

import org.apache.struts.actions.DispatchAction;

public class BaseAction extends DispatchAction {
	protected String serviceId;
	protected String[] methodNames;

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setMethodNames(String[] methodNames) {
		this.methodNames = methodNames;
	}
}
