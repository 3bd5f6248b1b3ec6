/*
 * Builds the HTTP request descriptors for every server call. Each public method picks a path, a
 * numeric request tag and name/value parameters, and passes them to get or post, which both end in
 * request. Nothing is sent here: the returned HttpDataRequest can be run by
 * TaskManager.startHttpDataRequset, which hands the same tag back to the response callbacks. The
 * base URL is read again on every build, so changing the alnoren.api property redirects all later
 * requests; the tests use this to force failures.
 */
package com.alnoren.api;

import com.weldera.lib.Constants;
import com.weldera.lib.command.HttpDataRequest;
import com.weldera.lib.command.HttpTag;

public class Alnoren {

	/**
	 * Read on each call, never cached, so setting the property between requests takes effect at
	 * once; the default applies only while the property is unset.
	 */
	public static String getBaseUrl() {
		return System.getProperty("alnoren.api", "https://www.cinema.example/api/");
	}

	/**
	 * params are read in pairs: params[0] is a name, params[1] its value, and so on. An odd count
	 * makes the last name read one past the array end and throws ArrayIndexOutOfBoundsException.
	 */
	private static HttpDataRequest request(String path, int reqTag, String method, String... params) {
		HttpDataRequest request = new HttpDataRequest();
		request.setUrl(getBaseUrl() + path);
		request.setMethod(method);
		for (int i = 0; i < params.length; i += 2) {
			request.addParam(params[i], params[i + 1]);
		}
		// The tag comes back with the answer in TaskManager's callbacks, so a handler can tell
		// calls apart by reqTag.
		HttpTag tag = new HttpTag();
		tag.setReqTag(reqTag);
		request.setTag(tag);
		return request;
	}

	private static HttpDataRequest get(String path, int reqTag, String... params) {
		return request(path, reqTag, Constants.REQUEST_METHOD_GET, params);
	}

	private static HttpDataRequest post(String path, int reqTag, String... params) {
		return request(path, reqTag, Constants.REQUEST_METHOD_POST, params);
	}

	public static HttpDataRequest getCinemaDetail(String cinemaId) {
		return get("cinema/detail", 102, "cinemaId", cinemaId);
	}

	public static HttpDataRequest checkUserPwd(String userName, String pwd) {
		return post("member/login", 103, "userName", userName, "password", pwd);
	}

	public static HttpDataRequest getUserRecharge(String memberId, int pageIdx, int pageSize) {
		// Page 1 is tagged 105 and any other page index 106; pageIdx and pageSize are sent as
		// decimal strings, e.g. page 2 of 30 sends "2" and "30".
		return get("member/recharges", pageIdx == 1 ? 105 : 106, "memberId", memberId,
				"pageIndex", pageIdx + "", "pageSize", pageSize + "");
	}

	public static HttpDataRequest getUserOrder(String memberId, int pageIdx, int pageSize) {
		// Same paging scheme as recharges: tag 107 for page 1, 108 for any other page.
		return get("member/orders", pageIdx == 1 ? 107 : 108, "memberId", memberId,
				"pageIndex", pageIdx + "", "pageSize", pageSize + "");
	}

	public static HttpDataRequest getActivityList(String cityId, int type) {
		// The tag is derived from type, e.g. type 2 gives 110, and type itself is also sent as a
		// parameter.
		return get("activity/list", 108 + type, "cityId", cityId, "type", type + "");
	}

	public static HttpDataRequest getActivityDetail(int id) {
		return get("activity/detail", 112, "id", id + "");
	}

	public static HttpDataRequest getShortestDistanceCinema(String latitude, String longitude) {
		return get("cinema/nearest", 117, "latitude", latitude, "longitude", longitude);
	}

	public static HttpDataRequest getAllFilms(String cinemaId, String pageSize) {
		return get("film/list", 118, "cinemaId", cinemaId, "pageSize", pageSize);
	}

	public static HttpDataRequest getFilm(String movieVistaId) {
		return get("film/detail", 119, "movieVistaId", movieVistaId);
	}

	public static HttpDataRequest getMovieSession(String cinemaId, String movieVistaId, int dayIndex) {
		// dayIndex is sent as a decimal string, e.g. 0 becomes "0".
		return get("session/list", 120, "cinemaId", cinemaId, "movieVistaId", movieVistaId, "dayIndex", dayIndex + "");
	}

	public static HttpDataRequest getTheatre(String cinemaVistaId, String sessionId, String memberId) {
		// The cinemaVistaId argument goes out under the parameter name cinemaId.
		return post("order/create", 121, "cinemaId", cinemaVistaId, "sessionId", sessionId, "memberId", memberId);
	}

	public static HttpDataRequest orderSeats(String orderId, String seats) {
		// seats is sent unchanged as a single string, so its format is whatever the caller builds.
		return post("order/seats", 122, "orderId", orderId, "seats", seats);
	}

	public static HttpDataRequest completeOrder(String orderId) {
		return post("order/complete", 123, "orderId", orderId);
	}

	public static HttpDataRequest cancelOrder(String orderId) {
		return post("order/cancel", 124, "orderId", orderId);
	}

	public static HttpDataRequest getOrder(String orderId) {
		return get("order/detail", 125, "orderId", orderId);
	}

	public static HttpDataRequest getCinemaGoods(String cinemaId) {
		return get("goods/list", 130, "cinemaId", cinemaId);
	}

	public static HttpDataRequest goodAdd(String orderId, String goodsNo, String num) {
		return post("order/goods", 131, "orderId", orderId, "goodsNo", goodsNo, "num", num);
	}

	public static HttpDataRequest getCinemaGoodDesc(String cinemaId) {
		return get("goods/note", 132, "cinemaId", cinemaId);
	}
}
