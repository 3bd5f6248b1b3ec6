// Replacement for the cinema's server (the real one is not available here): a small JDK HTTP server
// that answers the calls of com.alnoren.api.Alnoren from the data in /alnoren-server.json, state in memory.
package com.alnoren.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AlnorenServer {

	private static final int DAYS = 7;

	private final HttpServer server;
	private final JsonObject data;
	private final Map<String, JsonObject> cinemas = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> films = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> members = new HashMap<String, JsonObject>();
	private final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	private final Map<String, Order> orders = new HashMap<String, Order>();
	private final int serviceFee;
	private int orderSeq = 0;

	private static class Session {
		JsonObject json;
		int day, rows, columns;
		Map<String, String> taken = new HashMap<String, String>();
	}

	private static class Order {
		String id, userSessionId, memberId, vistaOrderId, transactionId;
		Session session;
		JsonObject cinema;
		List<String> seats = new ArrayList<String>();
		int goodsAmount, status;
		long created = System.currentTimeMillis();
	}

	private AlnorenServer(int port) throws IOException {
		data = new Gson().fromJson(new InputStreamReader(AlnorenServer.class.getResourceAsStream("/alnoren-server.json"),
				StandardCharsets.UTF_8), JsonObject.class);
		serviceFee = data.get("ServiceFee").getAsInt();
		for (JsonElement e : data.getAsJsonArray("Cinemas")) {
			cinemas.put(str(e.getAsJsonObject().getAsJsonObject("Info"), "VistaId"), e.getAsJsonObject());
		}
		for (JsonElement e : data.getAsJsonArray("Films")) {
			films.put(str(e.getAsJsonObject(), "MovieVistaId"), e.getAsJsonObject());
		}
		for (JsonElement e : data.getAsJsonArray("Members")) {
			members.put(str(e.getAsJsonObject(), "MemberId"), e.getAsJsonObject());
		}
		for (int day = 0; day < DAYS; day++) {
			for (JsonElement e : data.getAsJsonArray("Sessions")) {
				addSession(e.getAsJsonObject(), day);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static AlnorenServer start(int port) {
		try {
			return new AlnorenServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getBaseUrl() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void addSession(JsonObject template, int day) {
		JsonObject film = films.get(str(template, "MovieVistaId"));
		JsonArray screen = cinemas.get(str(template, "CinemaId")).getAsJsonObject("Screens").getAsJsonArray(str(template, "ScreenName"));
		Session session = new Session();
		session.day = day;
		session.rows = screen.get(0).getAsInt();
		session.columns = screen.get(1).getAsInt();
		for (JsonElement seat : template.getAsJsonArray("Sold")) {
			session.taken.put(seat.getAsString(), "");
		}
		long time = LocalDate.now().plusDays(day).atTime(LocalTime.parse(str(template, "Time")))
				.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		JsonObject json = new JsonObject();
		json.addProperty("SessionId", str(template, "Id") + "-" + day);
		json.addProperty("CinemaId", str(template, "CinemaId"));
		json.addProperty("DtmDate", String.valueOf(time));
		json.addProperty("ScreenName", str(template, "ScreenName"));
		json.addProperty("TicketTypeCode", "0001");
		json.add("PriceInCents", template.get("PriceInCents"));
		for (String key : new String[] {"MovieVistaId", "MovieName", "MovieEnName", "Language", "Starring", "Version",
				"MovieLength", "MovieCategory", "Cover"}) {
			json.add(key, film.get(key));
		}
		session.json = json;
		sessions.put(str(json, "SessionId"), session);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		readParams(exchange.getRequestURI().getRawQuery(), params);
		readParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		JsonObject answer;
		try {
			answer = answer(exchange.getRequestURI().getPath().substring(1), params);
		} catch (NumberFormatException | NullPointerException e) {
			answer = reply(1, "参数错误");
		}
		byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void readParams(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private JsonObject answer(String path, Map<String, String> p) {
		JsonObject cinema = cinemas.get(p.get("cinemaId"));
		JsonObject member = members.get(p.get("memberId"));
		Order order = orders.get(p.get("orderId"));
		switch (path) {
		case "cinema/detail":
			return cinema == null ? reply(1, "影院不存在") : ok(cinema.get("Info"));
		case "cinema/nearest":
			return nearest(Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude")));
		case "member/login":
			for (JsonObject m : members.values()) {
				if (str(m, "UserName").equals(p.get("userName")) && str(m, "Password").equals(p.get("password"))) {
					return ok(userInfo(m));
				}
			}
			return reply(1, "用户名或密码错误");
		case "member/orders":
			return member == null ? reply(1, "会员不存在") : page(member.getAsJsonArray("OrderLogs"), p);
		case "member/recharges":
			return member == null ? reply(1, "会员不存在") : page(member.getAsJsonArray("RechargeLogs"), p);
		case "activity/list":
			return activities(p.get("cityId"), Integer.parseInt(p.get("type")));
		case "activity/detail":
			for (JsonElement e : data.getAsJsonArray("Activities")) {
				if (e.getAsJsonObject().get("ACId").getAsInt() == Integer.parseInt(p.get("id"))) {
					return ok(e);
				}
			}
			return reply(1, "活动不存在");
		case "film/list":
			return cinema == null ? reply(1, "影院不存在") : filmList(p.get("cinemaId"), Integer.parseInt(p.get("pageSize")));
		case "film/detail":
			return films.containsKey(p.get("movieVistaId")) ? ok(films.get(p.get("movieVistaId"))) : reply(1, "影片不存在");
		case "session/list":
			return cinema == null ? reply(1, "影院不存在") : sessionList(p.get("cinemaId"), p.get("movieVistaId"), Integer.parseInt(p.get("dayIndex")));
		case "goods/list":
			return cinema == null ? reply(1, "影院不存在") : ok(cinema.get("Goods"));
		case "goods/note":
			return cinema == null ? reply(1, "影院不存在") : reply(0, str(cinema, "GoodsNote"));
		case "order/create":
			return createOrder(cinema, sessions.get(p.get("sessionId")), member, p.get("memberId"));
		case "order/seats":
			return order == null || order.status != 0 ? reply(1, "订单不存在或已结束") : orderSeats(order, p.get("seats"));
		case "order/goods":
			return order == null || order.status != 0 ? reply(1, "订单不存在或已结束") : addGoods(order, p.get("goodsNo"), Integer.parseInt(p.get("num")));
		case "order/complete":
			return order == null || order.status != 0 ? reply(1, "订单不存在或已结束") : completeOrder(order);
		case "order/cancel":
			if (order == null || order.status != 0) {
				return reply(1, "订单不存在或已结束");
			}
			order.session.taken.values().removeIf(order.id::equals);
			order.status = 2;
			return ok(null);
		case "order/detail":
			return order == null ? reply(1, "订单不存在") : ok(orderDetail(order));
		default:
			return null;
		}
	}

	private JsonObject nearest(double latitude, double longitude) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject cinema : cinemas.values()) {
			double distance = distance(latitude, longitude, cinema.get("Latitude").getAsDouble(), cinema.get("Longitude").getAsDouble());
			if (distance <= data.get("NearbyKm").getAsDouble()) {
				JsonObject item = new JsonObject();
				for (String key : new String[] {"VistaId", "CinemaName", "CityId"}) {
					item.add(key, cinema.getAsJsonObject("Info").get(key));
				}
				item.addProperty("Distance", Math.round(distance * 1000));
				found.add(item);
			}
		}
		found.sort(Comparator.comparingLong(item -> item.get("Distance").getAsLong()));
		return ok(toArray(found));
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static JsonObject userInfo(JsonObject member) {
		JsonObject info = new JsonObject();
		for (String key : new String[] {"MemberId", "UserName", "Name", "CardNo", "Balances", "Integration"}) {
			info.add(key, member.get(key));
		}
		return info;
	}

	private static JsonObject page(JsonArray logs, Map<String, String> p) {
		int size = Integer.parseInt(p.get("pageSize"));
		int from = (Integer.parseInt(p.get("pageIndex")) - 1) * size;
		JsonArray result = new JsonArray();
		for (int i = Math.max(from, 0); i < logs.size() && i < from + size; i++) {
			result.add(logs.get(i));
		}
		return ok(result);
	}

	private JsonObject activities(String cityId, int type) {
		boolean knownCity = false;
		for (JsonObject cinema : cinemas.values()) {
			knownCity |= str(cinema.getAsJsonObject("Info"), "CityId").equals(cityId);
		}
		if (!knownCity) {
			return reply(1, "城市不存在");
		}
		JsonArray result = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("Activities")) {
			if (str(e.getAsJsonObject(), "CityId").equals(cityId) && e.getAsJsonObject().get("Type").getAsInt() == type) {
				result.add(e);
			}
		}
		return ok(result);
	}

	private JsonObject filmList(String cinemaId, int pageSize) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonObject film : films.values()) {
			for (Session session : sessions.values()) {
				if (str(session.json, "CinemaId").equals(cinemaId) && str(session.json, "MovieVistaId").equals(str(film, "MovieVistaId"))) {
					JsonObject brief = film.deepCopy();
					brief.remove("Pics");
					result.add(brief);
					break;
				}
			}
		}
		return ok(toArray(result.subList(0, Math.min(pageSize, result.size()))));
	}

	private JsonObject sessionList(String cinemaId, String movieVistaId, int day) {
		if (!"all".equals(movieVistaId) && !films.containsKey(movieVistaId)) {
			return reply(1, "影片不存在");
		}
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (Session session : sessions.values()) {
			if (session.day == day && str(session.json, "CinemaId").equals(cinemaId)
					&& ("all".equals(movieVistaId) || str(session.json, "MovieVistaId").equals(movieVistaId))) {
				result.add(session.json);
			}
		}
		result.sort(Comparator.comparingLong(json -> Long.parseLong(str(json, "DtmDate"))));
		return ok(toArray(result));
	}

	private JsonObject createOrder(JsonObject cinema, Session session, JsonObject member, String memberId) {
		if (cinema == null || session == null || !str(session.json, "CinemaId").equals(str(cinema.getAsJsonObject("Info"), "VistaId"))) {
			return reply(1, "场次不存在");
		}
		if (member == null) {
			return reply(1, "会员不存在");
		}
		Order order = new Order();
		order.id = String.valueOf(++orderSeq + 10000);
		order.userSessionId = UUID.randomUUID().toString().replace("-", "");
		order.memberId = memberId;
		order.session = session;
		order.cinema = cinema.getAsJsonObject("Info");
		orders.put(order.id, order);
		return ok(theatreDetail(order));
	}

	private JsonObject orderSeats(Order order, String seats) {
		Session session = order.session;
		List<String> chosen = new ArrayList<String>();
		for (String seat : seats == null ? new String[0] : seats.split(";")) {
			String[] rc = seat.trim().split(",");
			if (rc.length != 2) {
				return reply(2, "座位无效");
			}
			int row = Integer.parseInt(rc[0].trim()), column = Integer.parseInt(rc[1].trim());
			String key = row + "," + column;
			String holder = session.taken.get(key);
			if (row < 0 || row >= session.rows || column < 0 || column >= session.columns || chosen.contains(key)
					|| holder != null && !holder.equals(order.id)) {
				return reply(2, "所选座位已被占用，请重新选座");
			}
			chosen.add(key);
		}
		if (chosen.isEmpty()) {
			return reply(2, "请选择座位");
		}
		session.taken.values().removeIf(order.id::equals);
		for (String key : chosen) {
			session.taken.put(key, order.id);
		}
		order.seats = chosen;
		return ok(theatreDetail(order));
	}

	private JsonObject addGoods(Order order, String goodsNo, int num) {
		for (JsonElement e : cinemas.get(str(order.cinema, "VistaId")).getAsJsonArray("Goods")) {
			if (str(e.getAsJsonObject(), "GoodsNo").equals(goodsNo) && num > 0) {
				order.goodsAmount += Integer.parseInt(str(e.getAsJsonObject(), "Price")) * num / 100;
				return ok(null);
			}
		}
		return reply(1, "商品不存在");
	}

	private JsonObject completeOrder(Order order) {
		if (order.seats.isEmpty()) {
			return reply(3, "请先选择座位");
		}
		JsonObject member = members.get(order.memberId);
		int balance = member.get("Balances").getAsInt();
		if (balance < amount(order)) {
			return reply(4, "会员卡余额不足，请充值后再购票");
		}
		member.addProperty("Balances", balance - amount(order));
		order.status = 1;
		order.vistaOrderId = "6" + order.id;
		order.transactionId = "T" + order.id;
		JsonObject log = new JsonObject();
		JsonObject detail = orderDetail(order);
		for (String key : new String[] {"VistaOrderId", "MovieVistaId", "CinemaId", "CinemaName", "MovieName",
				"MovieSessionTime", "Qty", "SeatInfo", "CreteTime"}) {
			log.add(key, detail.get(key));
		}
		log.addProperty("OrderId", order.id);
		log.addProperty("Amount", String.valueOf(amount(order)));
		log.addProperty("STATUS", "已完成");
		JsonArray logs = new JsonArray();
		logs.add(log);
		logs.addAll(member.getAsJsonArray("OrderLogs"));
		member.add("OrderLogs", logs);
		JsonObject result = new JsonObject();
		result.addProperty("VistaOrderId", order.vistaOrderId);
		result.addProperty("TransactionId", order.transactionId);
		result.addProperty("BookId", order.id);
		return ok(result);
	}

	private int price(Order order) {
		return order.session.json.get("PriceInCents").getAsInt();
	}

	private int amount(Order order) {
		return (price(order) / 100 + serviceFee) * order.seats.size() + order.goodsAmount;
	}

	private JsonObject theatreDetail(Order order) {
		Session session = order.session;
		JsonArray rows = new JsonArray();
		for (int r = 1; r <= session.rows; r++) {
			JsonArray seats = new JsonArray();
			for (int c = 1; c <= session.columns; c++) {
				JsonObject position = new JsonObject();
				position.addProperty("RowIndex", session.rows - r);
				position.addProperty("ColumnIndex", session.columns - c);
				position.addProperty("AreaNumber", 1);
				JsonObject seat = new JsonObject();
				seat.addProperty("Id", String.valueOf(c));
				seat.addProperty("Status", session.taken.containsKey((session.rows - r) + "," + (session.columns - c)) ? 1 : 0);
				seat.add("Position", position);
				seats.add(seat);
			}
			JsonObject row = new JsonObject();
			row.addProperty("PhysicalName", String.valueOf(r));
			row.add("Seats", seats);
			rows.add(row);
		}
		JsonObject area = new JsonObject();
		area.addProperty("Number", 1);
		area.addProperty("AreaCategoryCode", "0000000001");
		area.addProperty("Description", "普通区");
		area.addProperty("NumberOfSeats", session.rows * session.columns);
		area.addProperty("Height", session.rows);
		area.addProperty("Width", session.columns);
		area.add("Rows", rows);
		JsonArray areas = new JsonArray();
		areas.add(area);
		JsonObject theatre = new JsonObject();
		theatre.add("Areas", areas);
		JsonObject detail = new JsonObject();
		detail.addProperty("UserSessionId", order.userSessionId);
		detail.addProperty("OrderId", order.id);
		detail.addProperty("PriceInCents", price(order));
		detail.addProperty("Amount", amount(order));
		detail.add("Theatre", theatre);
		return detail;
	}

	private JsonObject orderDetail(Order order) {
		Session session = order.session;
		List<String> seatInfo = new ArrayList<String>();
		for (String key : order.seats) {
			String[] rc = key.split(",");
			seatInfo.add("第" + (session.rows - Integer.parseInt(rc[0])) + "排" + (session.columns - Integer.parseInt(rc[1])) + "列");
		}
		JsonObject json = new JsonObject();
		json.addProperty("Id", order.id);
		json.addProperty("BookId", order.id);
		json.addProperty("VistaOrderId", order.vistaOrderId);
		json.addProperty("TransactionId", order.transactionId);
		json.addProperty("UserSessionId", order.userSessionId);
		json.addProperty("MemberId", order.memberId);
		json.add("CinemaId", order.cinema.get("VistaId"));
		json.add("CinemaName", order.cinema.get("CinemaName"));
		json.add("MovieVistaId", session.json.get("MovieVistaId"));
		json.add("MovieName", session.json.get("MovieName"));
		json.add("MovieCover", session.json.get("Cover"));
		json.add("MovieSessionTime", session.json.get("DtmDate"));
		json.add("ScreenName", session.json.get("ScreenName"));
		json.addProperty("CreteTime", String.valueOf(order.created));
		json.addProperty("Qty", order.seats.size());
		json.addProperty("PriceInCents", price(order));
		json.addProperty("SeatInfo", String.join(",", seatInfo));
		json.addProperty("ServiceFees", serviceFee * order.seats.size());
		json.addProperty("Amount", amount(order));
		json.addProperty("HaveGoods", order.goodsAmount > 0);
		return json;
	}

	private static JsonArray toArray(List<JsonObject> items) {
		JsonArray array = new JsonArray();
		for (JsonObject item : items) {
			array.add(item);
		}
		return array;
	}

	private static String str(JsonObject json, String key) {
		return json.get(key).getAsString();
	}

	private static JsonObject ok(JsonElement data) {
		JsonObject answer = reply(0, "成功");
		answer.add("Data", data);
		return answer;
	}

	private static JsonObject reply(int code, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("Code", code);
		answer.addProperty("Message", message);
		return answer;
	}
}
