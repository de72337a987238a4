/*
 * A four-property bean with no logic; sigen and state are free text, since the setters accept any
 * String, null or empty included, without checking, and the getters return exactly what was
 * stored.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;

public class TgSign implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;
	private String sigen;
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

	public String getSigen() {
		return this.sigen;
	}

	public void setSigen(String sigen) {
		this.sigen = sigen;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
