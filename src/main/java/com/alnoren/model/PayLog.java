/*
 * Serializable entry of a payment history whose order references, member card number, total and
 * added time are all Strings; PayLogList carries an array of these. Because TotalMoney is a
 * String, callers must parse it before any arithmetic and must cope with null or non-numeric text.
 */
package com.alnoren.model;

import java.io.Serializable;

public class PayLog implements Serializable {
	private static final long serialVersionUID = 6711793998573679444L;
	private String OrderId;
	private String OrderNo;
	private String MemberCardNo;
	private String TotalMoney;
	private String AddTime;

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getMemberCardNo() {
		return MemberCardNo;
	}

	public void setMemberCardNo(String memberCardNo) {
		MemberCardNo = memberCardNo;
	}

	public String getTotalMoney() {
		return TotalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		TotalMoney = totalMoney;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

}
