/*
 * A five-property bean with no logic: the Integer id and four Strings, each stored and returned
 * unchanged.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;

public class User_Pioneer_Position implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;
	private String position_type;
	/**
	 * position_discount is text; nothing here parses it or limits its range, so callers turn it
	 * into a number themselves.
	 */
	private String position_discount;
	private String state;

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUid() {
		return this.uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPosition_type() {
		return this.position_type;
	}

	/**
	 * The accessor names keep the underscore, giving the property name position_type.
	 */
	public void setPosition_type(String position_type) {
		this.position_type = position_type;
	}

	public String getPosition_discount() {
		return this.position_discount;
	}

	public void setPosition_discount(String position_discount) {
		this.position_discount = position_discount;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
