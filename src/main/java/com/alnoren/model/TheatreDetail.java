/*
 * Serializable bean carrying one order's session id, order id, price in cents, amount and theatre
 * layout, each set and read through plain accessors.
 */
package com.alnoren.model;

import java.io.Serializable;

public class TheatreDetail implements Serializable {

	private static final long serialVersionUID = -8263019832360263276L;
	private String UserSessionId;
	private String OrderId;
	/**
	 * Whole cents in an int, so there are no fractional cents, and the largest value, 2147483647,
	 * is about 21.47 million currency units.
	 */
	private int PriceInCents;
	private int Amount;
	private Theatre Theatre;

	public String getUserSessionId() {
		return UserSessionId;
	}

	public void setUserSessionId(String userSessionId) {
		UserSessionId = userSessionId;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public int getPriceInCents() {
		return PriceInCents;
	}

	public void setPriceInCents(int priceInCents) {
		PriceInCents = priceInCents;
	}

	public int getAmount() {
		return Amount;
	}

	public void setAmount(int amount) {
		Amount = amount;
	}

	public Theatre getTheatre() {
		return Theatre;
	}

	public void setTheatre(Theatre theatre) {
		Theatre = theatre;
	}
}
