/*
 * Checks PageSupport's page count and its slice of the list when it is set up in the order the
 * actions use.
 */
package com.gallavio.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Paging as the actions set it up: size, whole list, its size, then the wanted page. */
public class PageSupportTest {
	/**
	 * The page number is set last, after the size, the list and the total are in place.
	 */
	private PageSupport page(int size, List list, int pageNo) {
		PageSupport pageSupport = new PageSupport();
		pageSupport.setPageSize(size);
		pageSupport.setResult(list);
		pageSupport.setTotalRecordCount(list.size());
		pageSupport.setCurrentPageNo(pageNo);
		return pageSupport;
	}

	@Test
	public void pagesCountAndSliceTheList() {
		List<Integer> twelve = new ArrayList<Integer>();
		for (int i = 1; i <= 12; i++) {
			twelve.add(i);
		}
		// 12 rows at 5 per page: 3 pages. Page 2 holds rows 6 to 10 and page 3 the last two. At 6
		// per page there are exactly 2 pages.
		assertEquals(3, page(5, twelve, 1).getTotalPageCount());
		assertEquals(Arrays.asList(6, 7, 8, 9, 10), page(5, twelve, 2).getItems());
		assertEquals(Arrays.asList(11, 12), page(5, twelve, 3).getItems());
		assertEquals(2, page(6, twelve, 1).getTotalPageCount());
	}

	@Test
	public void aPageOutOfRangeShowsTheNearestOne() {
		List<Integer> three = Arrays.asList(1, 2, 3);
		// Three rows fill a single page, so asking for page 9 or page 0 both give page 1. An empty
		// list gives no items.
		assertEquals(1, page(5, three, 9).getCurrentPageNo());
		assertEquals(three, page(5, three, 9).getItems());
		assertEquals(1, page(5, three, 0).getCurrentPageNo());
		assertEquals(0, page(5, new ArrayList(), 1).getItems().size());
	}
}
