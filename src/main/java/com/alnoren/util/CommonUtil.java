/*
 * Date formatting helpers for server timestamps and upcoming days, plus a phone-call launcher.
 */
package com.alnoren.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 时间戳（毫秒，如"/Date(1389600000000+0800)/"）转为指定格式的字符串
	 */
	public static String timestampToString(String timestamp, String format) {
		// Uses the first run of digits as epoch milliseconds, so the offset after it is ignored
		// and the device zone applies; text with no digits comes back unchanged.
		Matcher matcher = Pattern.compile("\\d+").matcher(timestamp);
		if (!matcher.find()) {
			return timestamp;
		}
		return new SimpleDateFormat(format).format(new Date(Long.parseLong(matcher.group())));
	}

	/**
	 * 今天起第index天的日期和星期
	 */
	public static String[] addDateString(int index) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, index);
		// Today and tomorrow get words; later days take a weekday name from DAY_OF_WEEK, which
		// starts at 1 for Sunday.
		String week = index == 0 ? "今天" : index == 1 ? "明天" : WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		return new String[] { new SimpleDateFormat("MM月dd日").format(calendar.getTime()), week };
	}

	public static void call(Context context, String tel) {
		// ACTION_CALL dials directly and needs the call-phone permission.
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
	}
}
