/*
 * Wraps a loaded bitmap; a null bitmap marks a failed load, and isResultOK reports exactly that.
 */
package com.weldera.lib.model;

import android.graphics.Bitmap;

public class ImageResult {
	private Bitmap retBitmap;

	public ImageResult(Bitmap retBitmap) {
		this.retBitmap = retBitmap;
	}

	public boolean isResultOK() {
		return retBitmap != null;
	}

	public Bitmap getRetBitmap() {
		return retBitmap;
	}
}
