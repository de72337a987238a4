package com.gallavio.util;

import javax.servlet.http.HttpServletRequest;

public class SessionUtil {
	/** The session attribute that holds the login picture code. */
	public static final String LOGIN_CODE = "loginCode";

	/** The login picture code shown to this session, or null. */
	public static String getLoginCode(HttpServletRequest request) {
		return (String) request.getSession().getAttribute(LOGIN_CODE);
	}
}
