/* Stand-in for the framework the code was written against: calls the named method of the named
 * Spring service bean with the value object and wraps what it returns in an EventResponse. */
package com.d3.bi.ejbproxy;

import com.d3.bi.basecommon.vo.D3biValueObject;
import com.d3.bi.basecommon.vo.EventResponse;
import com.jrails.modules.spring.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ServiceProxy {
	public EventResponse doService(D3biValueObject vo, String serviceId, String methodName) throws Exception {
		Object service = ServiceLocator.getService(serviceId);
		Method method = service.getClass().getMethod(methodName, D3biValueObject.class);
		EventResponse response = new EventResponse();
		try {
			response.setBusinessData(method.invoke(service, vo));
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
		return response;
	}
}
