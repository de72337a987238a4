package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;

public class User_Pioneer_Sigen implements D3biBasePojo,Serializable {
	// Fields

	private Integer id;
	private String uid;
	private String sigen;
	private String state;

	// Constructors

	/** full constructor */
	public User_Pioneer_Sigen(Integer id, String uid, String sigen,
			String state) {
		this.id = id;
		this.uid = uid;
		this.sigen = sigen;
		this.state = state;
	}

	/** default constructor */
	public User_Pioneer_Sigen() {
	}

	// Property accessors

	/**
	 * 编号
	 * 
	 * @return
	 */
	public Integer getId() {
		return this.id;
	}

	/**
	 * 编号
	 * 
	 * @param id
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * 用户id
	 * 
	 * @return
	 */
	public String getUid() {
		return this.uid;
	}

	/**
	 * 用户id
	 * 
	 * @param uid
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 密码
	 * 
	 * @return
	 */
	public String getSigen() {
		return this.sigen;
	}

	/**
	 * 密码
	 * 
	 * @param sigen
	 */
	public void setSigen(String sigen) {
		this.sigen = sigen;
	}

	/**
	 * 状态
	 * 
	 * @return
	 */
	public String getState() {
		return this.state;
	}

	/**
	 * 状态
	 * 
	 * @param state
	 */
	public void setState(String state) {
		this.state = state;
	}

}
