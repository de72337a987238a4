package com.gallavio.web;

import com.gallavio.util.DESCode;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts.action.ActionServlet;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

import standin.RemoteStandIn;

/**
 * The site as web.xml joins it, for the tests: Spring's root context on the test database, emptied and
 * given the catalogue in src/test/resources/catalogue.sql, the Struts ActionServlet over it, and the
 * stand-in for the remote systems as the JVM's HTTP proxy.
 */
public class Site {
	private static Site site;

	public final SwitchableStandIn remote;
	public final XmlWebApplicationContext context;
	public final JdbcTemplate db;
	private final ActionServlet servlet;
	private final MockServletContext servletContext;

	public static synchronized Site get() throws Exception {
		if (site == null) {
			site = new Site();
		}
		return site;
	}

	private Site() throws Exception {
		remote = new SwitchableStandIn("stubs/standin/standin.properties");
		remote.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(remote.port()));

		servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		context = new XmlWebApplicationContext();
		context.setServletContext(servletContext);
		context.setConfigLocation("classpath:applicationContext.xml");
		context.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);

		db = new JdbcTemplate(context.getBean("dataSource", DataSource.class));
		for (String table : db.queryForList("show tables", String.class)) {
			db.update("delete from " + table);
		}
		try (java.sql.Connection connection = db.getDataSource().getConnection()) {
			ScriptUtils.executeSqlScript(connection, new FileSystemResource("src/test/resources/catalogue.sql"));
		}

		MockServletConfig config = new MockServletConfig(servletContext, "action");
		config.addInitParameter("config", "/WEB-INF/struts-config.xml");
		servlet = new ActionServlet();
		servlet.init(config);
	}

	/** The stand-in for the remote systems, whose billing a test may switch to paid. */
	public static class SwitchableStandIn extends RemoteStandIn {
		public volatile boolean paid;

		SwitchableStandIn(String settingsFile) throws java.io.IOException {
			super(settingsFile);
		}

		@Override
		protected boolean paid(String what) {
			return paid;
		}
	}

	/** A new browser session. */
	public MockHttpSession session() {
		return new MockHttpSession(servletContext);
	}

	/** A request of the path in the session given, or a new one, with the parameters (name, value, ...). */
	public MockHttpServletRequest request(String path, MockHttpSession session, String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "POST", path);
		request.setServletPath(path);
		if (session != null) {
			request.setSession(session);
		}
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] != null) {
				request.addParameter(params[i], params[i + 1]);
			}
		}
		return request;
	}

	public MockHttpServletResponse post(String path, MockHttpSession session, String... params) throws Exception {
		return send(request(path, session, params));
	}

	public MockHttpServletResponse send(MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	/** A phone app call to /admin.do: the answer decrypted, its one JSON object. */
	public JSONObject app(String method, String... params) throws Exception {
		return call("/admin.do", method, params);
	}

	/** A phone app call to /admin.do in the session given. */
	public JSONObject app(MockHttpSession session, String method, String... params) throws Exception {
		return call("/admin.do", session, method, params);
	}

	/** Registers the phone through the phone app with its texted code, optionally under a promoter's code: the answer of registered. */
	public JSONObject appRegister(String phone, String password, String promoterCode) throws Exception {
		MockHttpSession session = session();
		String pre = app(session, "checkPhone", "phone", phone).getString("sigen");
		app(session, "getCode", "phone", phone);
		return app(session, "registered", "sigen", pre, "phone", phone, "password", password, "imei", "imei-1", "tg_sigen", promoterCode,
				"code", textedCode(phone));
	}

	/** A phone app call to the path: the answer decrypted, its one JSON object. */
	public JSONObject call(String path, String method, String... params) throws Exception {
		return call(path, null, method, params);
	}

	public JSONObject call(String path, MockHttpSession session, String method, String... params) throws Exception {
		String[] all = new String[params.length + 2];
		all[0] = "method";
		all[1] = method;
		System.arraycopy(params, 0, all, 2, params.length);
		byte[] body = post(path, session, all).getContentAsByteArray();
		return JSONArray.fromObject(DESCode.responseXml(new String(body, Charset.forName("GBK")))).getJSONObject(0);
	}

	/** The texts the SMS stand-in has for the phone. */
	public List<String> texts(String phone) {
		return remote.textsTo(phone);
	}

	/** The six-digit code in the text sent last to the phone. */
	public String textedCode(String phone) {
		List<String> texts = texts(phone);
		java.util.regex.Matcher code = java.util.regex.Pattern.compile("(\\d{6})").matcher(texts.get(texts.size() - 1));
		if (!code.find()) {
			throw new AssertionError("no code in " + texts);
		}
		return code.group(1);
	}

	/** One request to an action of the site and what came back. */
	public static class Call {
		public MockHttpServletRequest request;
		public MockHttpServletResponse response;

		/** The name of the view forwarded to. */
		public String forward() {
			String url = response.getForwardedUrl();
			return url == null ? null : url.substring(url.lastIndexOf('/') + 1).replace(".jsp", "");
		}

		public Object attribute(String name) {
			return request.getAttribute(name);
		}

		public String body(String charset) throws Exception {
			return new String(response.getContentAsByteArray(), Charset.forName(charset));
		}

		public String location() {
			return response.getHeader("Location");
		}
	}

	/** Calls the method of the action at the path in the session, with the parameters (name, value, ...). */
	public Call page(String path, MockHttpSession session, String method, String... params) throws Exception {
		String[] all = new String[params.length + 2];
		all[0] = "method";
		all[1] = method;
		System.arraycopy(params, 0, all, 2, params.length);
		Call call = new Call();
		call.request = request(path, session, all);
		call.response = send(call.request);
		return call;
	}

	public List<Map<String, Object>> rows(String sql, Object... args) {
		return db.queryForList(sql, args);
	}
}
