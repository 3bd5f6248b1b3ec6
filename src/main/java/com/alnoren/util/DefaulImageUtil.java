/*
 * Lazily builds three default bitmaps, each drawn once from its drawable resource by createBitmap
 * and then kept in a static field. Every later call returns that same Bitmap object, so all
 * callers share it and must not recycle it or draw onto it.
 */
package com.alnoren.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.alnoren.AlnorenApplication;
import com.alnoren.R;

public class DefaulImageUtil {

	private static Bitmap mActivityListImage;
	private static Bitmap mGridViewImage;
	private static Bitmap mGoodsIcon;

	public static Bitmap getDefaultActivityListImage() {
		if (mActivityListImage == null) {
			mActivityListImage = createBitmap(R.drawable.active_default_image);
		}
		return mActivityListImage;
	}

	public static Bitmap getDefaultGridViewImage() {
		if (mGridViewImage == null) {
			mGridViewImage = createBitmap(R.drawable.gallery_default_image);
		}
		return mGridViewImage;
	}

	public static Bitmap getDefaultGoodsIcon() {
		if (mGoodsIcon == null) {
			mGoodsIcon = createBitmap(R.drawable.default_goods);
		}
		return mGoodsIcon;
	}

	private static Bitmap createBitmap(int resId) {
		Drawable drawable = AlnorenApplication.getInstance().getResources().getDrawable(resId);
		// Sized by the drawable's intrinsic width and height, so a drawable that reports none (-1)
		// makes Bitmap.createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
