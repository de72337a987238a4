/* Stand-in for the framework the code was written against: runs a SELECT, finished or with its values
 * as parameters, and answers its rows as mutable maps keyed by column label, holding the JDBC values. */
package com.d3.bi.appcommon.dao;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class JdbcTemplateDao extends JdbcDaoSupport {
	public List getListByJT(String sql) {
		return getJdbcTemplate().queryForList(sql);
	}

	public List getListByJT(String sql, Object... args) {
		return getJdbcTemplate().queryForList(sql, args);
	}
}
