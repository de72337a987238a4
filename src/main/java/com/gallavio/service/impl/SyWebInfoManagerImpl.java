package com.gallavio.service.impl;

import com.d3.bi.appcommon.dao.JdbcTemplateDao;
import com.d3.bi.appcommon.dao.SimpleHbnDao;
import com.gallavio.service.SyWebInfoManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyWebInfoManagerImpl implements SyWebInfoManager {
	private static final Log logger = LogFactory
			.getLog(SyWebInfoManagerImpl.class);

	private SimpleHbnDao dao;
	private JdbcTemplateDao jtdao;

	/**
	 * @return the dao
	 */
	public SimpleHbnDao getDao() {
		return dao;
	}

	/**
	 * @param dao
	 *            the dao to set
	 */
	public void setDao(SimpleHbnDao dao) {
		this.dao = dao;
	}

	/**
	 * @return the jtdao
	 */
	public JdbcTemplateDao getJtdao() {
		return jtdao;
	}

	/**
	 * @param jtdao
	 *            the jtdao to set
	 */
	public void setJtdao(JdbcTemplateDao jtdao) {
		this.jtdao = jtdao;
	}

}
