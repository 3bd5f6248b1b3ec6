/*
 * Shows the films and showtimes of one selected cinema for a chosen day in a seven-day strip. It
 * also lets the user switch cinema, open a film's detail or start buying tickets. Every screen
 * change goes through mHandler: tapping a day, picking a cinema or pressing retry posts REQ_DATA
 * or a display message, and reqData starts the HTTP request. The onHttpRecv callbacks store the
 * parsed films for the day in mTotalData, then post SHOW_LIST, LIST_EMPTY or an error message.
 * Results are cached per day until the cinema changes, which rebuilds the cache through
 * createDateView.
 */
package com.alnoren.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldera.lib.command.HttpDataRequest;
import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.weldera.lib.util.MobileUtil;
import com.alnoren.R;
import com.alnoren.adapter.FilmMovieSessionAdapter;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.db.UserDBHelper;
import com.alnoren.model.Cinema;
import com.alnoren.model.Film;
import com.alnoren.model.MovieSession;
import com.alnoren.model.MovieSessionList;
import com.alnoren.model.UserInfo;
import com.alnoren.ui.BaseFragment;
import com.alnoren.ui.main.MainUI;
import com.alnoren.util.InfoConfigUtil;
import com.alnoren.view.LoadingView;
import com.alnoren.view.PullRefreshListView;
import com.alnoren.view.TypeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieSessionListFragment extends BaseFragment implements View.OnClickListener,FilmMovieSessionAdapter.OnListener{
	
	/**
	 * Message codes handled by mHandler: REQ_DATA starts a request, and the others switch what the
	 * loading view and the list show.
	 */
	private static final int SHOW_LIST = 1;
	private static final int LIST_EMPTY = 2;
	private static final int NO_NETWORK = 3;
	private static final int NETWORK_ERROR = 4;
	private static final int LIST_LOADING = 5;
	private static final int REQ_DATA = 6;
	
	private ViewGroup mTitleContainer;
	private TextView mTitleTxt;
	private List<Film> mData;
	private TypeView mDateTypeView;
	private FilmMovieSessionAdapter mFilmSessionAdapter;
	private PullRefreshListView mListView;
    private LoadingView mLoadingView;
    /**
     * Index of the selected day tab, from 0 to 6; it is passed as the day argument of the session
     * request and used as the cache key.
     */
    private int mDayIndex;
    /**
     * Per-day cache keyed by the day index as a string ("0" to "6"); null means not fetched yet,
     * and an empty list means fetched with no films.
     */
    private Map<String,List<Film>> mTotalData;
    private Cinema mSeletedCinema;
    /**
     * Set by itemBuyClick and read when the ticket count is picked; the position indexes mData,
     * the list last handed to the adapter.
     */
    private int mBuyIndex;
    private AlertDialog mBuyFilmDialog;
    private MovieSession mMovieSession;
    /**
     * Tag of the one request whose reply is still wanted; callbacks compare it by reference, so
     * setting it to null makes any reply still in flight be ignored.
     */
    private HttpTag mReqTag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(R.layout.activity_movie_session_list);
	}
	
	@Override
	public void init(ViewGroup rootView) {
		super.init(rootView);
		mTitleContainer = (ViewGroup) rootView.findViewById(R.id.title_container);
		mTitleTxt = (TextView) rootView.findViewById(R.id.tv_title);
		mDateTypeView = (TypeView) rootView.findViewById(R.id.type_view);
		mDateTypeView.setScreenWidth(MobileUtil.getScreenWidthIntPx());
		mListView = (PullRefreshListView) rootView.findViewById(R.id.lv_pull_refresh);
		View headerView = View.inflate(getFragmentActivity(), R.layout.layout_empty, null);
		mListView.addHeaderView(headerView);
		mFilmSessionAdapter = new FilmMovieSessionAdapter(getFragmentActivity(),this,mListView);
		mListView.setAdapter(mFilmSessionAdapter);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loading_layout);
		ViewGroup emptyView = (ViewGroup) rootView.findViewById(R.id.list_empty_container);
		mLoadingView.setEmptyView(emptyView);
		createDateView();
		initListener();
		initData();
	}

	private void createDateView() {
		// Resets to day 0 and refills the cache with seven null entries, so every day is fetched
		// again; this is reused after a cinema switch.
		mDayIndex = 0;
		mReqTag = null;
		mTotalData = new HashMap<String,List<Film>>();
		for(int i=0;i< 7;i++){
			mTotalData.put(i+"", null);
		}
		mDateTypeView.setData(7,listener);
	}
	
	private void initListener() {
		mTitleContainer.setOnClickListener(this);
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(REQ_DATA);
			}
		});
	}

	/**
	 * With no saved cinema, the title is left unchanged and the posted REQ_DATA does nothing,
	 * because reqData skips the request.
	 */
	private void initData() {
		mSeletedCinema = InfoConfigUtil.ReadSelectCinema();
		if(mSeletedCinema != null){
			mTitleTxt.setText(mSeletedCinema.getCinemaName());
		}
		mHandler.sendEmptyMessage(REQ_DATA);
	}
	
	private void reqData() {
		if(mSeletedCinema != null){
			mHandler.sendEmptyMessage(LIST_LOADING);
			// The day is sent as mDayIndex, and the tag is stored before the task starts so that
			// the reply can be matched against it.
			HttpDataRequest request = Alnoren.getMovieSession(mSeletedCinema.getVistaId(),"all", mDayIndex);
			mReqTag = request.getTag();
			TaskManager.startHttpDataRequset(request, this);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(mTitleContainer == v){
			getCinemaData();
		}
	}

	private void getCinemaData(){
		// The dialog preselects the current cinema by matching vista ids; if none matches, index
		// stays 0 and the first cinema is preselected.
		final Cinema[] data = InfoConfigUtil.ReadCinemaList().getData();
		int length = data.length;
		String[] items = new String[length];
		int index = 0;
		for(int i=0;i<length;i++){
			items[i] = data[i].getCinemaName();
			if(mSeletedCinema!=null&&mSeletedCinema.getVistaId().equals(data[i].getVistaId())){
				index = i; 
			}
		}
		
		new AlertDialog.Builder(getFragmentActivity()).setTitle("请选择您想去的影院").setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Picking a cinema saves it, clears the per-day cache and requests day 0 again.
				mSeletedCinema = data[which];
				mTitleTxt.setText(mSeletedCinema.getCinemaName());
				InfoConfigUtil.WriteSelectCinema(mSeletedCinema);
				createDateView();
				mHandler.sendEmptyMessage(REQ_DATA);
				
			}
		}).show();
	}
	
	/**
	 * Handles a day-tab tap, reading the tab index from the view's tag. Tapping the tab that is
	 * already selected does nothing. Otherwise it restyles the old and new tabs, then shows the
	 * cached list or requests one. For example, going from day 0 to day 3 posts REQ_DATA when
	 * entry "3" is null, or LIST_EMPTY when it holds an empty list, with no network call.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int tag = Integer.valueOf(v.getTag().toString());
			if(mDayIndex != tag){
				ViewGroup dateTab = mDateTypeView.getChild(mDayIndex);
				dateTab.setBackgroundResource(R.drawable.film_tab_date_unselect);
				((TextView)dateTab.getChildAt(0)).setTextColor(Color.parseColor("#706D64"));
				((TextView)dateTab.getChildAt(1)).setTextColor(Color.parseColor("#706D64"));
				
				dateTab = mDateTypeView.getChild(tag);
				dateTab.setBackgroundResource(R.drawable.film_tab_date_selected);
				((TextView)dateTab.getChildAt(0)).setTextColor(Color.parseColor("#CECBBA"));
				((TextView)dateTab.getChildAt(1)).setTextColor(Color.parseColor("#CECBBA"));
				
				
				mDayIndex = tag;
				// onHttpRecvOK stores results under the current mDayIndex, so a pending reply for
				// the previous day must be dropped, or it would fill the new day's slot.
				mReqTag = null;
				
				List<Film> list = mTotalData.get(mDayIndex+"");
				if(list != null){
					if(list.size() != 0){
						mHandler.sendEmptyMessage(SHOW_LIST);
					}
					else{
						mHandler.sendEmptyMessage(LIST_EMPTY);
					}
				}else{
					mHandler.sendEmptyMessage(REQ_DATA);
				}
				
			}
		}

	};
	
	
	@Override
	public void itemBuyClick(int position,MovieSession movieSession) {
		mBuyIndex = position;
		mMovieSession = movieSession;
		
		if(mMovieSession != null && mMovieSession.getPriceInCents()!=0)
			showBuyFilmDialog();
	}

	@Override
	public void itemFilmClick(Film film) {
		FilmDetailFragment fragment = new FilmDetailFragment();
		Bundle data = new Bundle();
		data.putSerializable("film", film);
		fragment.setArguments(data);
		getFragmentActivity().Jump(fragment);
	}

	
	private void showBuyFilmDialog(){
		UserInfo info = UserDBHelper.getInstance().getUserInfo();
		if(null == info){
			// not logged in: switch to the tab that handles login
			MainUI.getInstance().setCurrentTab(2);
		}
		else{
			// The dialog is built once and reused; its listener reads mBuyIndex and mMovieSession
			// at click time, so it always uses the latest tapped session.
			if(mBuyFilmDialog == null){
				mBuyFilmDialog = new AlertDialog.Builder(getFragmentActivity())
				.setTitle("请选择购买张数")
				.setItems(new String[]{"一张票","二张票","三张票","四张票"},new DialogInterface.OnClickListener() {
						
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BuyFilmFragment fragment = new BuyFilmFragment();
						Bundle data = new Bundle();
						data.putString("title", mData.get(mBuyIndex).getMovieName());
						data.putString("movieVistaId", mMovieSession.getSessionId());
						data.putString("screenName", mMovieSession.getScreenName());
						data.putString("dtmDate", mMovieSession.getDtmDate());
						// The item index is 0-based, so the second item ("二张票") gives qty 2.
						data.putInt("qty", which+1);
						data.putString("cinemaVistaId", mMovieSession.getCinemaId());
						fragment.setArguments(data);
						getFragmentActivity().Jump(fragment);
	
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
			}
			mBuyFilmDialog.show();
		}
	}
	
	/**
	 * The Handler is bound to the Looper of the thread that constructs the fragment; the other
	 * methods post messages here instead of changing views directly.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_LIST:
					mLoadingView.showState(4);
					mLoadingView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					List<Film> list = mTotalData.get(mDayIndex+"");
					// A fresh list is built each time, so the adapter and the mBuyIndex lookup in
					// the buy dialog both see the current day's films.
					mData = new ArrayList<Film>();
					if(null != list && list.size()>0)
						mData.addAll(list);
					mFilmSessionAdapter.addDataList(mData);
					mFilmSessionAdapter.initIsShows();
					mFilmSessionAdapter.notifyDataSetChanged();
					break;
				case LIST_EMPTY:
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadingView.showState(1);
					mListView.setVisibility(View.GONE);
					break;
				case NETWORK_ERROR:
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadingView.showState(2);
					mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
					mListView.setVisibility(View.GONE);
					break;
				case NO_NETWORK:
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadingView.showState(2);
					mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
					mListView.setVisibility(View.GONE);
					break;
				case LIST_LOADING:
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadingView.showState(3);
					mListView.setVisibility(View.GONE);
					break;
				case REQ_DATA:
					reqData();
					break;
				default:
					break;
				}
			super.handleMessage(msg);
		}
		
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(isInit()){
			setInit(false);
		}
	}

	@Override
	public void onHttpRecvOK(HttpTag tag, String data) {
		// 120: movie session request
		if(tag.getReqTag() == 120 && tag == mReqTag){
			MovieSessionList result = JsonParse.parseMovieSessionList(data);
			if(result != null && result.getData()!= null && result.getData().length>0){
				List<Film> list = convertFilms(result.getData());
				if(null != list && list.size()>0){
					mTotalData.put(mDayIndex+"", list);
					mHandler.sendEmptyMessage(SHOW_LIST);
				}
				else{
					mTotalData.put(mDayIndex+"", new ArrayList<Film>());
					mHandler.sendEmptyMessage(LIST_EMPTY);
				}
			}
			else{
				mTotalData.put(mDayIndex+"", new ArrayList<Film>());
				mHandler.sendEmptyMessage(LIST_EMPTY);
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode code, String errorMsg) {
		if(tag.getReqTag() == 120 && tag == mReqTag){
			// Nothing is cached on error, so the retry button or the next visit to that day
			// requests it again.
			if(code.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)){
				mHandler.sendEmptyMessage(NO_NETWORK);
			}
			else{
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			}
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		// A cancelled request shows the same screen as a network error.
		if(tag.getReqTag() == 120 && tag == mReqTag){
			mHandler.sendEmptyMessage(NETWORK_ERROR);
		}
	}

	
	/**
	 * Groups sessions into one Film per movie id and keeps the order in which each movie first
	 * appears; indexs maps each movie id to its position in result. The film's fields are copied
	 * from its first session. For example, sessions A1, B1, A2 give [A{A1, A2}, B{B1}].
	 */
	private List<Film> convertFilms(MovieSession[] moveSessions){
		List<Film> result = new ArrayList<Film>();
		
		Map<String, Integer> indexs = new HashMap<String, Integer>();
		
		for(int i=0;i<moveSessions.length;i++){
			MovieSession session = moveSessions[i];
			if(indexs.containsKey(session.getMovieVistaId())){
				int index = indexs.get(session.getMovieVistaId());
				Film film = result.get(index);
				List<MovieSession> newData = film.getMovieSessions();
				newData.add(session);
				result.set(index, film);
			}
			else{
				Film film = new Film();
				film.setMovieVistaId(session.getMovieVistaId());
				film.setMovieName(session.getMovieName());
				film.setMovieEnName(session.getMovieEnName());
				film.setLanguage(session.getLanguage());
				film.setVersion(session.getVersion());
				film.setStarring(session.getStarring());
				film.setCover(session.getCover());
				film.setMovieCategory(session.getMovieCategory());
				film.setMovieLength(session.getMovieLength());
				List<MovieSession> newData = new ArrayList<MovieSession>();
				newData.add(session);
				film.setMovieSessions(newData);
				result.add(film);	
				indexs.put(session.getMovieVistaId(), result.size()-1);
			}
		}
		
		return result;
	}
	
}
