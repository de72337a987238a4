/*
 * Stand-in for the servlet container's decoding of query strings: the code takes GET parameters as the
 * container hands them over in ISO-8859-1 and re-decodes the ones it expects Chinese in (brand, tid,
 * word, county, city, remark) as UTF-8. Jetty, which runs the site here, decodes queries as UTF-8 unless a
 * request says otherwise; this filter says ISO-8859-1. Request bodies stay with CharacterEncodingFilter.
 */
package container;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class QueryEncodingFilter implements Filter {
	@Override
	public void init(FilterConfig config) {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		request.setAttribute("org.eclipse.jetty.server.Request.queryEncoding", "ISO-8859-1");
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
	}
}
