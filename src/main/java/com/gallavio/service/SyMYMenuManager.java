/*
 * Declares Pioneer operations, each taking a D3biValueObject. The two reads return a raw Map and
 * the two saves return a GallavioVO.
 */
package com.gallavio.service;

import com.d3.bi.basecommon.vo.D3biValueObject;
import com.gallavio.vo.GallavioVO;

import java.util.Map;

public interface SyMYMenuManager {	
	Map getUserPioneerSingen(D3biValueObject d3biValueObject);
	
	GallavioVO savePionnerBusiness(D3biValueObject d3biValueObject);
	
	Map getPioneerOrderByOrderno(D3biValueObject d3biValueObject);
	
	/**
	 * Both updates return void, so callers get no result object from them.
	 */
	void updateUserPioneerState(D3biValueObject d3biValueObject);
	
	void updatePioneerDate(D3biValueObject d3biValueObject);
	
	GallavioVO saveUserPioneerDeposit(D3biValueObject d3biValueObject);
	
}
