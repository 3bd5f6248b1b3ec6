/*
 * Shows one image full screen from the URL in the src extra. The loader may return a bitmap at
 * once; otherwise a default image shows until the async callback delivers the real one, and a
 * failed load keeps the default.
 */
package com.alnoren.ui.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.weldera.lib.command.GetImageRequest;
import com.weldera.lib.command.GetImageResponse;
import com.weldera.lib.model.ImageResult;
import com.weldera.lib.model.ImageType;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.util.DefaulImageUtil;

public class ShowPicUI extends Activity implements GetImageResponse {
	private ImageView mImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pic);
		mImage = (ImageView) findViewById(R.id.iv_icon);
		GetImageRequest request = new GetImageRequest();
		request.setGzip(false);
		request.setUrl(getIntent().getStringExtra("src"));
		ImageResult imageResult = TaskManager.startLargeImageTask(request, this);
		// Needs both a good result and a bitmap; otherwise the default image holds the place.
		if (imageResult.isResultOK() && imageResult.getRetBitmap() != null) {
			mImage.setImageBitmap(imageResult.getRetBitmap());
		} else {
			mImage.setImageBitmap(DefaulImageUtil.getDefaultGridViewImage());
		}
	}

	@Override
	public void onImageRecvOK(ImageType imageType, Object tag, Bitmap bm, String path) {
		// A null bitmap leaves the current image in place.
		if (bm != null) {
			mImage.setImageBitmap(bm);
		}
	}

	/**
	 * Errors leave the default image showing.
	 */
	@Override
	public void onImageRecvError(ImageType imageType, Object tag, int retCode) {
	}
}
