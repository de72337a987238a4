/*
 * Declares the widest user-record contract after TjixCgibiManager, over bank cards, Cbd records,
 * addresses, vipcards, integral details, exchanges, redeem codes, merchant integral and TgSign
 * entries. Every method takes a single D3biValueObject. Reads hand back a raw Map and writes a
 * GallavioVO, so request fields and result keys are defined outside this interface.
 */
package com.gallavio.service;

import com.d3.bi.basecommon.vo.D3biValueObject;
import com.gallavio.vo.GallavioVO;

import java.util.Map;

/**
 * Holds every method of AdminDataManager except getAllBankcardByBankcardno. It adds four methods
 * of its own, so changes to a shared signature must be made in both interfaces to keep
 * implementations aligned.
 */
public interface SyAuthorityManager {
	Map getBankMessageByCard(D3biValueObject d3biValueObject);
	
	Map getBankcardListByBankcardno(D3biValueObject d3biValueObject);
	
	GallavioVO saveUserBank(D3biValueObject d3biValueObject);
	
	Map getUserBankCardListByIdentity(D3biValueObject d3biValueObject);
	
	Map getUserCbdList(D3biValueObject d3biValueObject);
	
	GallavioVO saveUserCbd(D3biValueObject d3biValueObject);
	
	/**
	 * getUserCbdById, queryUserAddressById and getUserVipcardDetail each return a raw Map. None of
	 * the three has a counterpart in AdminDataManager.
	 */
	Map getUserCbdById(D3biValueObject d3biValueObject);
	
	GallavioVO updateUserCbd(D3biValueObject d3biValueObject);
	
	GallavioVO updateUserCbdState(D3biValueObject d3biValueObject);
	
	Map getUserAddressList(D3biValueObject d3biValueObject);
	
	GallavioVO saveUserAddress(D3biValueObject d3biValueObject);
	
	Map queryUserAddressById(D3biValueObject d3biValueObject);
	
	GallavioVO updateUserAddress(D3biValueObject d3biValueObject);
	
	GallavioVO updateUserAddressState(D3biValueObject d3biValueObject);
	
	Map getUserVipcardList(D3biValueObject d3biValueObject);
	
	/**
	 * Like every update here, it reports through a GallavioVO, not through an exception in the
	 * signature.
	 */
	GallavioVO updateUserVipcardState(D3biValueObject d3biValueObject);	
	
	Map getUserVipcardListByVid(D3biValueObject d3biValueObject);
	
	Map getUserBankCardList(D3biValueObject d3biValueObject);
	
	GallavioVO updateUserBankcardState(D3biValueObject d3biValueObject);
	
	Map getUserIntegralDeductionDetail(D3biValueObject d3biValueObject);
	
	Map getUserIntegralProduceDetail(D3biValueObject d3biValueObject);
	
	Map getUserExchangeList(D3biValueObject d3biValueObject);
	
	GallavioVO updateUserExchangeStatus(D3biValueObject d3biValueObject);
	
	Map getUserVipcardDetail(D3biValueObject d3biValueObject);
	
	GallavioVO saveUserVipcard(D3biValueObject d3biValueObject);
	
	GallavioVO saveUserIntegralDeduction(D3biValueObject d3biValueObject);
	
	GallavioVO saveRedeemCode(D3biValueObject d3biValueObject);
	
	GallavioVO saveOrdrDateRecord(D3biValueObject d3biValueObject);
	
	GallavioVO saveUserExchange(D3biValueObject d3biValueObject);
	
	GallavioVO saveCheckBankRecord(D3biValueObject d3biValueObject);
	
	Map getSpreadIntegralByUid(D3biValueObject d3biValueObject);
	
	Map getMerchantsIntegralList(D3biValueObject d3biValueObject);
	
	GallavioVO updateMerchantsIntegral(D3biValueObject d3biValueObject);
	
	Map getTgSignList(D3biValueObject d3biValueObject);
	
	GallavioVO saveTgSign(D3biValueObject d3biValueObject);
	
	Map getTgSignListByUid(D3biValueObject d3biValueObject);
	
	Map getMerchantsUserList(D3biValueObject d3biValueObject);
	
	/**
	 * TjixCgibiManager declares this too, but AdminDataManager does not.
	 */
	Map getBankcardByIdentity(D3biValueObject d3biValueObject);
	
	Map getUserBankcardListByUid(D3biValueObject d3biValueObject);
	
	Map getUserExchangeByOrderno(D3biValueObject d3biValueObject);
	
}
