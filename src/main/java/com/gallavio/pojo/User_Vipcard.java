/*
 * A nine-property bean with no logic: seven Strings, the Integer id and one Date, each stored and
 * returned unchanged.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * renaming a field changes it.
 */
public class User_Vipcard implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;
	private String vid;
	/**
	 * discount, upgrade and consumetotal are Strings; nothing here parses them or updates one when
	 * another changes.
	 */
	private String discount;
	private String upgrade;
	private String consumetotal;
	private String type;
	private String state;
	/**
	 * Named getdate, so the accessors are getGetdate and setGetdate; the setter keeps the caller's
	 * Date reference.
	 */
	private Date getdate;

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

	public String getVid() {
		return this.vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getDiscount() {
		return this.discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getUpgrade() {
		return this.upgrade;
	}

	public void setUpgrade(String upgrade) {
		this.upgrade = upgrade;
	}

	public String getConsumetotal() {
		return this.consumetotal;
	}

	public void setConsumetotal(String consumetotal) {
		this.consumetotal = consumetotal;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getGetdate() {
		return this.getdate;
	}

	public void setGetdate(Date getdate) {
		this.getdate = getdate;
	}

}
