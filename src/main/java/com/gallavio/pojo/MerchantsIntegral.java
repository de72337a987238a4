package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

public class MerchantsIntegral implements D3biBasePojo,Serializable {
	// Fields

	private Integer id;
	private String mid;
	private String integral;
	private Date sysdate;
	private Date add_date;
	private String add_integral;
	private String state;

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
	 * 商户名称
	 * 
	 * @return
	 */
	public String getMid() {
		return this.mid;
	}

	/**
	 * 商户名称
	 * 
	 * @param mid
	 */
	public void setMid(String mid) {
		this.mid = mid;
	}

	/**
	 * 积分总数
	 * 
	 * @return
	 */
	public String getIntegral() {
		return this.integral;
	}

	/**
	 * 积分总数
	 * 
	 * @param integral
	 */
	public void setIntegral(String integral) {
		this.integral = integral;
	}

	/**
	 * 系统时间
	 * 
	 * @return
	 */
	public Date getSysdate() {
		return this.sysdate;
	}

	/**
	 * 系统时间
	 * 
	 * @param sysdate
	 */
	public void setSysdate(Date sysdate) {
		this.sysdate = sysdate;
	}

	/**
	 * 积分分配时间
	 * 
	 * @return
	 */
	public Date getAdd_date() {
		return this.add_date;
	}

	/**
	 * 积分分配时间
	 * 
	 * @param addDate
	 */
	public void setAdd_date(Date addDate) {
		this.add_date = addDate;
	}

	/**
	 * 本次数量
	 * 
	 * @return
	 */
	public String getAdd_integral() {
		return this.add_integral;
	}

	/**
	 * 本次数量
	 * 
	 * @param addIntegral
	 */
	public void setAdd_integral(String addIntegral) {
		this.add_integral = addIntegral;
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
