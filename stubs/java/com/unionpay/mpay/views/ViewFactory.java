// Stand-in for the UnionPay plug-in's drawable access (not available here): the pages' drawables from DrawableCache.
package com.unionpay.mpay.views;

import android.graphics.drawable.Drawable;

import com.unionpay.mpay.resource.DrawableCache;

final class ViewFactory {
	static DrawableCache cache;

	static Drawable getDrawable(int id) {
		return cache.getDrawable(id);
	}

	static Drawable getSizedDrawable(int id, int width, int height) {
		return cache.loadDrawable(id, width, height);
	}

	Drawable getDrawable(int id, int width, int height) {
		return getSizedDrawable(id, width, height);
	}

	Drawable getStateDrawable(int id, int width, int height) {
		return getSizedDrawable(id, width, height);
	}
}
