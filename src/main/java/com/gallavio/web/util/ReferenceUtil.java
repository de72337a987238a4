package com.gallavio.web.util;

import com.gallavio.service.LoadReferenceService;
import com.gallavio.vo.GallavioVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the reference lists of LoadReferenceService once loaded, and filters them. Each getter
 * answers a new list of the cached rows, so a caller may reorder it.
 */
public class ReferenceUtil {
	private LoadReferenceService loadReferenceService;
	private final Map<String, List> cache = new HashMap<String, List>();

	public void setLoadReferenceService(LoadReferenceService loadReferenceService) {
		this.loadReferenceService = loadReferenceService;
	}

	private synchronized List cached(String name) {
		List list = cache.get(name);
		if (list == null) {
			GallavioVO vo = new GallavioVO();
			if ("exchangeGoods".equals(name)) list = loadReferenceService.loadExchangeGoodsListAll(vo);
			else if ("merchantsUser".equals(name)) list = loadReferenceService.loadMerchantsUserListAll(vo);
			else if ("merchantsVipcard".equals(name)) list = loadReferenceService.loadMerchantsVipcardListAll(vo);
			else if ("goodsBrand".equals(name)) list = loadReferenceService.loadGoodsBrandListAll(vo);
			else if ("goodsType".equals(name)) list = loadReferenceService.loadGoodsTypeListAll(vo);
			else list = loadReferenceService.loadMerchantsTypeListAll(vo);
			cache.put(name, list);
		}
		return new ArrayList(list);
	}

	public List getExchangeGoodsList() {
		return cached("exchangeGoods");
	}

	public synchronized void reloadExchangeGoodsListAll() {
		cache.remove("exchangeGoods");
		cached("exchangeGoods");
	}

	public List getMerchantsUserList() {
		return cached("merchantsUser");
	}

	public List getMerchantsVipcardList() {
		return cached("merchantsVipcard");
	}

	public List getGoodsBrandList() {
		return cached("goodsBrand");
	}

	public List getGoodsTypeList() {
		return cached("goodsType");
	}

	public List getMerchantsTypeList() {
		return cached("merchantsType");
	}

	/**
	 * The rows of source whose columns[i] holds keys[i] for every i, compared as text, in source
	 * order; idColumn names the rows' key column.
	 */
	public List getResultByKeyEqual(List source, String[] keys, String[] columns, String idColumn) {
		List result = new ArrayList();
		for (Object o : source) {
			Map row = (Map) o;
			boolean match = true;
			for (int i = 0; i < columns.length && match; i++) {
				Object value = row.get(columns[i]);
				match = value != null && value.toString().equals(keys[i]);
			}
			if (match) result.add(row);
		}
		return result;
	}

	/**
	 * The rows of source where one of columns contains word; all of them when word is null.
	 */
	public List searchResultListByKey(List source, String word, String[] columns, String idColumn) {
		List result = new ArrayList();
		for (Object o : source) {
			Map row = (Map) o;
			boolean match = word == null;
			for (int i = 0; i < columns.length && !match; i++) {
				Object value = row.get(columns[i]);
				match = value != null && value.toString().contains(word);
			}
			if (match) result.add(row);
		}
		return result;
	}
}
