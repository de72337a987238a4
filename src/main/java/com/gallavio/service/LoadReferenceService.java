/*
 * Declares loaders that each return a raw List for one reference set from a D3biValueObject.
 * Unlike the other services here, results are Lists rather than a Map or GallavioVO.
 */
package com.gallavio.service;

import com.d3.bi.basecommon.vo.D3biValueObject;

import java.util.List;

public interface LoadReferenceService {
	List loadMerchantsUserInfoListAll(D3biValueObject d3biValueObject);

	List loadMerchantsUserListAll(D3biValueObject d3biValueObject);

	List loadMerchantsVipcardListAll(D3biValueObject d3biValueObject);

	List loadExchangeGoodsListAll(D3biValueObject d3biValueObject);

	List loadGoodsBrandListAll(D3biValueObject d3biValueObject);

	List loadGoodsTypeListAll(D3biValueObject d3biValueObject);

	List loadMerchantsTypeListAll(D3biValueObject d3biValueObject);

	List loadGoodsAmountListAll(D3biValueObject d3biValueObject);

}
