/*
 * Declares the broadest contract, over user bank cards, exchanges, vipcards, integral deduction
 * and produce records, addresses, redeem codes, and merchant discounts, settlements, integral and
 * goods. Each method takes one D3biValueObject. Reads return a raw Map and writes a GallavioVO.
 * Several reads, including getGoodsExchangeDetail, getVipcardDetail and the goods type lookups,
 * are declared in no other interface shown.
 */
package com.gallavio.service;

import com.d3.bi.basecommon.vo.D3biValueObject;
import com.gallavio.vo.GallavioVO;

import java.util.Map;

public interface TjixCgibiManager {
	Map getUserBankcardListByUid(D3biValueObject d3biValueObject);
	
	Map getBankcardByBankcardno(D3biValueObject d3biValueObject);
	
	GallavioVO saveUserBank(D3biValueObject d3biValueObject);
	
	Map getGoodsExchangeDetail(D3biValueObject d3biValueObject);
	
	GallavioVO saveUserExchange(D3biValueObject d3biValueObject);
	
	Map getUserExchangeList(D3biValueObject d3biValueObject);

	/**
	 * This, like getUserIntegralDeductionByconditionList and
	 * getUserIntegralProduceByconditionList, is a variant read declared only here beside its plain
	 * list method.
	 */
	Map getUserExchangeByNameList(D3biValueObject d3biValueObject);

	Map getUserExchangeByOrderno(D3biValueObject d3biValueObject);
	
	/**
	 * updateUserExchangeState, updateExchangeState and updateUserExchangeStatus are three separate
	 * updates on one argument type. The signatures do not tell them apart, so read the
	 * implementation before swapping one for another.
	 */
	GallavioVO updateUserExchangeState(D3biValueObject d3biValueObject);
	
	GallavioVO updateExchangeState(D3biValueObject d3biValueObject);
	
	Map getVipcardDetail(D3biValueObject d3biValueObject);
	
	GallavioVO saveUserVipcard(D3biValueObject d3biValueObject);
	
	GallavioVO updateUserVipcardState(D3biValueObject d3biValueObject);
	
	GallavioVO updateUserBankcardState(D3biValueObject d3biValueObject);
	
	Map getUserIntegralDeductionDetail(D3biValueObject d3biValueObject);
	
	Map getUserIntegralDeductionByconditionList(D3biValueObject d3biValueObject);
	
	Map getUserIntegralProduceDetail(D3biValueObject d3biValueObject);
	
	Map getUserIntegralProduceByconditionList(D3biValueObject d3biValueObject);
	
	GallavioVO saveUserIntegralDeduction(D3biValueObject d3biValueObject);
	
	Map getUserVipcardList(D3biValueObject d3biValueObject);
	
	Map getUserAddressList(D3biValueObject d3biValueObject);
	
	GallavioVO saveOrdrDateRecord(D3biValueObject d3biValueObject);
	
	GallavioVO saveRedeemCode(D3biValueObject d3biValueObject);
	
	GallavioVO updateUserExchangeStatus(D3biValueObject d3biValueObject);
	
	Map getMerchantsDiscount(D3biValueObject d3biValueObject);
	
	Map getMerchantsFcid(D3biValueObject d3biValueObject);
	
	GallavioVO saveCheckBankRecord(D3biValueObject d3biValueObject);
	
	Map getMerchantsOrderGoods(D3biValueObject d3biValueObject);
	
	Map getMerchantsIntegralList(D3biValueObject d3biValueObject);
	
	GallavioVO updateMerchantsIntegral(D3biValueObject d3biValueObject);
	
	/**
	 * The settlement list, settlement update and settlement record save are declared only in this
	 * interface.
	 */
	Map getMerchantsSettlementList(D3biValueObject d3biValueObject);
	
	Map getMerchantsPossList(D3biValueObject d3biValueObject);
	
	GallavioVO updateMerchantsSettlement(D3biValueObject d3biValueObject);
	
	GallavioVO saveMerchantsSettlementRecord(D3biValueObject d3biValueObject);
	
	Map getMerchantsGoodsList(D3biValueObject d3biValueObject);
	
	Map getMerchantsUserList(D3biValueObject d3biValueObject);
	
	Map getAllBankcardByBankcardno(D3biValueObject d3biValueObject);
	
	Map getBankcardByIdentity(D3biValueObject d3biValueObject);
	
	/**
	 * getGoodsType, getGoodsDetailByPname, getGoodsTypeByPname and getFirstGoodsType all return
	 * raw Maps and appear in no other interface shown.
	 */
	Map getGoodsType(D3biValueObject d3biValueObject);
	
	Map getGoodsDetailByPname(D3biValueObject d3biValueObject);
	
	Map getGoodsTypeByPname(D3biValueObject d3biValueObject);
	
	Map getFirstGoodsType(D3biValueObject d3biValueObject);
}
