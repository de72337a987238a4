/*
 * Checks ReferenceUtil's exact-key filter and its search filter against hand-built row maps whose
 * values mix Long, Integer and String.
 */
package com.gallavio.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The filters over the cached rows, whose values keep their JDBC types. */
public class ReferenceUtilTest {
	private final ReferenceUtil util = new ReferenceUtil();

	private Map row(Object id, String name, String tid) {
		Map row = new HashMap();
		row.put("id", id);
		row.put("name", name);
		row.put("tid", tid);
		return row;
	}

	@Test
	public void keysMatchNumbersByTheirText() {
		List rows = new ArrayList();
		rows.add(row(7L, "茶叶礼盒", "2"));
		rows.add(row(8L, "咖啡", "2"));
		// An Integer id among Long ones, so the "17" lookup shows that matching goes by the
		// value's text and not by its Java type.
		rows.add(row(17, "茶杯", "3"));
		List found = util.getResultByKeyEqual(rows, new String[] { "7" }, new String[] { "id" }, "id");
		assertEquals(1, found.size());
		// The result holds the very row objects passed in, not copies of them.
		assertSame(rows.get(0), found.get(0));
		assertEquals(1, util.getResultByKeyEqual(rows, new String[] { "17" }, new String[] { "id" }, "id").size());
		assertEquals(2, util.getResultByKeyEqual(rows, new String[] { "2" }, new String[] { "tid" }, "id").size());
		assertEquals(0, util.getResultByKeyEqual(rows, new String[] { null }, new String[] { "id" }, "id").size());
		// A column that no row has, looked up with the text "null", still finds nothing.
		assertEquals(0, util.getResultByKeyEqual(rows, new String[] { "null" }, new String[] { "absent" }, "id").size());
	}

	@Test
	public void searchFindsAWordInsideTheColumn() {
		List rows = new ArrayList();
		rows.add(row(1L, "茶叶礼盒", "2"));
		rows.add(row(2L, "咖啡", "2"));
		assertEquals(1, util.searchResultListByKey(rows, "茶", new String[] { "name" }, "id").size());
		assertEquals(0, util.searchResultListByKey(rows, "酒", new String[] { "name" }, "id").size());
		// A null word filters nothing out, so both rows come back.
		assertEquals(2, util.searchResultListByKey(rows, null, new String[] { "name" }, "id").size());
	}
}
