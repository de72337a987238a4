/*
 * Switches the State flag on SY_UserToAuth and SY_AuthToMenu rows through parameterized JDBC
 * updates. Each method casts its value object, reads string keys from its input map, builds a
 * JdbcTemplate over the DataSource inherited from JdbcDaoSupport, and runs one UPDATE. One-key
 * methods set State=1 on every matching row, and two-key methods set State=0 on a single pair.
 * Call order therefore decides the end value: updateAuth then updateAuth2 leaves that pair at 0,
 * while the reverse leaves it at 1.
 */
package com.gallavio.dao.impl;

import com.d3.bi.basecommon.vo.D3biValueObject;
import com.gallavio.dao.GallavioDao;
import com.gallavio.vo.GallavioVO;

import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Each method casts dvo to GallavioVO, so passing any other value object throws ClassCastException
 * before any SQL runs.
 */
public class GallavioImpl extends JdbcDaoSupport implements GallavioDao{

	@Override
	public void updateAuth(D3biValueObject dvo) {
		Map<String, String> map=new HashMap<String,String>();
		GallavioVO wvo=(GallavioVO) dvo;
		map=wvo.getInputMap();
		// A missing "userid" key gives null, which is bound as SQL NULL; "UserID=NULL" matches no
		// row, so the update silently changes nothing.
		String userid = map.get("userid");
		String userid2 = map.get("userid");
		// Needs a DataSource already set on this DAO; the row count returned by update is not
		// used.
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		String sql = "update SY_UserToAuth set State=1 where  UserID=?";
		jdbcTemplate.update(sql, userid);
		
	}

	@Override
	public void updateAuth2(D3biValueObject dvo) {
		Map<String, String> map=new HashMap<String,String>();
		GallavioVO wvo=(GallavioVO) dvo;
		map=wvo.getInputMap();
		String userid = map.get("userid");
		String authid = map.get("authid");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		String sql = "update SY_UserToAuth set State=0 where  UserID=? and  AuthID =?";
		// Arguments bind to placeholders by position, so userid fills UserID and authid fills
		// AuthID; swapping them would target a different pair.
		jdbcTemplate.update(sql, userid, authid);
	}

	@Override
	public void updateAuth3(D3biValueObject dvo) {
		Map<String, String> map=new HashMap<String,String>();
		GallavioVO wvo=(GallavioVO) dvo;
		map=wvo.getInputMap();
		String userid = map.get("userid");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		String sql = "update SY_UserToAuth set State=1 where  UserID=?";
		jdbcTemplate.update(sql, userid);
		
	}

	@Override
	public void updateMenuall(D3biValueObject dvo) {
		Map<String, String> map=new HashMap<String,String>();
		GallavioVO wvo=(GallavioVO) dvo;
		map=wvo.getInputMap();
		String authid = map.get("authid");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		String sql = "update SY_AuthToMenu set State=1 where  AuthID=?";
		// Every menu row of the given authid gets State=1, whatever its previous value.
		jdbcTemplate.update(sql, authid);
		
	}

	@Override
	public void updateMenu(D3biValueObject dvo) {
		Map<String, String> map=new HashMap<String,String>();
		GallavioVO wvo=(GallavioVO) dvo;
		map=wvo.getInputMap();
		String authid = map.get("authid");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		String sql = "update SY_AuthToMenu set State=1 where  Authid=?";
		jdbcTemplate.update(sql, authid);
		
	}

	@Override
	public void updateMenu2(D3biValueObject dvo) {
		Map<String, String> map=new HashMap<String,String>();
		GallavioVO wvo=(GallavioVO) dvo;
		map=wvo.getInputMap();
		String menuid = map.get("menuid");
		String authid = map.get("authid");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		String sql = "update SY_AuthToMenu set State=0 where  MenuID=? and  AuthID =?";
		jdbcTemplate.update(sql, menuid, authid);
	}

}
