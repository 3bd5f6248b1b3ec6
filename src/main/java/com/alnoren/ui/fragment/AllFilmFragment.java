/*
 * Shows the films of the chosen cinema either as a paged gallery with a dot indicator or as a
 * pull-refresh list, and flips between the two with 3D rotations. initData reads the stored
 * cinema; if one exists, a GET_ALL_FILM message makes getAllFilms post SHOW_LOADING and start an
 * HTTP request with this fragment as the callback. The onHttpRecv methods turn the outcome into a
 * handler message, and SHOW_LIST fills both adapters from the parsed films. Tapping the title
 * picks another cinema, stores it and fetches again. isGallery and mSelectIdx are shared by the
 * click, selection and animation code.
 */
package com.alnoren.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.weldera.lib.command.HttpDataResponse;
import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.weldera.lib.util.Rotate3dAnimation;
import com.alnoren.R;
import com.alnoren.adapter.FilmGalleryAdapter;
import com.alnoren.adapter.FilmListAdapter;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.model.Cinema;
import com.alnoren.model.Film;
import com.alnoren.model.FilmList;
import com.alnoren.ui.BaseFragment;
import com.alnoren.util.InfoConfigUtil;
import com.alnoren.view.FlingPageView;
import com.alnoren.view.LoadingView;
import com.alnoren.view.PullRefreshListView;
import com.alnoren.view.SelectedPointView;

import java.util.ArrayList;
import java.util.List;

public class AllFilmFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, HttpDataResponse {

	// 相关常量
	private static final int SHOW_LOADING = 1;// 显示加载
	private static final int SHOW_LIST = 2; // 显示数据

	/**
	 * Codes 3 to 5 report an empty or failed fetch; each makes the handler show the loading view
	 * in a non-list state instead of the films.
	 */
	private static final int LIST_EMPTY = 3; // 为空
	private static final int NO_NETWORK = 4; // 无网络
	private static final int NETWORK_ERROR = 5; // 网络错误
	private static final int GET_ALL_FILM = 6; // 获取所有影片

	// 控件
	private TextView mTitleTxt;
	private Button mSwitchBtn;
	private ViewGroup mGalleryContainer;
	private ViewGroup mListContainer;
	private FlingPageView mGallery;
	private FilmGalleryAdapter mGalleryAdapter;
	private FilmListAdapter mListAdapter;
	private PullRefreshListView mListView;
	private LoadingView mLoadingView;
	private SelectedPointView mPointView;

