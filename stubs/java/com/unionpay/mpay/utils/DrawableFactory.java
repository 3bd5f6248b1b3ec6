// Stand-in for the UnionPay plug-in's drawable builder (not available here): state lists, gradients and shapes.
package com.unionpay.mpay.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class DrawableFactory {

	public static Drawable createStateDrawable(Drawable normal, Drawable pressed, Drawable disabled, Drawable checked) {
		StateListDrawable d = new StateListDrawable();
		d.addState(new int[] {android.R.attr.state_pressed}, pressed);
		d.addState(new int[] {-android.R.attr.state_enabled}, disabled);
		d.addState(new int[] {android.R.attr.state_checked}, checked);
		d.addState(new int[0], normal);
		return d;
	}

	public static Drawable createGradientDrawable(int tileMode, int[] colors, float[] stops, float x, float y, float dx,
			float height) {
		GradientDrawable d = new GradientDrawable();
		d.setColors(colors, stops);
		return d;
	}

	public static Drawable createShapeDrawable(int color, int radius, float strokeWidth) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(Math.max(radius, 0));
		return d;
	}
}
