package com.alnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.alnoren.api.Alnoren;
import com.alnoren.api.JsonParse;
import com.alnoren.model.LocationCinema;
import com.alnoren.model.ResponseResult;
import com.alnoren.model.TheatreResult;
import com.alnoren.model.UserInfoResult;
import com.weldera.lib.command.HttpDataRequest;
import com.weldera.lib.http.HttpEngine;

import org.junit.Rule;
import org.junit.Test;

/** The server replacement's rules, asked through the app's own requests (plain JVM: no Android class runs). */
public class ServerRulesTest {

	@Rule
	public final TestSupport.ServerRule rule = new TestSupport.ServerRule();

	private static String call(HttpDataRequest request) {
		HttpEngine engine = new HttpEngine();
		assertEquals(HttpEngine.HttpCode.OK, engine.execute(request));
		return engine.getResult();
	}

	private static int code(HttpDataRequest request) {
		return JsonParse.parseCommonResponse(call(request)).getCode();
	}

	private static UserInfoResult login(String userName, String pwd) {
		return JsonParse.parseUserInfoResult(call(Alnoren.checkUserPwd(userName, pwd)));
	}

	private static TheatreResult seats(String memberId, String seats) {
		TheatreResult order = JsonParse.parseTheatreResult(call(Alnoren.getTheatre("1001", "S104-0", memberId)));
		return JsonParse.parseTheatreResult(call(Alnoren.orderSeats(order.getData().getOrderId(), seats)));
	}

	@Test
	public void login() {
		UserInfoResult wrong = login("zhangming", "654321");
		assertNotEquals(0, wrong.getCode());
		assertNull(wrong.getData());
		assertEquals("M0001", login("zhangming", "123456").getData().getMemberId());
	}

	@Test
	public void orders() {
		TheatreResult a = seats("M0001", "0,0;0,1");
		assertEquals((55 + 2) * 2, a.getData().getAmount());
		assertNotEquals(0, seats("M0002", "0,1").getCode());
		String b = seats("M0002", "2,2").getData().getOrderId();

		assertNotEquals(0, code(Alnoren.completeOrder(b)));
		assertEquals(20, login("lihong", "654321").getData().getBalances());
		assertEquals(0, code(Alnoren.completeOrder(a.getData().getOrderId())));
		assertEquals(5000 - 114, login("zhangming", "123456").getData().getBalances());

		assertEquals(0, code(Alnoren.cancelOrder(b)));
		assertEquals(0, seats("M0001", "2,2").getCode());
	}

	@Test
	public void nearestCinema() {
		LocationCinema[] near = JsonParse.parseLocationCinemaList(call(Alnoren.getShortestDistanceCinema("39.98", "116.32"))).getData();
		assertEquals("1002", near[0].getVistaId());
		assertEquals("1001", near[1].getVistaId());
		assertEquals(0, JsonParse.parseLocationCinemaList(call(Alnoren.getShortestDistanceCinema("30.99", "103.62"))).getData().length);
	}

	@Test
	public void unknownIds() {
		assertNotEquals(0, code(Alnoren.getCinemaDetail("9999")));
		assertNotEquals(0, code(Alnoren.getFilm("HO9999")));
		assertNotEquals(0, code(Alnoren.getTheatre("1001", "S999-0", "M0001")));
		assertNotEquals(0, code(Alnoren.getTheatre("1001", "S104-0", "M9999")));
		assertNotEquals(0, code(Alnoren.getOrder("99999")));
	}
}
