package com.gallavio.vo;

import com.d3.bi.basecommon.vo.D3biValueObject;

import java.util.Map;

/**
 * Carries a service's input map in, and a generated id back out in number.
 */
public class GallavioVO implements D3biValueObject {
	private Map<String, String> inputMap;
	private Integer number;

	public Map<String, String> getInputMap() {
		return inputMap;
	}

	public void setInputMap(Map inputMap) {
		this.inputMap = inputMap;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}
}
