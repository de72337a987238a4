/*
 * Sets the State column on SY_UserToAuth and SY_AuthToMenu rows, using keys read from the caller's
 * GallavioVO input map. One-key methods write State=1 to every row of a user or auth, and two-key
 * methods write State=0 to rows matching both keys. Each call builds its own JdbcTemplate on the
 * inherited data source, and the class has no fields.
 */
package com.gallavio.dao.impl;

import com.d3.bi.basecommon.vo.D3biValueObject;
import com.gallavio.dao.GallavioDao;
import com.gallavio.vo.GallavioVO;

import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class GallavioImpl extends JdbcDaoSupport implements GallavioDao{

	@Override
	public void updateAuth(D3biValueObject dvo) {
		// The caller must pass a GallavioVO or the cast throws ClassCastException, and its map
		// must hold "userid".
		GallavioVO wvo=(GallavioVO) dvo;
		Map<String, String> map=wvo.getInputMap();
		String userid = map.get("userid");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		String sql = "update SY_UserToAuth set State=1 where  UserID=?";
		// If "userid" is absent it binds SQL NULL, which no row equals, so nothing is updated; the
		// affected-row count is not returned.
		jdbcTemplate.update(sql, userid);
		
	}

	@Override
	public void updateAuth2(D3biValueObject dvo) {
		GallavioVO wvo=(GallavioVO) dvo;
		Map<String, String> map=wvo.getInputMap();
		String userid = map.get("userid");
		String authid = map.get("authid");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		// Only the one pairing changes, e.g. userid 7 with authid 3 gets State=0 while user 7's
		// other auths keep theirs.
		String sql = "update SY_UserToAuth set State=0 where  UserID=? and  AuthID =?";
		jdbcTemplate.update(sql, userid, authid);
	}

	@Override
	public void updateAuth3(D3biValueObject dvo) {
		GallavioVO wvo=(GallavioVO) dvo;
		Map<String, String> map=wvo.getInputMap();
		String userid = map.get("userid");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		// Same statement as updateAuth: all of the user's auth rows become State=1.
		String sql = "update SY_UserToAuth set State=1 where  UserID=?";
		jdbcTemplate.update(sql, userid);
		
	}

	@Override
	public void updateMenuall(D3biValueObject dvo) {
		GallavioVO wvo=(GallavioVO) dvo;
		Map<String, String> map=wvo.getInputMap();
		String authid = map.get("authid");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		String sql = "update SY_AuthToMenu set State=1 where  AuthID=?";
		jdbcTemplate.update(sql, authid);
		
	}

	@Override
	public void updateMenu(D3biValueObject dvo) {
		GallavioVO wvo=(GallavioVO) dvo;
		Map<String, String> map=wvo.getInputMap();
		String authid = map.get("authid");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		String sql = "update SY_AuthToMenu set State=1 where  Authid=?";
		jdbcTemplate.update(sql, authid);
		
	}

	@Override
	public void updateMenu2(D3biValueObject dvo) {
		GallavioVO wvo=(GallavioVO) dvo;
		Map<String, String> map=wvo.getInputMap();
		String menuid = map.get("menuid");
		String authid = map.get("authid");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		// Binding follows placeholder order, menuid then authid; swapping them would target
		// another pair.
		String sql = "update SY_AuthToMenu set State=0 where  MenuID=? and  AuthID =?";
		jdbcTemplate.update(sql, menuid, authid);
	}

}
