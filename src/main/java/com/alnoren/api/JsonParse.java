/*
 * Turns JSON reply text into the app's model objects with one shared Gson instance. Each public
 * method hands its text and target class to the private generic helper, so malformed JSON comes
 * back as null instead of an exception. Callers such as the seat screen treat that null as a
 * failed request.
 */
package com.alnoren.api;

import com.alnoren.model.ActiveDetail;
import com.alnoren.model.ActiveList;
import com.alnoren.model.CinemaResult;
import com.alnoren.model.FilmDeitalResult;
import com.alnoren.model.FilmList;
import com.alnoren.model.GoodsList;
import com.alnoren.model.LocationCinemaList;
import com.alnoren.model.MovieSessionList;
import com.alnoren.model.OrderDataResult;
import com.alnoren.model.OrderDetailResult;
import com.alnoren.model.OrderLogList;
import com.alnoren.model.PayLogList;
import com.alnoren.model.ResponseResult;
import com.alnoren.model.TheatreResult;
import com.alnoren.model.UserInfoResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonParse {

	/**
	 * One Gson instance serves all calls; Gson instances can be shared across threads.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * Catches only JsonParseException, which covers Gson's syntax errors; other runtime exceptions
	 * still reach the caller.
	 */
	private static <T> T parse(String json, Class<T> type) {
		try {
			return GSON.fromJson(json, type);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/**
	 * Used for replies that carry only a code and a message, such as the order-cancel reply in the
	 * seat screen.
	 */
	public static ResponseResult parseCommonResponse(String json) {
		return parse(json, ResponseResult.class);
	}

	public static LocationCinemaList parseLocationCinemaList(String json) {
		return parse(json, LocationCinemaList.class);
	}

	public static CinemaResult parseCinemaResult(String json) {
		return parse(json, CinemaResult.class);
	}

	public static UserInfoResult parseUserInfoResult(String json) {
		return parse(json, UserInfoResult.class);
	}

	public static OrderLogList parseOrderLogList(String json) {
		return parse(json, OrderLogList.class);
	}

	public static PayLogList parsePayLogList(String json) {
		return parse(json, PayLogList.class);
	}

	public static ActiveList parseActivityList(String json) {
		return parse(json, ActiveList.class);
	}

	public static ActiveDetail parseActiveDetail(String json) {
		return parse(json, ActiveDetail.class);
	}

	public static FilmList parseFilmList(String json) {
		return parse(json, FilmList.class);
	}

	public static FilmDeitalResult parseFilmDeitalResult(String json) {
		return parse(json, FilmDeitalResult.class);
	}

	public static MovieSessionList parseMovieSessionList(String json) {
		return parse(json, MovieSessionList.class);
	}

	/**
	 * Parses both the seat-map reply and the seat-locking reply in the seat screen.
	 */
	public static TheatreResult parseTheatreResult(String json) {
		return parse(json, TheatreResult.class);
	}

	public static OrderDataResult parseOrderDataResult(String json) {
		return parse(json, OrderDataResult.class);
	}

	public static OrderDetailResult parseOrderDetailResult(String json) {
		return parse(json, OrderDetailResult.class);
	}

	public static GoodsList parseGoodsList(String json) {
		return parse(json, GoodsList.class);
	}
}
