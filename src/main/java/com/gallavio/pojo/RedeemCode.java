/*
 * The smallest bean here, two properties and nothing else: id as an Integer and uid as a String,
 * both null until set.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;

public class RedeemCode implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;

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

}
