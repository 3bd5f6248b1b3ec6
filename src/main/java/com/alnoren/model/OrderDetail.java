/*
 * Serializable record of one placed order, holding its identifiers, cinema and film display text,
 * session and seat text, quantity and money amounts, member and session references, and a goods
 * flag. Every accessor reads or writes a single field with no checks, so totals are never
 * recomputed from quantity and price. OrderDetailResult carries one instance as its Data.
 */
package com.alnoren.model;

import java.io.Serializable;

public class OrderDetail implements Serializable {
    /**
     * Fixed so that earlier serialized OrderDetail objects stay readable; changing it makes them
     * fail to deserialize.
     */
    private static final long serialVersionUID = 8680466347623224644L;

    private String Id;
    private String MovieVistaId;
    private String VistaOrderId;
    private String TransactionId;
    private String CinemaName;
    private String MovieName;
    private String MovieCover;
    private String MovieSessionTime;
    private String ScreenName;
    /**
     * A String whose field name is kept as it stands; renaming the field would change the default
     * serialized form, so earlier serialized objects would no longer restore this value.
     */
    private String CreteTime;
    /**
     * Qty, PriceInCents, Amount and ServiceFees are separate ints, and nothing here computes one
     * from another, so a caller that changes Qty must update Amount itself if the two are to
     * agree.
     */
    private int Qty;
    private int PriceInCents;
    /**
     * All seat details sit in one String; this class neither splits it nor checks it against Qty.
     */
    private String SeatInfo;
    private int Amount;
    private int ServiceFees;
    private String MemberId;
    private String BookId;
    private String CinemaId;
    /**
     * A primitive boolean, so it is false when never set; its getter uses the is prefix,
     * isHaveGoods.
     */
    private boolean HaveGoods;
    private String TicketDescription;
    private String UserSessionId;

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

    public String getMovieVistaId() {
        return MovieVistaId;
    }

    public void setMovieVistaId(String movieVistaId) {
        MovieVistaId = movieVistaId;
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

    public String getMovieCover() {
        return MovieCover;
    }

    public void setMovieCover(String movieCover) {
        MovieCover = movieCover;
    }

    public String getMovieSessionTime() {
        return MovieSessionTime;
    }

    public void setMovieSessionTime(String movieSessionTime) {
        MovieSessionTime = movieSessionTime;
    }

    public String getScreenName() {
        return ScreenName;
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    public String getCreteTime() {
        return CreteTime;
    }

    public void setCreteTime(String creteTime) {
        CreteTime = creteTime;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public int getPriceInCents() {
        return PriceInCents;
    }

    public void setPriceInCents(int priceInCents) {
        PriceInCents = priceInCents;
    }

    public String getSeatInfo() {
        return SeatInfo;
    }

    public void setSeatInfo(String seatInfo) {
        SeatInfo = seatInfo;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public boolean isHaveGoods() {
        return HaveGoods;
    }

    public void setHaveGoods(boolean haveGoods) {
        HaveGoods = haveGoods;
    }

    public int getServiceFees() {
        return ServiceFees;
    }

    public void setServiceFees(int serviceFees) {
        ServiceFees = serviceFees;
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(String cinemaId) {
        CinemaId = cinemaId;
    }

    public String getTicketDescription() {
        return TicketDescription;
    }

    public void setTicketDescription(String ticketDescription) {
        TicketDescription = ticketDescription;
    }

    public String getUserSessionId() {
        return UserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        UserSessionId = userSessionId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
