/*
 * Declares six update operations, each taking a D3biValueObject; GallavioImpl runs them as SQL
 * State changes.
 */
package com.gallavio.dao;

import com.d3.bi.basecommon.vo.D3biValueObject;

public interface GallavioDao {

	 void updateAuth(D3biValueObject dvo);
	 void updateAuth2(D3biValueObject dvo);
	 void updateAuth3(D3biValueObject dvo);
	 void updateMenuall(D3biValueObject dvo);
	 void updateMenu(D3biValueObject dvo);
	 void updateMenu2(D3biValueObject dvo);
}
