/*
 * Declares a narrower contract over user bank cards, addresses, vipcards, spread integral, Cbd and
 * TgSign records. Each call takes one D3biValueObject. Reads return a raw Map and writes return a
 * GallavioVO.
 */
package com.gallavio.service;

import com.d3.bi.basecommon.vo.D3biValueObject;
import com.gallavio.vo.GallavioVO;

import java.util.Map;

public interface DiCManager {
	
	
	GallavioVO saveUserBank(D3biValueObject d3biValueObject);
	
	
	Map getUserBankCardList(D3biValueObject d3biValueObject);
	
	
	Map getUserBankCardListByIdentity(D3biValueObject d3biValueObject);
	
	
	Map getBankcardListByBankcardno(D3biValueObject d3biValueObject);
	
	
	Map getUserAddressList(D3biValueObject d3biValueObject);
	
	
	GallavioVO saveUserAddress(D3biValueObject d3biValueObject);
	
	
	GallavioVO updateUserAddress(D3biValueObject d3biValueObject);
	
	
	GallavioVO updateUserAddressState(D3biValueObject d3biValueObject);
	
	
	/**
	 * Among these interfaces only DiCManager declares this beside updateUserAddressState. Both
	 * take the same argument type, so the request contents decide what an implementation changes.
	 */
	GallavioVO updateUserAddressDefaultstate(D3biValueObject d3biValueObject);
	
	
	Map getUserVipcardList(D3biValueObject d3biValueObject);
	
	
	/**
	 * Declared only here, next to the plain getUserVipcardList, with the same argument type.
	 */
	Map getUserVipcardByConditionList(D3biValueObject d3biValueObject);
	
	
	Map getSpreadIntegralByUid(D3biValueObject d3biValueObject);
	
	
	Map getUserCbdList(D3biValueObject d3biValueObject);
	
	
	GallavioVO saveUserCbd(D3biValueObject d3biValueObject);
	
	
	GallavioVO updateUserCbd(D3biValueObject d3biValueObject);
	
	
	GallavioVO updateUserCbdState(D3biValueObject d3biValueObject);
	
	
	Map getBankMessageByCard(D3biValueObject d3biValueObject);
	
	
	Map getTgSignList(D3biValueObject d3biValueObject);
	
	
	GallavioVO saveTgSign(D3biValueObject d3biValueObject);
	
	
	Map getTgSignListByUid(D3biValueObject d3biValueObject);
	
}
