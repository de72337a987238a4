/*
 * Checks that GallavioDao's authority and menu updates change State only on the rows that match
 * the VO's input map. The test seeds user-to-authority and authority-to-menu rows at State 0,
 * applies each update in turn and reads State back after each one. Every id carries this
 * instance's nanoTime suffix, so rows left by earlier runs never match.
 */
package com.gallavio.dao;

import static org.junit.Assert.assertEquals;

import com.gallavio.vo.GallavioVO;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** The authority and menu state updates, through the site's Spring context against MariaDB. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class GallavioDaoTest {
	@Autowired
	private GallavioDao didao;
	@Autowired
	private DataSource dataSource;

	private final String run = Long.toString(System.nanoTime());

	/**
	 * Takes alternating key/value pairs and appends the run suffix to each value, so vo("userid",
	 * "u1") selects the rows seeded for "u1" + run.
	 */
	private GallavioVO vo(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1] + run);
		}
		GallavioVO vo = new GallavioVO();
		vo.setInputMap(map);
		return vo;
	}

	private String userAuth(JdbcTemplate jt, String user, String auth) {
		// queryForObject throws if no row or more than one row matches, so a missing seed fails
		// here and does not read as null.
		return jt.queryForObject("select State from SY_UserToAuth where UserID=? and AuthID=?", String.class, user + run, auth + run);
	}

	private String authMenu(JdbcTemplate jt, String auth, String menu) {
		return jt.queryForObject("select State from SY_AuthToMenu where AuthID=? and MenuID=?", String.class, auth + run, menu + run);
	}

	@Test
	public void updatesSwitchTheStateOfTheMatchingRowsOnly() {
		JdbcTemplate jt = new JdbcTemplate(dataSource);
		// Menu ids reuse the user names, which gives the menu rows (a1,u1), (a2,u1) and (a1,u2).
		for (String[] row : new String[][] { { "u1", "a1" }, { "u1", "a2" }, { "u2", "a1" } }) {
			jt.update("insert into SY_UserToAuth (UserID, AuthID, State) values (?, ?, '0')", row[0] + run, row[1] + run);
			jt.update("insert into SY_AuthToMenu (AuthID, MenuID, State) values (?, ?, '0')", row[1] + run, row[0] + run);
		}

		// All of u1's authorities go to 1 while u2 stays at 0. updateAuth2 then turns off only
		// u1/a2, and updateAuth3 turns u1's rows on again.
		didao.updateAuth(vo("userid", "u1"));
		assertEquals("1", userAuth(jt, "u1", "a1"));
		assertEquals("1", userAuth(jt, "u1", "a2"));
		assertEquals("0", userAuth(jt, "u2", "a1"));
		didao.updateAuth2(vo("userid", "u1", "authid", "a2"));
		assertEquals("0", userAuth(jt, "u1", "a2"));
		assertEquals("1", userAuth(jt, "u1", "a1"));
		didao.updateAuth3(vo("userid", "u1"));
		assertEquals("1", userAuth(jt, "u1", "a2"));

		// Every menu of a1 goes to 1 and a2 stays 0. updateMenu2 turns off only (a1,u2), and
		// updateMenu restores it.
		didao.updateMenuall(vo("authid", "a1"));
		assertEquals("1", authMenu(jt, "a1", "u1"));
		assertEquals("1", authMenu(jt, "a1", "u2"));
		assertEquals("0", authMenu(jt, "a2", "u1"));
		didao.updateMenu2(vo("menuid", "u2", "authid", "a1"));
		assertEquals("0", authMenu(jt, "a1", "u2"));
		assertEquals("1", authMenu(jt, "a1", "u1"));
		didao.updateMenu(vo("authid", "a1"));
		assertEquals("1", authMenu(jt, "a1", "u2"));
		assertEquals("0", authMenu(jt, "a2", "u1"));
	}
}
