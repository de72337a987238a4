package com.gallavio.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: the callers set the page size, the whole list, its size and the wanted page
 * (from 1); the page's items and the page count follow.
 */
public class PageSupport {
	private int pageSize;
	private List result = new ArrayList();
	private int totalRecordCount;
	private int currentPageNo = 1;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List getResult() {
		return result;
	}

	public void setResult(List result) {
		this.result = result;
	}

	public int getTotalRecordCount() {
		return totalRecordCount;
	}

	public void setTotalRecordCount(int totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}

	/** The wanted page, kept within 1 and the page count. */
	public int getCurrentPageNo() {
		return Math.max(1, Math.min(currentPageNo, getTotalPageCount()));
	}

	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}

	public int getTotalPageCount() {
		return pageSize <= 0 ? 1 : (totalRecordCount + pageSize - 1) / pageSize;
	}

	/** The items of the current page. */
	public List getItems() {
		if (pageSize <= 0) {
			return result;
		}
		int from = Math.min((getCurrentPageNo() - 1) * pageSize, result.size());
		return result.subList(from, Math.min(from + pageSize, result.size()));
	}
}
