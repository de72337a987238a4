/*
 * A nine-property bean with no logic; every value is a String except the Integer id, and each
 * setter stores what it is given without checks.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;

public class User_BankCard implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;
	/**
	 * bankcardno and bankno are Strings, so long digit runs keep their exact digits and any
	 * leading zeros; no format or checksum is tested here.
	 */
	private String bankcardno;
	private String bankname;
	private String address;
	private String bankno;
	private String realname;
	/**
	 * identity and realname are stored as given, and the getters return them in full with no
	 * masking.
	 */
	private String identity;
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

	public String getBankcardno() {
		return this.bankcardno;
	}

	public void setBankcardno(String bankcardno) {
		this.bankcardno = bankcardno;
	}

	public String getBankname() {
		return this.bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBankno() {
		return this.bankno;
	}

	public void setBankno(String bankno) {
		this.bankno = bankno;
	}

	public String getRealname() {
		return this.realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getIdentity() {
		return this.identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
