/* Stand-in for the framework the code was written against: hands out Spring beans by name from the
 * running context, which sets itself here when it creates this bean. */
package com.jrails.modules.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ServiceLocator implements ApplicationContextAware {
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static Object getService(String beanName) {
		return context.getBean(beanName);
	}
}
