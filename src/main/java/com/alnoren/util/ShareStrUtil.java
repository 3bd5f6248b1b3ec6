/*
 * Joins cinema, session time and movie name into one sentence, the time rendered by
 * CommonUtil.timestampToString with a year-month-day hour:minute pattern.
 */
package com.alnoren.util;

public class ShareStrUtil {

	/**
	 * 订单的分享内容
	 */
	public static String getShareContent(String movieName, String movieSessionTime, String cinemaName) {
		return "我在" + cinemaName + "订了" + CommonUtil.timestampToString(movieSessionTime, "yyyy年MM月dd日 HH:mm")
				+ "的《" + movieName + "》电影票，一起来看吧！";
	}
}
