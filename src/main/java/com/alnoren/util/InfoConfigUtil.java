/*
 * Stores the cinema list and the selected cinema in SpDataConfig as Gson JSON and parses them
 * back. A read gives null when the stored string is empty or null; writing null stores the text
 * null, which also reads back as null.
 */
package com.alnoren.util;

import android.text.TextUtils;

import com.alnoren.model.Cinema;
import com.alnoren.model.CinemaList;
import com.alnoren.shareprefrence.SpDataConfig;
import com.google.gson.Gson;

public class InfoConfigUtil {

	private static final Gson GSON = new Gson();

	public static CinemaList ReadCinemaList() {
		String json = SpDataConfig.getCinemaList();
		return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, CinemaList.class);
	}

	public static void WriteCinemaList(CinemaList cinemaList) {
		SpDataConfig.setCinemaList(GSON.toJson(cinemaList));
	}

	public static Cinema ReadSelectCinema() {
		String json = SpDataConfig.getSelectCinema();
		return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, Cinema.class);
	}

	public static void WriteSelectCinema(Cinema cinema) {
		SpDataConfig.setSelectCinema(GSON.toJson(cinema));
	}
}
