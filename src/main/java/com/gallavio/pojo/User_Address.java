/*
 * A bean of eleven properties, all String except the Integer id, with no logic: setters store
 * their argument unchecked and getters return it.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;

public class User_Address implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;
	private String name;
	/**
	 * phone and postcode are kept as text, so leading zeros survive; nothing here checks their
	 * length or format.
	 */
	private String phone;
	private String postcode;
	/**
	 * province, city, county and address are separate fields; nothing here joins them into one
	 * line or checks that they agree.
	 */
	private String province;
	private String city;
	private String county;
	private String address;
	private String state;
	/**
	 * defaultstate sits apart from state, and setting one never changes the other; any value, null
	 * or empty included, is accepted.
	 */
	private String defaultstate;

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

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPostcode() {
		return this.postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getProvince() {
		return this.province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return this.county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDefaultstate() {
		return this.defaultstate;
	}

	public void setDefaultstate(String defaultstate) {
		this.defaultstate = defaultstate;
	}

}