	// 数据
	private int mSelectIdx = 0;
	/**
	 * True while the gallery is the shown view; it is toggled only when the second half of the
	 * switch animation ends, so every animation callback before that still reads the old value.
	 */
	private boolean isGallery = true;
	private Cinema mSeletedCinema;
	/**
	 * Both lists hold the same films from the last successful response and stay null until then;
	 * keeping two list objects means the two adapters are not handed one shared list instance.
	 */
	private List<Film> mGalleryData;
	private List<Film> mListData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setLayoutId(R.layout.activity_all_film);
	}

	@Override
	public void init(ViewGroup container) {
		super.init(container);
		mTitleTxt = (TextView) container.findViewById(R.id.tv_title);
		mSwitchBtn = (Button) container.findViewById(R.id.btn_switch);
		mGalleryContainer = (ViewGroup) container.findViewById(R.id.gallery_container);
		mListContainer = (ViewGroup) container.findViewById(R.id.list_container);
		mGallery = (FlingPageView) container.findViewById(R.id.v_gallery);

		// mSelectIdx is still 0 here, matching the gallery's first page before any selection event
		// arrives.
		mGalleryAdapter = new FilmGalleryAdapter(this.getFragmentActivity(), mGallery, buyListener, mSelectIdx);
		mGallery.setAdapter(mGalleryAdapter);
		mPointView = (SelectedPointView) container.findViewById(R.id.v_point);

		mListView = (PullRefreshListView) container.findViewById(R.id.lv_pull_refresh);
		View headerView = View.inflate(getFragmentActivity(), R.layout.layout_empty, null);
		// The header is added before setAdapter, as older ListView versions require, and is not
		// selectable; it shifts every data row down by one position.
		mListView.addHeaderView(headerView, null, false);
		mListAdapter = new FilmListAdapter(getFragmentActivity(), mListView);
		mListView.setAdapter(mListAdapter);

		mLoadingView = (LoadingView) container.findViewById(R.id.loading_layout);

		initListener();
		initData();
	}

	private void initListener() {
		mTitleTxt.setOnClickListener(this);
		mSwitchBtn.setOnClickListener(this);
		mGallery.setOnItemClickListener(this);
		mGallery.setOnItemSelectedListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				FilmDetailFragment fragment = new FilmDetailFragment();
				Bundle args = new Bundle();
				// 列表带有一个头部视图，位置需减一
				args.putSerializable("film", mListData.get(position - 1));
				fragment.setArguments(args);
				// The film is passed under the key "film", the same key the gallery's buy path
				// uses for the session screen.
				getFragmentActivity().Jump(fragment);
			}
		});

		// 点击重试加载
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry goes through the handler, so getAllFilms again checks that a cinema is
				// selected before requesting.
				mHandler.sendEmptyMessage(GET_ALL_FILM);
			}
		});
	}

	private void initData() {
		mSeletedCinema = InfoConfigUtil.ReadSelectCinema();
		// With no stored cinema nothing is requested until one is picked from the title dialog,
		// which posts the same message.
		if (mSeletedCinema != null) {
			mTitleTxt.setText(mSeletedCinema.getCinemaName());
			// The switch button stays hidden until the first SHOW_LIST makes it visible, so views
			// cannot be flipped before films exist.
			mSwitchBtn.setVisibility(View.INVISIBLE);
			mHandler.sendEmptyMessage(GET_ALL_FILM);
		}
	}

	/**
	 * 获取所有影片
	 */
	private void getAllFilms() {
		if (mSeletedCinema != null) {
			mHandler.sendEmptyMessage(SHOW_LOADING);
			// The loading message is queued before the request starts, so the handler processes it
			// ahead of any outcome message the callbacks post.
			TaskManager.startHttpDataRequset(Alnoren.getAllFilms(mSeletedCinema.getVistaId(), "22"), this);
		}
	}

	/**
	 * 选择影院
	 */
	private void getCinemaData() {
		final Cinema[] cinemas = InfoConfigUtil.ReadCinemaList().getData();
		int length = cinemas.length;
		String[] items = new String[length];
		// Defaults to the first cinema when none matches the stored one; e.g. with three cinemas
		// and the stored id equal to the second one's, the dialog opens with index 1 checked.
		int selectedIdx = 0;
		for (int i = 0; i < length; i++) {
			items[i] = cinemas[i].getCinemaName();
			if (mSeletedCinema != null && mSeletedCinema.getVistaId().equals(cinemas[i].getVistaId())) {
				selectedIdx = i;
			}
		}

		new AlertDialog.Builder(getFragmentActivity())
				.setTitle("请选择您想去的影院")
				.setSingleChoiceItems(items, selectedIdx, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which indexes cinemas directly, since items was filled in the same
						// order.
						mSeletedCinema = cinemas[which];
						mTitleTxt.setText(mSeletedCinema.getCinemaName());
						InfoConfigUtil.WriteSelectCinema(mSeletedCinema);// 存储选择的影院
				mHandler.sendEmptyMessage(GET_ALL_FILM);// 获取影片
			}
		}).show();
	}

	/**
	 * Called by the gallery adapter with the film of a page; opens the session detail screen with
	 * that film under "film".
	 */
	private FilmGalleryAdapter.OnListener buyListener = new FilmGalleryAdapter.OnListener() {

		@Override
		public void buy(Film film) {
			MovieSessionDetailFragment fragment = new MovieSessionDetailFragment();
			Bundle args = new Bundle();
			args.putSerializable("film", film);
			fragment.setArguments(args);
			getFragmentActivity().Jump(fragment);
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Skips repeated callbacks for the position already selected; otherwise moves the dot
		// indicator and records the centered page, which onItemClick uses to decide whether a tap
		// flips the card.
		if (position != mSelectIdx) {
			mPointView.setCurrentIdx(position);
			mSelectIdx = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// Only a tap on the centered page flips it; taps on side pages do nothing.
		if (position == mSelectIdx) {
			final FilmGalleryAdapter.ViewHolder holder = (FilmGalleryAdapter.ViewHolder) parent.getSelectedView().getTag();
			final float centerX = mGalleryAdapter.getWidth() / 2;
			final float centerY = holder.ll_container_1.getMeasuredHeight() / 2;
			// The first half turns the card edge-on: 0 to 90 degrees when ll_container_1 is
			// showing, 0 to -90 when ll_container_2 is.
			Rotate3dAnimation rotation = holder.ll_container_1.getVisibility() == View.VISIBLE ? new Rotate3dAnimation(0, 90, centerX, centerY, 0, false) : new Rotate3dAnimation(0, -90, centerX, centerY, 0, false);
			rotation.setDuration(250);
			rotation.setFillAfter(true);
			rotation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The face swap and second half are posted to the view's queue so they run
					// after this end callback has returned.
					view.post(new Runnable() {

						@Override
						public void run() {
							// The direction is chosen before the swap: ll_container_1 visible
							// gives -90 to 0, so a flip away from it is 0→90 then -90→0, and the
							// flip back is 0→-90 then 90→0, turning the opposite way.
							final Rotate3dAnimation rotation = holder.ll_container_1.getVisibility() == View.VISIBLE ? new Rotate3dAnimation(-90, 0, centerX, centerY, 0, false) : new Rotate3dAnimation(90, 0, centerX, centerY, 0, false);

							if (holder.ll_container_1.getVisibility() == View.VISIBLE) {
								holder.ll_container_1.setVisibility(View.GONE);
								holder.ll_container_2.setVisibility(View.VISIBLE);
								mGalleryAdapter.setIsShows(position, true);
							}
							else {
								holder.ll_container_2.setVisibility(View.GONE);
								holder.ll_container_1.setVisibility(View.VISIBLE);
								mGalleryAdapter.setIsShows(position, false);
							}

							rotation.setDuration(250);
							rotation.setFillAfter(true);
							rotation.setInterpolator(new DecelerateInterpolator());
							view.startAnimation(rotation);
						}
					});
				}
			});
			view.startAnimation(rotation);
		}
	}

	@Override
	public void onClick(View v) {
		if (mTitleTxt == v) {
			getCinemaData();
		}
		else if (mSwitchBtn == v) {
			startAnimation();
		}
	}// end onClick

	private void startAnimation() {
		// Disabled for the whole two-stage flip and re-enabled only when the second rotation ends,
		// so another tap cannot start overlapping animations on the same containers.
		mSwitchBtn.setEnabled(false);
		Rotate3dAnimation rotation = null;
		if (isGallery) {
			// The shown container turns 0 to 90 degrees about its center with depth 310,
			// accelerating; e.g. a 720x1000 container pivots at (360, 500).
			rotation = new Rotate3dAnimation(0, 90, mGalleryContainer.getMeasuredWidth() / 2.0f, mGalleryContainer.getMeasuredHeight() / 2.0f, 310.0f, true);
		}
		else {
			rotation = new Rotate3dAnimation(0, 90, mListContainer.getMeasuredWidth() / 2.0f, mListContainer.getMeasuredHeight() / 2.0f, 310.0f, true);
		}
		rotation.setDuration(350);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new RotationListener());

		if (isGallery) {
			mGalleryContainer.startAnimation(rotation);
		}
		else {
			mListContainer.startAnimation(rotation);
		}
	}// end startAnimation

	/**
	 * Drives the second half of the switch: when the first rotation ends it turns the other
	 * container in from -90 to 0, and only then toggles isGallery.
	 */
	class RotationListener implements Animation.AnimationListener {
		Rotate3dAnimation rotation = null;

		public void onAnimationStart(Animation animation) {
			// Makes sure the container turning away is the visible one and the other stays hidden
			// during the first half.
			if (isGallery) {
				mGalleryContainer.setVisibility(View.VISIBLE);
				mListContainer.setVisibility(View.INVISIBLE);
			}
			else {
				mListContainer.setVisibility(View.VISIBLE);
				mGalleryContainer.setVisibility(View.INVISIBLE);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			if (isGallery) {
				// The incoming container is the one not shown; with isGallery true the list turns
				// in, starting edge-on from the side opposite the gallery's exit at 90.
				rotation = new Rotate3dAnimation(-90, 0, mListContainer.getMeasuredWidth() / 2.0f, mListContainer.getMeasuredHeight() / 2.0f, 310.0f, false);
			}
			else {
				rotation = new Rotate3dAnimation(-90, 0, mGalleryContainer.getMeasuredWidth() / 2.0f, mGalleryContainer.getMeasuredHeight() / 2.0f, 310.0f, false);
			}
			rotation.setDuration(350);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
					if (isGallery) {
						mGalleryContainer.setVisibility(View.INVISIBLE);
						// clearAnimation drops the 90-degree pose kept by setFillAfter, so the
						// hidden container is upright when it is shown next.
						mGalleryContainer.clearAnimation();
						mListContainer.setVisibility(View.VISIBLE);
					}
					else {
						mListContainer.setVisibility(View.INVISIBLE);
						mListContainer.clearAnimation();
						mGalleryContainer.setVisibility(View.VISIBLE);
					}
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// Toggling isGallery last keeps every earlier branch reading the old value;
					// e.g. from the gallery, the gallery turns out, the list turns in, then
					// isGallery becomes false and the button shows the gallery icon.
					mSwitchBtn.setEnabled(true);
					if (isGallery) {
						isGallery = false;
						mSwitchBtn.setBackgroundResource(R.drawable.btn_show_gallery);
						mListContainer.clearAnimation();
					}
					else {
						isGallery = true;
						mSwitchBtn.setBackgroundResource(R.drawable.btn_show_all);
						mGalleryContainer.clearAnimation();
					}
				}
			});

			if (isGallery) {
				mListContainer.startAnimation(rotation);
			}
			else {
				mGalleryContainer.startAnimation(rotation);
			}
		}
	}

	@Override
	public void onHttpRecvOK(HttpTag tag, String json) {
		// Only responses carrying request tag 118 are handled; other tags are ignored.
		if (tag.getReqTag() == 118) {
			FilmList data = JsonParse.parseFilmList(json);
			// A null result, a missing array or zero films all count as empty.
			if (data != null && data.getData() != null && data.getData().length > 0) {
				Film[] films = data.getData();
				mGalleryData = new ArrayList<Film>();
				mListData = new ArrayList<Film>();
				for (int i = 0; i < films.length; i++) {
					mGalleryData.add(films[i]);
					mListData.add(films[i]);
				}
				mHandler.sendEmptyMessage(SHOW_LIST);
			}
			else {
				mHandler.sendEmptyMessage(LIST_EMPTY);
			}
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		if (tag.getReqTag() == 118) {
			// A cancelled request is shown the same way as a generic network error.
			mHandler.sendEmptyMessage(NETWORK_ERROR);
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode errorCode, String msg) {
		if (tag.getReqTag() == 118) {
			// Only the no-connection code gets the no-network state; every other code shows the
			// timeout error.
			if (errorCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) {
				mHandler.sendEmptyMessage(NO_NETWORK);
			}
			else {
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (this.isInit()) {
			this.setInit(false);
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment; the fetch and its outcomes reach the views through it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_LOADING: // 显示加载条
					mLoadingView.showState(3);
					mLoadingView.setVisibility(View.VISIBLE);
					mListContainer.setVisibility(View.GONE);
					mGalleryContainer.setVisibility(View.GONE);
					break;
				case SHOW_LIST:// 显示影片列表
					// The shown container follows isGallery, so a refetch after a cinema change
					// keeps the current view mode; both adapters get their lists, and the dot
					// count is set from the gallery size before the gallery returns to its first
					// page.
					mLoadingView.showState(4);
					mLoadingView.setVisibility(View.GONE);
					if (isGallery) {
						mListContainer.setVisibility(View.GONE);
						mGalleryContainer.setVisibility(View.VISIBLE);
					}
					else {
						mListContainer.setVisibility(View.VISIBLE);
						mGalleryContainer.setVisibility(View.GONE);
					}
					mSwitchBtn.setVisibility(View.VISIBLE);
					// 设置数据
					mGalleryAdapter.addDataList(mGalleryData);
					mGalleryAdapter.initShows();
					mGalleryAdapter.notifyDataSetChanged();
					mListAdapter.addDataList(mListData);
					mListAdapter.notifyDataSetChanged();
					// 选点
					mPointView.setIndex(0);
					mPointView.setSize(mGalleryData.size());
					mPointView.createItem();
					mGallery.setSelection(0);
					break;
				case LIST_EMPTY:// 空数据
					// The empty and error states differ only in the loading view's state and error
					// code; each hides the gallery container.
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadingView.showState(1);
					mGalleryContainer.setVisibility(View.GONE);
					break;
				case NO_NETWORK:// 无网络
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadingView.showState(2);
					mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
					mGalleryContainer.setVisibility(View.GONE);
					break;
				case NETWORK_ERROR:// 网络失败
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadingView.showState(2);
					mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
					mGalleryContainer.setVisibility(View.GONE);
					break;
				case GET_ALL_FILM:
					// Starting a fetch through a message lets initData, the retry button and the
					// cinema dialog share one path that rechecks the cinema.
					getAllFilms();// 获取所有影片
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
}
