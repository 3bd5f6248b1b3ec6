/*
 * Feeds Film items to a Gallery, each item a frame as wide as the screen less two margins. The
 * per-position isShows flags choose which of two containers is visible, so initShows must run
 * after the data list is set and before any getView, and setIsShows flips one position. Posters
 * are requested through TaskManager, tagged with the film's Vista id. Results that are not ready
 * at bind time arrive in onImageRecvOK, which finds the matching visible child and sets both image
 * views. Buy clicks go to the OnListener given to the constructor.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldera.lib.command.GetImageRequest;
import com.weldera.lib.command.GetImageResponse;
import com.weldera.lib.model.ImageResult;
import com.weldera.lib.model.ImageType;
import com.weldera.lib.task.TaskManager;
import com.weldera.lib.util.MobileUtil;
import com.alnoren.R;
import com.alnoren.model.Film;

public class FilmGalleryAdapter extends AbsGalleryAdapter<Film> implements GetImageResponse {
	
	private OnListener mListener;
	
	private int mWidth;
	
	private boolean[] isShows;
	
	public FilmGalleryAdapter(Context context, Gallery gallery, OnListener listener, int selectIdx) {
		mContext = context;
		mGallery = gallery;
		mListener = listener;
		// For example, a 720 px screen with a 30 px margin dimension gives 720 - 60 = 660 px.
		// getView uses this width for both the frame and its inflated child.
		mWidth = MobileUtil.getScreenWidthIntPx() - (int) context.getResources().getDimension(R.dimen.film_photo_w_margin)*2;
	}
	
	public int getWidth() {
		return mWidth;
	}
	
	public void initShows() {
		if (mDataList != null) {
			// One false flag per item, so every film starts with the first container shown. The
			// array keeps the size it had when this ran and stays null while mDataList is null.
			isShows = new boolean[mDataList.size()];
		}
	}
	
	public void setIsShows(int index, boolean isShow) {
		// The index must lie within the array made by initShows, and the change shows only after
		// getView binds that position again.
		isShows[index] = isShow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The inflated layout is wrapped in a FrameLayout so it can take Gallery.LayoutParams
			// of mWidth and be centred inside the frame.
			FrameLayout fl_container = new FrameLayout(mContext);
			Gallery.LayoutParams lp = new Gallery.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			fl_container.setLayoutParams(lp);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			View container = View.inflate(mContext, R.layout.gallery_film_item, null);
			fl_container.addView(container, params);

			convertView = fl_container;
			holder.iv_icon_3dimax = (ImageView) convertView.findViewById(R.id.iv_icon_3dimax);
			holder.ll_container_1 = (ViewGroup) convertView.findViewById(R.id.ll_container_1);
			holder.iv_icon_1 = (ImageView) convertView.findViewById(R.id.iv_icon_1);
			holder.tv_movieName_1 = (TextView) convertView.findViewById(R.id.tv_movieName_1);

			holder.ll_container_2 = (ViewGroup) convertView.findViewById(R.id.ll_container_2);
			holder.iv_icon_2 = (ImageView) convertView.findViewById(R.id.iv_icon_2);
			holder.btn_buy_film = (Button) convertView.findViewById(R.id.btn_buy_film);
			holder.tv_movieName_2 = (TextView) convertView.findViewById(R.id.tv_movieName_2);
			holder.tv_movieEnName_2 = (TextView) convertView.findViewById(R.id.tv_movieEnName_2);
			holder.tv_movieLength_2 = (TextView) convertView.findViewById(R.id.tv_movieLength_2);
			holder.tv_starring_2 = (TextView) convertView.findViewById(R.id.tv_starring_2);
			holder.tv_director_2 = (TextView) convertView.findViewById(R.id.tv_director_2);
			holder.tv_language_2 = (TextView) convertView.findViewById(R.id.tv_language_2);
			holder.tv_movieCategory_2 = (TextView) convertView.findViewById(R.id.tv_movieCategory_2);
			holder.tv_introduction_2 = (TextView) convertView.findViewById(R.id.tv_introduction_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Film item = mDataList.get(position);
		if (item != null) {
			// Trimmed, case-insensitive match, so " IMAX " also shows the badge.
			if (item.getVersion() != null && item.getVersion().trim().equalsIgnoreCase("imax")) {
				holder.iv_icon_3dimax.setVisibility(View.VISIBLE);
			} else {
				holder.iv_icon_3dimax.setVisibility(View.GONE);
			}
			// A false flag shows ll_container_1 and hides ll_container_2; a true flag does the
			// reverse.
			if (!isShows[position]) {
				holder.ll_container_1.setVisibility(View.VISIBLE);
				holder.ll_container_2.setVisibility(View.GONE);
			} else {
				holder.ll_container_1.setVisibility(View.GONE);
				holder.ll_container_2.setVisibility(View.VISIBLE);
			}
			
			// holder.id is set only when a cover exists. Otherwise both images are cleared so a
			// recycled view does not keep the previous film's poster.
			if (!TextUtils.isEmpty(item.getCover())) {
				holder.id = item.getMovieVistaId();

				setSingleImage(item, holder);
			} else {
				holder.iv_icon_1.setImageBitmap(null);
				holder.iv_icon_2.setImageBitmap(null);
			}
			
			holder.tv_movieName_1.setText(item.getMovieName());
			holder.tv_movieName_2.setText(item.getMovieName());
			
			// 英文名
			String movieEnName = item.getMovieEnName();
			if (!TextUtils.isEmpty(movieEnName)) {
				holder.tv_movieEnName_2.setVisibility(View.VISIBLE);
				holder.tv_movieEnName_2.setText(movieEnName);
			} else {
				holder.tv_movieEnName_2.setVisibility(View.GONE);
			}
			holder.tv_movieCategory_2.setText("类型：" + item.getMovieCategory());
			holder.tv_starring_2.setText("主演：" + item.getStarring());
			holder.tv_language_2.setText("语言：" + item.getLanguage());
			holder.tv_movieLength_2.setText("片长：" + item.getMovieLength() + "分钟");
			holder.tv_director_2.setText("导演：" + item.getDirector());
			holder.tv_introduction_2.setText("剧情：" + item.getIntroduction());
			
			// A new listener is attached on every bind and captures the final item, so a recycled
			// button always buys the film currently shown.
			holder.btn_buy_film.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.buy(item);
					}
				}
			});

			final Button btn = holder.btn_buy_film;
			// Swaps the button background on press, release or cancel. Returning false leaves the
			// event to the button, so the click listener still fires.
			holder.btn_buy_film.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {

					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP: {
						btn.setBackgroundResource(R.drawable.btn_buy_film_main_normal);
						break;
					}

					case MotionEvent.ACTION_DOWN: {
						btn.setBackgroundResource(R.drawable.btn_buy_film);
						break;
					}
					}

					return false;
				}

			});
		}

		return convertView;
	}

	private void setSingleImage(Film film, ViewHolder holder) {
		if (film != null && holder != null && film.getMovieVistaId() != null) {
			// ActiveAdapter's Tag is reused; position is always 0, the only slot onImageRecvOK
			// acts on.
			ActiveAdapter.Tag tag = new ActiveAdapter.Tag();
			tag.id = holder.id;
			tag.position = 0;
			
			String url = film.getCover();
			if (TextUtils.isEmpty(url)) {
				url = "";
			}

			Bitmap bitmap = getBitMapImage(tag, url);

			// A null bitmap is set as well, blanking both images until onImageRecvOK supplies the
			// loaded one.
			if (holder.iv_icon_1 != null && holder.iv_icon_2 != null) {
				holder.iv_icon_1.setImageBitmap(bitmap);
				holder.iv_icon_2.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Works like ActiveAdapter's loader but uses the movie-picture path and has no default image,
	 * so any miss or an empty name returns null.
	 */
	protected Bitmap getBitMapImage(ActiveAdapter.Tag asyncLoadBean, String url) {
		Bitmap bitmap;

		if ((url != null && !(url.equals("")))) {
			GetImageRequest imgReq = new GetImageRequest();

			imgReq.setGzip(false);
			imgReq.setTag(asyncLoadBean);
			imgReq.setUrl("http://www.films.example/upload/Images/MoviePic/" + url);

			ImageResult imageResult = TaskManager.startSmallImageTask(imgReq, this);

			if (imageResult.isResultOK() && imageResult.getRetBitmap() != null) {
				bitmap = imageResult.getRetBitmap();
			} else {
				bitmap = null;
			}
		} else {
			bitmap = null;
		}

		return bitmap;
	}
	
	public class ViewHolder {
		public String id;
		
        public Button btn_buy_film;
        
        public ViewGroup ll_container_1;
        public ViewGroup ll_container_2;

        public ImageView iv_icon_3dimax;
        public ImageView iv_icon_1;
        public ImageView iv_icon_2;

        public TextView tv_movieName_1;
        public TextView tv_movieName_2;
        public TextView tv_movieEnName_2;
        public TextView tv_movieLength_2;
        public TextView tv_starring_2;
        public TextView tv_director_2;
        public TextView tv_language_2;
        public TextView tv_movieCategory_2;
        public TextView tv_introduction_2;
    }
	
	@Override
	public void onImageRecvError(ImageType type, Object object, int retCode) {
		
	}

	@Override
	public void onImageRecvOK(ImageType type, Object object, Bitmap bitmap, String filePath) {
		ActiveAdapter.Tag tag = (ActiveAdapter.Tag) object;
		switch (type) {
		case SMALL_IMAGE:
			// Only children currently in the Gallery are searched. The first holder whose id
			// matches gets the bitmap in both image views, and the search ends.
			int countImage = mGallery.getChildCount();
			for (int i = 0; i < countImage; i++) {
				ViewHolder holder = (ViewHolder) mGallery.getChildAt(i).getTag();
				if (holder != null && tag.id.equals(holder.id)) {
					switch (tag.position) {
					case 0:
						if (bitmap != null) {
							holder.iv_icon_1.setImageBitmap(bitmap);
							holder.iv_icon_2.setImageBitmap(bitmap);
						}
						return;
					default:
						return;
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Receives the Film whose buy button was clicked.
	 */
	public interface OnListener {
		public void buy(Film film);
	}
}
