/*
 * Serializable holder for three identifiers tied to a placed order, used as the Data of
 * OrderDataResult; the setters store values as given, and nothing in this class fills them in.
 */
package com.alnoren.model;

import java.io.Serializable;

public class OrderData implements Serializable {
	private static final long serialVersionUID = 444465674711959393L;

	/**
	 * 下单成功后的VistaOrderId
	 */
	private String VistaOrderId;
	/**
	 * 下单成功后的TransactionId
	 */
	private String TransactionId;

	/**
	 * 本地下单的唯一标识id
	 */
	private String BookId;

	public String getVistaOrderId() {
		return VistaOrderId;
	}

	public void setVistaOrderId(String vistaOrderId) {
		VistaOrderId = vistaOrderId;
	}

	public String getTransactionId() {
		return TransactionId;
	}

	public void setTransactionId(String transactionId) {
		TransactionId = transactionId;
	}

	public String getBookId() {
		return BookId;
	}

	public void setBookId(String bookId) {
		BookId = bookId;
	}
}
