package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

public class User_Pioneer_Withdraw implements D3biBasePojo,Serializable {
	// Fields

	private Integer id;
	private String uid;
	private String before_money;
	private String after_money;
	private String withdraw_money;
	private String deduction_money;
	private String withdraw_bankcard;
	private Date withdraw_date;
	private String realname;
	private String bankno;
	private String identity;
	private String status;
	private String state;
	private Date receipt_date;
	private String receipt_note;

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
	 * 提现之前余额
	 * 
	 * @return
	 */
	public String getBefore_money() {
		return this.before_money;
	}

	/**
	 * 提现之前余额
	 * 
	 * @param beforeMoney
	 */
	public void setBefore_money(String beforeMoney) {
		this.before_money = beforeMoney;
	}

	/**
	 * 提现之后余额
	 * 
	 * @return
	 */
	public String getAfter_money() {
		return this.after_money;
	}

	/**
	 * 提现之后余额
	 * 
	 * @param afterMoney
	 */
	public void setAfter_money(String afterMoney) {
		this.after_money = afterMoney;
	}

	/**
	 * 当前提现金额
	 * 
	 * @return
	 */
	public String getWithdraw_money() {
		return this.withdraw_money;
	}

	/**
	 * 当前提现金额
	 * 
	 * @param withdrawMoney
	 */
	public void setWithdraw_money(String withdrawMoney) {
		this.withdraw_money = withdrawMoney;
	}

	/**
	 * 扣除税点金额
	 * 
	 * @return
	 */
	public String getDeduction_money() {
		return this.deduction_money;
	}

	/**
	 * 扣除税点金额
	 * 
	 * @param deductionMoney
	 */
	public void setDeduction_money(String deductionMoney) {
		this.deduction_money = deductionMoney;
	}

	/**
	 * 提现银行卡
	 * 
	 * @return
	 */
	public String getWithdraw_bankcard() {
		return this.withdraw_bankcard;
	}

	/**
	 * 提现银行卡
	 * 
	 * @param withdrawBankcard
	 */
	public void setWithdraw_bankcard(String withdrawBankcard) {
		this.withdraw_bankcard = withdrawBankcard;
	}

	/**
	 * 提现时间
	 * 
	 * @return
	 */
	public Date getWithdraw_date() {
		return this.withdraw_date;
	}

	/**
	 * 提现时间
	 * 
	 * @param withdrawDate
	 */
	public void setWithdraw_date(Date withdrawDate) {
		this.withdraw_date = withdrawDate;
	}

	/**
	 * 真实姓名
	 * 
	 * @return
	 */
	public String getRealname() {
		return this.realname;
	}

	/**
	 * 真实姓名
	 * 
	 * @param realname
	 */
	public void setRealname(String realname) {
		this.realname = realname;
	}

	/**
	 * 银行卡号
	 * 
	 * @return
	 */
	public String getBankno() {
		return this.bankno;
	}

	/**
	 * 银行卡号
	 * 
	 * @param bankno
	 */
	public void setBankno(String bankno) {
		this.bankno = bankno;
	}

	/**
	 * 身份证
	 * 
	 * @return
	 */
	public String getIdentity() {
		return this.identity;
	}

	/**
	 * 身份证
	 * 
	 * @param identity
	 */
	public void setIdentity(String identity) {
		this.identity = identity;
	}

	/**
	 * 审核状态1、未审核 2、已审核3、审核拒绝
	 * 
	 * @return
	 */
	public String getStatus() {
		return this.status;
	}

	/**
	 * 审核状态1、未审核 2、已审核3、审核拒绝
	 * 
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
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

	/**
	 * 到账时间
	 * 
	 * @return
	 */
	public Date getReceipt_date() {
		return this.receipt_date;
	}

	/**
	 * 到账时间
	 * 
	 * @param receiptDate
	 */
	public void setReceipt_date(Date receiptDate) {
		this.receipt_date = receiptDate;
	}

	/**
	 * 到账备注
	 * 
	 * @return
	 */
	public String getReceipt_note() {
		return this.receipt_note;
	}

	/**
	 * 到账备注
	 * 
	 * @param receiptNote
	 */
	public void setReceipt_note(String receiptNote) {
		this.receipt_note = receiptNote;
	}

}
