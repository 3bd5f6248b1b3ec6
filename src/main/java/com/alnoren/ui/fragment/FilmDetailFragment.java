/*
 * Shows the detail screen for the film passed in the fragment arguments under "film", refreshed
 * from the server before anything is filled in. init binds the views, registers the listeners and
 * calls reqData, which starts an HTTP request with this fragment as callback. When the response
 * arrives, mergeFilm copies its non-empty fields into mFilm and a message is posted to mHandler.
 * handleMessage switches between the loading view and the scroll view, and on success calls
 * initView to copy mFilm onto the screen. Taps on the cover or on a gallery cell open the picture
 * screens with data taken from mFilm.
 */
package com.alnoren.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldera.lib.command.GetImageRequest;
import com.weldera.lib.command.HttpDataRequest;
import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.model.ImageResult;
import com.weldera.lib.model.ImageType;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.adapter.FilmPicAdapter;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.model.Film;
import com.alnoren.model.FilmDeitalResult;
import com.alnoren.ui.BaseFragment;
import com.alnoren.ui.main.ShowPicUI;
import com.alnoren.ui.main.ShowPicsUI;
import com.alnoren.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FilmDetailFragment extends BaseFragment implements View.OnClickListener {

	private Button mBackBtn;
	private GridView mGridView;
	private ScrollView mScrollView;
	private FilmPicAdapter mFilmPicAdapter;

	private TextView mMovieNameTxt;
	private TextView mMovieEnNameTxt;
	private TextView mStarringTxt;
	private TextView mDirectorTxt;
	private TextView mLanguageTxt;
	private TextView mMovieCategoryTxt;
	private TextView mMovieLengthTxt;
	private TextView mIntroductionTxt;

	private ImageView mIcon;
	private ImageView mIcon3dimax;

	/**
	 * Read from the arguments in init; mergeFilm changes its fields in place, and initView,
	 * onClick and the gallery listener all read this one object.
	 */
	private Film mFilm;
	private LoadingView mLoadingView;

	/**
	 * Message codes for mHandler: the network callbacks only post these, so every view change
	 * happens inside handleMessage rather than in the callback itself.
	 */
	private static final int SHOW_LIST = 1;
	private static final int LIST_EMPTY = 2;
	private static final int NO_NETWORK = 3;
	private static final int NETWORK_ERROR = 4;

	/**
	 * 解析json数据并初始化screen后发送message更新ui
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// SHOW_LIST hides the loading view and fills the screen. The other three cases hide
			// the scroll view and leave the loading view showing an empty or error state.
			// NO_NETWORK and NETWORK_ERROR differ only in the code passed to setErrorState.
			switch (msg.what) {
			case SHOW_LIST:
				mLoadingView.showState(4);
				mLoadingView.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
				// Runs only after mergeFilm has updated mFilm, so the fields shown are the merged
				// ones.
				initView();
				break;
			case LIST_EMPTY:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(1);
				mScrollView.setVisibility(View.GONE);
				break;
			case NO_NETWORK:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
				mScrollView.setVisibility(View.GONE);
				break;
			case NETWORK_ERROR:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
				mScrollView.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(R.layout.activity_film_detail);
	};

	/**
	 * 电影详情页面的初始化方法
	 * 
	 * @param container
	 */
	public void init(ViewGroup container) {
		super.init(container);
		mBackBtn = (Button) container.findViewById(R.id.btn_left);
		mScrollView = (ScrollView) container.findViewById(R.id.sv_container);

		mGridView = (GridView) container.findViewById(R.id.gv_pics);
		mFilmPicAdapter = new FilmPicAdapter(getFragmentActivity(), mGridView);
		mGridView.setAdapter(mFilmPicAdapter);

		mMovieNameTxt = (TextView) container.findViewById(R.id.tv_movieName);
		mMovieEnNameTxt = (TextView) container
				.findViewById(R.id.tv_movieEnName);
		mStarringTxt = (TextView) container.findViewById(R.id.tv_starring);
		mDirectorTxt = (TextView) container.findViewById(R.id.tv_director);
		mLanguageTxt = (TextView) container.findViewById(R.id.tv_language);
		mMovieCategoryTxt = (TextView) container
				.findViewById(R.id.tv_movieCategory);
		mMovieLengthTxt = (TextView) container.findViewById(R.id.tv_movieLength);
		mIntroductionTxt = (TextView) container
				.findViewById(R.id.tv_introduction);
		mIcon = (ImageView) container.findViewById(R.id.iv_icon);
		mIcon3dimax = (ImageView) container.findViewById(R.id.iv_icon_3dimax);

		mLoadingView = (LoadingView) container.findViewById(R.id.loading_layout);

		// If the "film" extra is absent, mFilm stays null: reqData then sends nothing and initView
		// draws nothing, so the loading view stays as laid out.
		mFilm = (Film) getArguments().getSerializable("film");
		initListener();
		reqData();
	}

	private void initListener() {
		// 为返回按钮添加监听
		mBackBtn.setOnClickListener(this);
		mIcon.setOnClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// Hands over the whole film and the tapped cell's position as "currentIndex".
				Intent intent = new Intent(getFragmentActivity(),
						ShowPicsUI.class);
				intent.putExtra("film", mFilm);
				intent.putExtra("currentIndex", position);
				startActivity(intent);
			}
		});
		
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// Retry reissues the same detail request, and its result comes back through the
            	// same callbacks.
            	reqData();
            }
            
        });
		
	}

	/**
     * 获取电影详情
     */
    private void reqData()
    {
		// Without a film there is no id to ask for, so no request is made.
		if (mFilm != null) {
			HttpDataRequest request = Alnoren.getFilm(mFilm.getMovieVistaId());
			TaskManager.startHttpDataRequset(request, this);
		}
    }
	
	private void initView() {
		if (mFilm != null) {
			// The IMAX badge shows only when the trimmed version equals "imax" ignoring case: "
			// IMAX " shows it, while "3D" or null hides it.
			if (mFilm.getVersion() != null && mFilm.getVersion().trim().equalsIgnoreCase("imax")) {
				mIcon3dimax.setVisibility(View.VISIBLE);
			} else {
				mIcon3dimax.setVisibility(View.GONE);
			}
			
			// An empty cover clears the image. Otherwise the cover name is appended to the fixed
			// image folder, and getTopImage returns whatever bitmap is ready at once, possibly
			// null. A bitmap delivered later may still arrive through onImageRecvOK.
			if (TextUtils.isEmpty(mFilm.getCover())) {
				mIcon.setImageBitmap(null);
			} else {
				mIcon.setImageBitmap(getTopImage("http://www.cinema.example/upload/Images/MoviePic/"+mFilm.getCover()));
			}
			
			mMovieNameTxt.setText(mFilm.getMovieName());
			mMovieEnNameTxt.setText(mFilm.getMovieEnName());
			mStarringTxt.setText("主演：" + mFilm.getStarring());
			mDirectorTxt.setText("导演：" + mFilm.getDirector());
			mLanguageTxt.setText("语言：" + mFilm.getLanguage());
			mMovieCategoryTxt.setText("类型：" + mFilm.getMovieCategory());
			// The length is shown in minutes: 120 becomes "片长：120分钟".
			mMovieLengthTxt.setText("片长："+mFilm.getMovieLength() + "分钟");
			mIntroductionTxt.setText("剧情："+mFilm.getIntroduction());
			String[] pics = mFilm.getPics();
			// A missing or empty picture array adds nothing. notifyDataSetChanged still runs, so
			// the grid redraws with what the adapter holds.
			if (pics != null && pics.length > 0) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < pics.length; i++) {
					list.add(pics[i]);
				}

				mFilmPicAdapter.addDataList(list);
			}
			mFilmPicAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Back pops this fragment off the activity's back stack. The cover opens ShowPicUI with
		// the same URL that initView loads, but only when a cover name exists.
		if (mBackBtn == v) {
			getFragmentActivity().getSupportFragmentManager().popBackStack();
		} else if (mIcon == v) {
			if (!TextUtils.isEmpty(mFilm.getCover())) {
				Intent intent = new Intent(getFragmentActivity(), ShowPicUI.class);
				intent.putExtra("src", "http://www.cinema.example/upload/Images/MoviePic/"+mFilm.getCover());
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onHttpRecvOK(HttpTag tag, String json) {
		// Only responses tagged 119 are handled. A null result or null data posts LIST_EMPTY.
		// Otherwise the server film is merged into mFilm before SHOW_LIST, so that initView sees
		// the merged values.
		if (tag.getReqTag() == 119) {
			FilmDeitalResult result = JsonParse.parseFilmDeitalResult(json);
			if (result == null || result.getData() == null) {
				mHandler.sendEmptyMessage(LIST_EMPTY);
			} else {
				Film film = result.getData();
				
				mergeFilm(film);
				
            	mHandler.sendEmptyMessage(SHOW_LIST);
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String msg)
    {
        if (tag.getReqTag() == 119)
        {
            // A missing connection gets its own message; every other error code is shown as a
            // timeout.
            if(retCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT))
            {
            	mHandler.sendEmptyMessage(NO_NETWORK);
            }
            else
            {
            	
            	mHandler.sendEmptyMessage(NETWORK_ERROR);
            }
        }
    }
	
	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		
		// A cancelled request is displayed the same way as a timeout.
		if (tag.getReqTag() == 119) {
        	mHandler.sendEmptyMessage(NETWORK_ERROR);
		}
	}
	
	/**
	 * Returns null for an empty URL, or when the task result is not OK or carries no bitmap.
	 * Otherwise it returns the bitmap that TaskManager handed back synchronously. Gzip is turned
	 * off for this request.
	 */
	private Bitmap getTopImage(String url) {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(url)) {
			bitmap = null;
		} else {
			GetImageRequest request = new GetImageRequest();
			request.setGzip(false);
			request.setUrl(url);

			ImageResult imageResult = TaskManager
					.startSmallImageTask(request, this);

			if (imageResult.isResultOK() && imageResult.getRetBitmap() != null) {
				bitmap = imageResult.getRetBitmap();
			} else {
				bitmap = null;
			}
		}

		return bitmap;
	}
	
	
	@Override
	public void onImageRecvOK(ImageType imageType, Object key, Bitmap bm,
			String urlSource) {
		// Only small images are applied, which is the kind getTopImage requests. key and urlSource
		// are not checked, so any small image delivered here replaces the cover.
		if (imageType.equals(ImageType.SMALL_IMAGE)) {
			mIcon.setImageBitmap(bm);
		}
	}

	@Override
	public void onImageRecvError(ImageType imageType, Object key, int code) {
		
	}
	
	 /**
     * 合并两个电影
     * @param  film
     */
    private void mergeFilm(Film film)
    {
    	// Each text field is copied only when the server value is non-empty, so blanks in the
    	// response never wipe what the caller passed in. For example, a response with an empty
    	// director but a new cover keeps the old director and takes the new cover.
    	if (!TextUtils.isEmpty(film.getClip())) {
    		mFilm.setClip(film.getClip());
		}
    	
    	if (!TextUtils.isEmpty(film.getCover())) {
    		mFilm.setCover(film.getCover());
		}
    	if (!TextUtils.isEmpty(film.getDirector())) {
    		mFilm.setDirector(film.getDirector());
		}
    	if (!TextUtils.isEmpty(film.getIntroduction())) {
    		mFilm.setIntroduction(film.getIntroduction());
		}
    	if (!TextUtils.isEmpty(film.getLanguage())) {
    		mFilm.setLanguage(film.getLanguage());
		}
    	if (!TextUtils.isEmpty(film.getMovieCategory())) {
    		mFilm.setMovieCategory(film.getMovieCategory());
		}
    	if (!TextUtils.isEmpty(film.getMovieEnName())) {
    		mFilm.setMovieEnName(film.getMovieEnName());
		}
    	if (!TextUtils.isEmpty(film.getMovieName())) {
    		mFilm.setMovieName(film.getMovieName());
		}
    	if (!TextUtils.isEmpty(film.getMovieVistaId())) {
    		mFilm.setMovieVistaId(film.getMovieVistaId());
		}
    	if (!TextUtils.isEmpty(film.getReleaseDate())) {
    		mFilm.setReleaseDate(film.getReleaseDate());
		}
    	if (!TextUtils.isEmpty(film.getShortCode())) {
    		mFilm.setShortCode(film.getShortCode());
		}
    	if (!TextUtils.isEmpty(film.getStarring())) {
    		mFilm.setStarring(film.getStarring());
		}
    	if (!TextUtils.isEmpty(film.getVersion())) {
    		mFilm.setVersion(film.getVersion());
		}
    	// A length of 0 counts as absent. pics replaces the old array whenever it is non-null,
    	// even when the new array is empty.
    	if (film.getMovieLength() != 0) {
    		mFilm.setMovieLength(film.getMovieLength());
		}
    	if (film.getPics() != null) {
    		mFilm.setPics(film.getPics());
		}
    	
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isInit()) {
			setInit(false);
		}
	}
}
