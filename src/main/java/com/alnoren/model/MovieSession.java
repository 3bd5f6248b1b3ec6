/*
 * Serializable record for one screening of a film at a cinema, carrying identifiers, film text,
 * date and screen details, and price, with accessors that read and write fields directly. Film
 * keeps a List of these and MovieSessionList an array, so the same type travels both nested and as
 * a response payload. Some film details are repeated here instead of referring to a Film, so the
 * two copies can differ.
 */
package com.alnoren.model;

import java.io.Serializable;

public class MovieSession implements Serializable {
    /**
     * Fixed so that stored sessions stay deserializable across compatible class changes; changing
     * it breaks reading earlier serialized forms.
     */
    private static final long serialVersionUID = 4972955050358737040L;

    /**
     * SessionId, CinemaId and MovieVistaId are plain Strings; Film also has a MovieVistaId, and
     * nothing here checks that the two match.
     */
    private String SessionId;
    private String CinemaId;
    private String MovieVistaId;
    private String MovieName;
    private String MovieEnName;
    /**
     * Kept as a raw String; this class neither parses nor checks its format.
     */
    private String DtmDate;
    private String ScreenName;
    private String Language;
    private String Starring;
    private int Period;
    private String Version;
    private String TicketTypeCode;
    /**
     * A whole int with no fractional part; the class converts nothing and accepts any int value,
     * including negative ones.
     */
    private int PriceInCents;
    private int MovieLength;
    private String MovieCategory;
    private String Cover;

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(String cinemaId) {
        CinemaId = cinemaId;
    }

    public String getMovieVistaId() {
        return MovieVistaId;
    }

    public void setMovieVistaId(String movieVistaId) {
        MovieVistaId = movieVistaId;
    }

    public String getMovieName() {
        return MovieName;
    }

    public void setMovieName(String movieName) {
        MovieName = movieName;
    }

    public String getMovieEnName() {
        return MovieEnName;
    }

    public void setMovieEnName(String movieEnName) {
        MovieEnName = movieEnName;
    }

    public String getDtmDate() {
        return DtmDate;
    }

    public void setDtmDate(String dtmDate) {
        DtmDate = dtmDate;
    }

    public String getScreenName() {
        return ScreenName;
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public int getPeriod() {
        return Period;
    }

    public void setPeriod(int period) {
        Period = period;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getTicketTypeCode() {
        return TicketTypeCode;
    }

    public void setTicketTypeCode(String ticketTypeCode) {
        TicketTypeCode = ticketTypeCode;
    }

    public int getPriceInCents() {
        return PriceInCents;
    }

    public void setPriceInCents(int priceInCents) {
        PriceInCents = priceInCents;
    }

    public int getMovieLength() {
        return MovieLength;
    }

    public void setMovieLength(int movieLength) {
        MovieLength = movieLength;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public String getStarring() {
        return Starring;
    }

    public void setStarring(String starring) {
        Starring = starring;
    }

    public String getMovieCategory() {
        return MovieCategory;
    }

    public void setMovieCategory(String movieCategory) {
        MovieCategory = movieCategory;
    }

}
