/* Stand-in for the framework the code was written against: what ServiceProxy.doService answers. */
package com.d3.bi.basecommon.vo;

import java.io.Serializable;

public class EventResponse implements Serializable {
	private Object businessData;

	public Object getBusinessData() {
		return businessData;
	}

	public void setBusinessData(Object businessData) {
		this.businessData = businessData;
	}
}
