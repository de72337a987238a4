/*
 * An eight-property bean with no logic of its own; each getter returns what its setter last
 * stored, null before that.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;

public class User_Cbd implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;
	private String province;
	private String city;
	private String county;
	private String address;
	/**
	 * location is a single String beside the address parts; nothing here splits or parses it, so
	 * its layout is set entirely by whoever writes it.
	 */
	private String location;
	/**
	 * state is free text; any value, null included, is accepted.
	 */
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

	public String getLocation() {
		return this.location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
