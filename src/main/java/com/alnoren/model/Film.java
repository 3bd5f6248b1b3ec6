/*
 * Serializable description of one film: identifiers, names, people, descriptive text, media
 * references and a list of MovieSession entries, exposed through plain accessors that neither
 * validate nor copy. It is the payload type for FilmList, which holds an array of films, and for
 * FilmDeitalResult, which holds a single film.
 */
package com.alnoren.model;

import java.io.Serializable;
import java.util.List;

public class Film implements Serializable {

	/**
	 * Fixed so that serialized Film objects stay readable across compatible class changes;
	 * changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -1692600172838688558L;

	private String MovieVistaId;
	private String MovieName;// 电影名称
	private String MovieEnName;// 电影片名英文名
	private String ShortCode;
	/**
	 * Stored as an int with no unit conversion here; it is 0 when never set.
	 */
	private int MovieLength;
	private String Cover;
	private String VistaId;
	private String Director;// 导演
	private String Starring;// 主演
	private String Language;
	private String Version;
	private String Clip;
	private String Introduction;// 影片简介
	private String MovieCategory;
	/**
	 * getPics and setPics pass the same array reference, so callers share it and can change its
	 * elements; null is accepted.
	 */
	private String[] Pics;
	/**
	 * Kept as a String; no date parsing or format check happens in this class.
	 */
	private String ReleaseDate;
	/**
	 * Serializing a Film also serializes this list, which works only if the list's runtime class
	 * and its elements are serializable; a null list is written as null.
	 */
	private List<MovieSession> MovieSessions;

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

	public String getShortCode() {
		return ShortCode;
	}

	public void setShortCode(String shortCode) {
		ShortCode = shortCode;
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

	public String getVistaId() {
		return VistaId;
	}

	public void setVistaId(String vistaId) {
		VistaId = vistaId;
	}

	public String getDirector() {
		return Director;
	}

	public void setDirector(String director) {
		Director = director;
	}

	public String getStarring() {
		return Starring;
	}

	public void setStarring(String starring) {
		Starring = starring;
	}

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

	public String getMovieCategory() {
		return MovieCategory;
	}

	public void setMovieCategory(String movieCategory) {
		MovieCategory = movieCategory;
	}

	public String getReleaseDate() {
		return ReleaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		ReleaseDate = releaseDate;
	}

	public String getClip() {
		return Clip;
	}

	public void setClip(String clip) {
		Clip = clip;
	}

	public String[] getPics() {
		return Pics;
	}

	public void setPics(String[] pics) {
		Pics = pics;
	}

	public List<MovieSession> getMovieSessions() {
		return MovieSessions;
	}

	public void setMovieSessions(List<MovieSession> movieSessions) {
		MovieSessions = movieSessions;
	}
}
