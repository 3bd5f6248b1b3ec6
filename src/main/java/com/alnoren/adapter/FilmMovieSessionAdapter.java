/*
 * Shows films as expandable rows: each row carries the same film details and cover loading as a
 * plain film list, plus a nested list of that film's sessions. A per-row boolean array records
 * which rows are expanded, and tapping a row flips its entry and redraws the adapter. Clicks on
 * the cover and on a session are forwarded to an OnListener. initIsShows must run after the data
 * list is filled and before rows are drawn, since getView reads the array by position.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldera.lib.command.GetImageRequest;
import com.weldera.lib.command.GetImageResponse;
import com.weldera.lib.model.ImageResult;
import com.weldera.lib.model.ImageType;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.model.Film;
import com.alnoren.model.MovieSession;

public class FilmMovieSessionAdapter extends AbsListAdapter<Film> implements GetImageResponse{
	/**
	 * Receives cover and session clicks. It may be null, in which case those clicks do nothing.
	 */
	private OnListener mListener;
	/**
	 * One expanded flag per row, indexed by list position.
	 */
	private boolean []isShows;
	
	public FilmMovieSessionAdapter(Context context,OnListener listener,ListView listView)
	{
		mContext = context;
		mListener = listener;
		mListView = listView;
	}
	
	/**
	 * Sized to the data count at the time of the call, so a later change in the number of items
	 * needs a new call. Before the first call the array is null and getView fails.
	 */
	public void initIsShows(){
		isShows = new boolean[mDataList.size()];
	}
	/**
	 * Redraws the list so getView applies the new state, which shows or hides the session panel
	 * and swaps the arrow icon.
	 */
	public void setIsShows(int position,boolean bool){
		isShows[position] = bool;
		notifyDataSetChanged();
	}
	public boolean getIsShows(int position){
		return isShows[position];
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_film_moviesession_item, null);
			holder = new ViewHolder();
			holder.ll_item = (ViewGroup)convertView.findViewById(R.id.ll_container);
			holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			holder.tv_movieName = (TextView)convertView.findViewById(R.id.tv_movieName);
			holder.tv_movieEnName = (TextView)convertView.findViewById(R.id.tv_movieEnName);
			holder.tv_version = (TextView)convertView.findViewById(R.id.tv_version);
			holder.tv_starring = (TextView)convertView.findViewById(R.id.tv_starring);
			holder.tv_movieLength = (TextView)convertView.findViewById(R.id.tv_movieLength);
			holder.tv_movieCategory = (TextView)convertView.findViewById(R.id.tv_movieCategory);
			holder.iv_e_icon = (ImageView)convertView.findViewById(R.id.iv_e_icon);
			holder.lv_container = (ViewGroup)convertView.findViewById(R.id.lv_container);
			holder.lv_child = (ListView)convertView.findViewById(R.id.lv_child);
		
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final Film item = mDataList.get(position);
		
		if(item != null)
		{
			holder.tv_movieName.setText(item.getMovieName());
			holder.tv_movieEnName.setText(item.getMovieEnName());
			holder.tv_version.setText("版本："+item.getVersion());
			holder.tv_starring.setText("主演："+item.getStarring());
			holder.tv_movieCategory.setText("类型："+item.getMovieCategory());
			holder.tv_movieLength.setText("片长："+item.getMovieLength()+"分钟");
			
			if(!TextUtils.isEmpty(item.getCover())){
				holder.id = item.getMovieVistaId();
				setSingleImage(item, holder);
			}else{
				holder.iv_icon.setImageBitmap(null);
			}
			
			// The listener is created fresh on each bind and captures the current item, so a
			// recycled view reports the film it now shows.
			holder.iv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.itemFilmClick(item);
	 				}
				}
			});
			
			// Collapsed rows hide the session container and use the normal arrow; expanded rows
			// show it and use the pressed arrow.
			if(!isShows[position]){
				holder.lv_container.setVisibility(View.GONE);
				holder.iv_e_icon.setBackgroundResource(R.drawable.film_icon_right_normal);
			}else{
				holder.lv_container.setVisibility(View.VISIBLE);
				holder.iv_e_icon.setBackgroundResource(R.drawable.film_icon_right_pressed);
			}
			
			// A new child adapter is made on every bind, so the nested list always reflects this
			// film's sessions.
			MovieSessionChildAdapter adapter = new MovieSessionChildAdapter(mContext);
			adapter.addDataList(item.getMovieSessions());
			holder.lv_child.setAdapter(adapter);
			// Reports the outer row position together with the tapped session. For example,
			// tapping the second session of row 3 passes 3 and the session at index 1.
			holder.lv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					if(mListener != null){
						mListener.itemBuyClick(position,item.getMovieSessions().get(pos));
	 				}
				}
			});
			
			// Toggles the row, so false becomes true and the row expands on the next draw.
			holder.ll_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setIsShows(position, !getIsShows(position));
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Holds the row's child views plus the film id that image callbacks compare against.
	 */
	public class ViewHolder{
		public ImageView iv_icon;
		public TextView tv_movieName;
		public TextView tv_movieEnName;
		
		public TextView tv_version;//版本
		public TextView tv_starring;//主演
		public TextView tv_movieCategory;//内容类型
		public TextView tv_movieLength;     //时长
		public String  id;
		public ViewGroup ll_item;
		public ImageView iv_e_icon;
		
		public ViewGroup lv_container;
		public ListView lv_child;
	}

	/**
	 * Same flow as the plain film list: the film id must be non-null, and the bitmap may be null
	 * until the download finishes.
	 */
	private void setSingleImage(final Film film,ViewHolder holder) {
		if(film != null && holder!=null){
			String url = film.getMovieVistaId();
			if(url != null){

				ActiveAdapter.Tag tag = new ActiveAdapter.Tag();
				tag.id = holder.id;
				tag.position = 0;
				url = film.getCover();
				if (TextUtils.isEmpty(url)) {
					url = "";
				}
				Bitmap bitmap = getBitMapImage(tag,url);
				if (null != holder.iv_icon) {
					holder.iv_icon.setImageBitmap(bitmap);
				}				
				
			}
		}
	}

	/**
	 * Returns a bitmap only when the task result reports OK and already holds one. Otherwise the
	 * image arrives through onImageRecvOK, because this adapter is passed as the response.
	 */
	protected Bitmap getBitMapImage(ActiveAdapter.Tag tag,String url){
		Bitmap bitmap = null;
		if(url!=null&&url!=""){
			GetImageRequest getImageRequest = new GetImageRequest();
			getImageRequest.setGzip(false);
			getImageRequest.setTag(tag);
			getImageRequest.setUrl("http://www.cinema.example/upload/Images/MoviePic/"+url);
        	ImageResult imageResult = TaskManager.startSmallImageTask(getImageRequest, this);
    		if (imageResult.isResultOK()) {
    			if(imageResult.getRetBitmap() != null)
    				bitmap = imageResult.getRetBitmap();
    			}
		}
		return bitmap;
	}

	/**
	 * Updates the first visible row whose holder id equals the tag id, and only for slot 0. A row
	 * scrolled off screen gets no update.
	 */
	@Override
	public void onImageRecvOK(ImageType imageType, Object tagObj,
			Bitmap bm, String localPath) {
		ActiveAdapter.Tag tag = (ActiveAdapter.Tag) tagObj;
		switch (imageType) {
		case SMALL_IMAGE:
			int countImage = mListView.getChildCount();
		    for (int i = 0; i < countImage; i++) {
		    	ViewHolder holder = (ViewHolder)mListView.getChildAt(i).getTag();
		    	if (holder!= null && tag.id.equals(holder.id)) {
		    		switch (tag.position) {
		    		case 0:
		    			if (bm != null) {
		    				holder.iv_icon.setImageBitmap(bm);
		    			}
						break;
		    		}
		    		break;
		    	}
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onImageRecvError(ImageType imageType, Object tag, int errcode) {
		;
	}
	
	/**
	 * Implemented by the host to react to a cover tap or a session pick.
	 */
	public interface OnListener {
		public void itemFilmClick(Film info);

		public void itemBuyClick(int parentPosition,MovieSession mSession);
	}


}
