/*
 * Loads system-wide reference lists: merchant info, merchant accounts, merchant VIP cards, goods
 * brands, goods type names, merchant type ids, per-good exchange counts and exchangeable goods.
 * Each method runs one fixed SQL statement through jtdao with no bind values, so the passed value
 * object is not read. Each logs begin and end at info level, and a null result from the query is
 * replaced by an empty ArrayList, so callers receive a list in every case where the query returns.
 */
package com.gallavio.service.impl;

import com.d3.bi.appcommon.dao.JdbcTemplateDao;
import com.d3.bi.appcommon.dao.SimpleHbnDao;
import com.d3.bi.basecommon.vo.D3biValueObject;
import com.gallavio.service.LoadReferenceService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoadReferenceServiceImpl implements LoadReferenceService {
		private static final Log logger = LogFactory.getLog(LoadReferenceServiceImpl.class);
		private SimpleHbnDao dao;
		private JdbcTemplateDao jtdao;
		public SimpleHbnDao getDao() {
			return dao;
		}
		public void setDao(SimpleHbnDao dao) {
			this.dao = dao;
		}	
		public JdbcTemplateDao getJtdao() {
			return jtdao;
		}
		public void setJtdao(JdbcTemplateDao jtdao) {
			this.jtdao = jtdao;
		}
		@Override
	public List loadMerchantsUserInfoListAll(D3biValueObject vo) {
	  if (logger.isInfoEnabled()) {
			logger.info("***** loadMerchantsUserInfoListAll method begin*****");
		 }
	  // Starts as null and is replaced below if the query yields nothing.
	  List mapList =null;
	  StringBuffer hql = new StringBuffer();
	  // Keeps only rows with state 0, newest sysdate first.
	  hql.append("select * from merchants_userinfo where state = 0 order by sysdate desc");
	  System.out.println("hql="+hql);
	  mapList = jtdao.getListByJT(hql.toString());
	  // A null result becomes an empty list so callers can iterate without a null check.
	  if (mapList == null) {
		  mapList = new ArrayList();
		}
	  if (logger.isInfoEnabled()) {
			logger.info("***** loadMerchantsUserInfoListAll method end*****");
		 }
	  return mapList;
  }
	@Override
	public List loadMerchantsUserListAll(D3biValueObject vo) {
		if (logger.isInfoEnabled()) {
			logger.info("***** loadMerchantsUserListAll method begin*****");
			}
		List mapList = null;
		StringBuffer hql = new StringBuffer();
		// Same filter and ordering as the merchant info list, applied to merchant accounts.
		hql.append("select * from merchants_user where state = 0 order by sysdate desc");
		System.out.println("hql="+hql);
		 mapList = jtdao.getListByJT(hql.toString());
		 if (mapList == null) {
			  mapList = new ArrayList();
			}
		  if (logger.isInfoEnabled()) {
				logger.info("***** loadMerchantsUserListAll method end*****");
			 }
		  return mapList;}
	@Override
	public List loadMerchantsVipcardListAll(D3biValueObject vo) {
		if (logger.isInfoEnabled()) {
			logger.info("***** loadMerchantsVipcardListAll method begin*****");
		}
		List mapList = null;
		StringBuffer hql = new StringBuffer();
		// Inner join adds the owning merchant's username and logo to each active card; a card
		// whose mid has no matching merchant is left out.
		hql.append("select a.*,b.username,b.logo from merchants_vipcard as a,merchants_user as b where a.state = 0 and a.mid = b.id");
		System.out.println(hql);
		mapList = jtdao.getListByJT(hql.toString());
		if (mapList == null) {
			mapList = new ArrayList();
		}
		if (logger.isInfoEnabled()) {
			logger.info("***** loadMerchantsVipcardListAll method end*****");
		}
		return mapList;
	}
	@Override
	public List loadGoodsBrandListAll(D3biValueObject vo) {
		if (logger.isInfoEnabled()) {
			logger.info("***** loadGoodsBrandListAll method begin*****");
		}
		List mapList = null;
		StringBuffer hql = new StringBuffer();
		// One row per distinct non-null brand of active goods, ordered by the latest syadate
		// within each brand; for example, a brand whose newest good is more recent than every
		// other brand's newest is listed first.
		hql.append("select brand from commodity_management_good WHERE brand is not null and state = '0' group by brand order by max(syadate) desc");
		System.out.println("hql="+hql);
	    mapList = jtdao.getListByJT(hql.toString());
	    if (mapList == null) {
			mapList = new ArrayList();
		}
	    if (logger.isInfoEnabled()) {
			logger.info("***** loadGoodsBrandListAll method end*****");
		}
		  return mapList;
	}
	@Override
	public List loadGoodsTypeListAll(D3biValueObject vo) {
		if (logger.isInfoEnabled()) {
			logger.info("***** loadGoodsTypeListAll method begin*****");
		}
		  List mapList = null;
		  StringBuffer hql = new StringBuffer();
		  // Returns goods type names under the alias tid, one per name, and only for types that
		  // have at least one active good; ordering is by each type's latest good.
		  hql.append("select g.name as tid  from commodity_management_good as c,goods_type as g WHERE  c.tid = g.id and c.state = '0' group by g.name order by max(c.syadate) desc");
		  System.out.println("hql="+hql);
		  mapList = jtdao.getListByJT(hql.toString());
		  if (mapList == null) {
			  mapList = new ArrayList();
			}
		  if (logger.isInfoEnabled()) {
				logger.info("***** loadGoodsTypeListAll method end*****");
			}
		  return mapList;
	}
	@Override
	public List loadMerchantsTypeListAll(D3biValueObject vo) {
		if (logger.isInfoEnabled()) {
			logger.info("***** loadMerchantsTypeListAll method begin*****");
		}
		  List mapList = null;
		  StringBuffer hql = new StringBuffer();
		  // DISTINCT collapses repeated type ids, so each non-null tid of an active merchant
		  // appears once.
		  hql.append("select DISTINCT tid from merchants_user WHERE tid is not null and state = '0' ");
		  System.out.println("hql="+hql);
		  mapList = jtdao.getListByJT(hql.toString());
		  if (mapList == null) {
			  mapList = new ArrayList();
			}
		  if (logger.isInfoEnabled()) {
				logger.info("***** loadMerchantsTypeListAll method end*****");
			}
		  return mapList;
	}
	@Override
	public List loadGoodsAmountListAll(D3biValueObject vo) {
		if (logger.isInfoEnabled()) {
			logger.info("***** loadGoodsAmountListAll method begin*****");
		}
		  List mapList = null;
		  StringBuffer hql = new StringBuffer();
		  // Counts active exchange rows per good, for example three rows with gid 5 give one row
		  // with amount 3.
		  hql.append("select c.gid,count(c.gid) as amount from user_exchange as c where c.state = '0' group by c.gid");
		  System.out.println("hql="+hql);
		  mapList = jtdao.getListByJT(hql.toString());
		  if (mapList == null) {
			  mapList = new ArrayList();
			}
		  if (logger.isInfoEnabled()) {
				logger.info("***** loadGoodsAmountListAll method end*****");
			}
		  return mapList;
	  }
	@Override
	public List loadExchangeGoodsListAll(D3biValueObject vo) {
		if (logger.isInfoEnabled()) {
			logger.info("***** loadExchangeGoodsListAll method begin*****");
		}
		  List mapList = null;
		  StringBuffer hql = new StringBuffer();
		  // Lists goods whose status and state are both '0', with the merchant's location and name
		  // and the type's name and pid; the inner joins drop goods without a matching merchant or
		  // type.
		  hql.append("select a.*,b.province,b.city,b.county,b.address,b.username,g.pid as pid ,g.name as tname from commodity_management_good as a ,merchants_user as b,goods_type as g where a.tid = g.id and a.status = '0' and a.state = '0' and a.mid = b.id ");
		  System.out.println("hql="+hql);
		  mapList = jtdao.getListByJT(hql.toString());
		  // Same null-to-empty rule as the other loaders.
		  if (mapList == null) {
			  mapList = new ArrayList();
			}
		  if (logger.isInfoEnabled()) {
				logger.info("***** loadExchangeGoodsListAll method end*****");
			}
		  return mapList;
	  }
	  }
