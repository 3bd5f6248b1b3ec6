/*
 * Pages through a film's pictures full screen, starting at the currentIndex extra. Each page is an
 * ImageView tagged with its position, and its picture request carries the same tag, so an async
 * result finds its page by tag. Pages still loading show a default image, and a page the pager has
 * already removed does not receive its result.
 */
package com.alnoren.ui.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldera.lib.command.GetImageRequest;
import com.weldera.lib.command.GetImageResponse;
import com.weldera.lib.model.ImageResult;
import com.weldera.lib.model.ImageType;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.model.Film;
import com.alnoren.util.DefaulImageUtil;

public class ShowPicsUI extends Activity implements GetImageResponse {
	private ViewPager mPager;
	private String[] mPics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pics);
		// Needs a Film extra under film; a null picture array gives zero pages.
		mPics = ((Film) getIntent().getSerializableExtra("film")).getPics();
		mPager = (ViewPager) findViewById(R.id.images_viewpager);
		mPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return mPics == null ? 0 : mPics.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are the ImageViews themselves, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ShowPicsUI.this);
				// Same Integer tag as the request, matched later by findViewWithTag.
				image.setTag(position);
				GetImageRequest request = new GetImageRequest();
				request.setGzip(false);
				request.setTag(position);
				// Each entry is a file name appended to a fixed base path.
				request.setUrl("http://www.cinema.example/upload/Images/MoviePic/" + mPics[position]);
				ImageResult imageResult = TaskManager.startLargeImageTask(request, ShowPicsUI.this);
				if (imageResult.isResultOK() && imageResult.getRetBitmap() != null) {
					image.setImageBitmap(imageResult.getRetBitmap());
				} else {
					image.setImageBitmap(DefaulImageUtil.getDefaultGridViewImage());
				}
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Defaults to the first picture when no index is given.
		mPager.setCurrentItem(getIntent().getIntExtra("currentIndex", 0));
	}

	@Override
	public void onImageRecvOK(ImageType imageType, Object tag, Bitmap bm, String path) {
		// Finds nothing once the page is destroyed, and the bitmap is then dropped.
		ImageView image = (ImageView) mPager.findViewWithTag(tag);
		if (image != null && bm != null) {
			image.setImageBitmap(bm);
		}
	}

	@Override
	public void onImageRecvError(ImageType imageType, Object tag, int retCode) {
	}
}
