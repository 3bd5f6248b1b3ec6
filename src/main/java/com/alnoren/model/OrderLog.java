/*
 * Serializable row of an order history list, holding order and film identifiers, cinema and film
 * names, session text, quantity, seats, amount, status and creation time, with direct accessors.
 * OrderLogList carries an array of these. Unlike OrderDetail, the amount here is a String, so code
 * that handles both types must convert between them.
 */
package com.alnoren.model;

import java.io.Serializable;

public class OrderLog implements Serializable {
	/**
	 * Fixed at 1L; changing it makes previously serialized OrderLog objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String OrderId;
	private String VistaOrderId;
	private String MovieVistaId;
	private String CinemaId;
	private String CinemaName;
	private String MovieName;
	/**
	 * A String, not this package's MovieSession class.
	 */
	private String MovieSession;
	private String MovieSessionTime;

	private int Qty;

	private String SeatInfo;

	/**
	 * A String rather than an int, so arithmetic needs parsing first, and a null or non-numeric
	 * value must be handled by the caller.
	 */
	private String Amount;

	/**
	 * Free text, with no set of allowed values checked here; the accessors keep the upper-case
	 * name as getSTATUS and setSTATUS.
	 */
	private String STATUS;

	private String CreteTime;

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getVistaOrderId() {
		return VistaOrderId;
	}

	public void setVistaOrderId(String vistaOrderId) {
		VistaOrderId = vistaOrderId;
	}

	public String getMovieVistaId() {
		return MovieVistaId;
	}

	public void setMovieVistaId(String movieVistaId) {
		MovieVistaId = movieVistaId;
	}

	public String getCinemaId() {
		return CinemaId;
	}

	public void setCinemaId(String cinemaId) {
		CinemaId = cinemaId;
	}

	public String getCinemaName() {
		return CinemaName;
	}

	public void setCinemaName(String cinemaName) {
		CinemaName = cinemaName;
	}

	public String getMovieName() {
		return MovieName;
	}

	public void setMovieName(String movieName) {
		MovieName = movieName;
	}

	public String getMovieSession() {
		return MovieSession;
	}

	public void setMovieSession(String movieSession) {
		MovieSession = movieSession;
	}

	public String getMovieSessionTime() {
		return MovieSessionTime;
	}

	public void setMovieSessionTime(String movieSessionTime) {
		MovieSessionTime = movieSessionTime;
	}

	public int getQty() {
		return Qty;
	}

	public void setQty(int qty) {
		Qty = qty;
	}

	public String getSeatInfo() {
		return SeatInfo;
	}

	public void setSeatInfo(String seatInfo) {
		SeatInfo = seatInfo;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getCreteTime() {
		return CreteTime;
	}

	public void setCreteTime(String creteTime) {
		CreteTime = creteTime;
	}

}
