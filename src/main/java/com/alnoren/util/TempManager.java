/*
 * Eager singleton that parses the cinema list shipped as a UTF-8 JSON asset.
 */
package com.alnoren.util;

import android.content.Context;

import com.alnoren.model.CinemaList;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class TempManager {

	private static TempManager manager = new TempManager();

	public static TempManager getManager() {
		return manager;
	}

	/**
	 * 读取随安装包发布的影院列表
	 */
	public CinemaList getCinemaList(Context context) {
		try {
			// A missing asset or read failure yields null; the reader is closed even if Gson
			// throws, and Gson's unchecked parse errors still reach the caller.
			Reader reader = new InputStreamReader(context.getAssets().open("cinema_list.json"), "UTF-8");
			try {
				return new Gson().fromJson(reader, CinemaList.class);
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
