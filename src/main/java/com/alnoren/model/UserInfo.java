/*
 * Profile of the signed-in member as stored by UserDBHelper, each field matching one column of its
 * table; the personal screen shows the balance and points with unit suffixes.
 */
package com.alnoren.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1094454086530347625L;

	private String MemberId;
	private String UserName;
	private String Name;
	private String CardNo;
	/**
	 * Balances and Integration are ints, matching the INTEGER columns read back with getInt.
	 */
	private int Balances;
	private int Integration;

	public String getMemberId() {
		return MemberId;
	}

	public void setMemberId(String memberId) {
		MemberId = memberId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public int getBalances() {
		return Balances;
	}

	public void setBalances(int balances) {
		Balances = balances;
	}

	public int getIntegration() {
		return Integration;
	}

	public void setIntegration(int integration) {
		Integration = integration;
	}
}
