/*
 * Shows film pictures in a grid, where each data item is a picture file name and each cell holds
 * one image. getView uses the cell's position as the holder id, requests the image, and falls back
 * to a default bitmap for an empty name or a picture that is not yet available. A picture that
 * arrives later through onImageRecvOK is placed in the visible cell whose holder id matches the
 * request tag.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.weldera.lib.command.GetImageRequest;
import com.weldera.lib.command.GetImageResponse;
import com.weldera.lib.model.ImageResult;
import com.weldera.lib.model.ImageType;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.util.DefaulImageUtil;

public class FilmPicAdapter extends AbsGridViewAdapter<String> implements GetImageResponse{
	public FilmPicAdapter(Context context,GridView gridView)
	{
		mContext = context;
		mGridView = gridView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.gridview_film_item, null);
			holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		String url = mDataList.get(position);
		if(!TextUtils.isEmpty(url)){
			// The id is the position as text, for example "5" for the sixth cell, so a late image
			// is matched by position.
			holder.id = position+"";
			setSingleImage(url,holder);
		}else{
			// An empty name never triggers a request and shows the default picture.
			holder.iv_icon.setImageBitmap(DefaulImageUtil.getDefaultGridViewImage());
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView iv_icon;
		public String id;
	}

	private void setSingleImage(String url,ViewHolder holder) {
		if(url != null&&holder!=null){
			ActiveAdapter.Tag tag = new ActiveAdapter.Tag();
			tag.id = holder.id;
			tag.position = 0;
			if (TextUtils.isEmpty(url)) {
				url = "";
			}
			Bitmap bitmap = getBitMapImage(tag,url);
			if (null != holder.iv_icon) {
				// When the task has no bitmap yet, the default image fills the cell until the
				// callback replaces it.
				holder.iv_icon.setImageBitmap(bitmap != null ? bitmap : DefaulImageUtil.getDefaultGridViewImage());
			}
		}
	}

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
		}else{
			// With no usable name, the default image is returned instead of making a request.
			bitmap = DefaulImageUtil.getDefaultGridViewImage();
		}
		return bitmap;
	}

	
	

	/**
	 * Scans the grid's visible children and sets the image on the first cell whose id matches the
	 * tag. A null bitmap leaves the default picture in place.
	 */
	@Override
	public void onImageRecvOK(ImageType imageType, Object tagObj,
			Bitmap bm, String localPath) {
		ActiveAdapter.Tag tag = (ActiveAdapter.Tag) tagObj;
		switch (imageType) {
		case SMALL_IMAGE:
			int countImage = mGridView.getChildCount();
		    for (int i = 0; i < countImage; i++) {
		    	ViewHolder holder = (ViewHolder)mGridView.getChildAt(i).getTag();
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
}
