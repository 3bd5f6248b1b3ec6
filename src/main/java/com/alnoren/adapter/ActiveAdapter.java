/*
 * Binds Active items to list rows that show a trimmed start-end time and an icon. Each bind asks
 * TaskManager for the picture with a Tag carrying the item's id. A bitmap that is ready is shown
 * at once; otherwise a default image is shown. The adapter is also the GetImageResponse, so
 * onImageRecvOK later finds the visible row whose ViewHolder id equals the tag id and sets the
 * loaded bitmap there, because rows are recycled and the requesting row may now show another item.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldera.lib.command.GetImageRequest;
import com.weldera.lib.command.GetImageResponse;
import com.weldera.lib.model.ImageResult;
import com.weldera.lib.model.ImageType;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.model.Active;
import com.alnoren.util.DefaulImageUtil;

public class ActiveAdapter extends AbsListAdapter<Active> implements GetImageResponse {

	public ActiveAdapter(Context context, ListView listView) {
		mContext = context;
		mListView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_active_item, null);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Active item = mDataList.get(position);
        if (item != null) {
        	// drop everything up to the first '/'
        	String endTime = item.getEndTime();
    		// Both times are trimmed the same way, and null, empty or slash-free values are kept
    		// as they are. For "ab/cd", indexOf gives 2 and the result is "cd". A null value
    		// appears as "null" in the joined text.
    		if (!TextUtils.isEmpty(endTime)) {
    			int index = endTime.indexOf("/");
    			if (index != -1) {
    				endTime = endTime.substring(index +1);
    			}
    		}
    		String startTime = item.getStartTime();
    		if (!TextUtils.isEmpty(startTime)) {
    			int index = startTime.indexOf("/");
    			if (index != -1) {
    				startTime = startTime.substring(index +1);
    			}
    		}
            holder.tv_time.setText(startTime + "-" + endTime);
            // Stored as a string so onImageRecvOK can compare it with Tag.id.
            holder.id = item.getACId() + "";
            
            setSingleImage(item, holder);
        }

		return convertView;
	}
	
	private void setSingleImage(Active active, ViewHolder holder) {
		// An ACId of 0 skips loading, leaving the icon with whatever bitmap the recycled row
		// already had.
		if (active != null && holder != null && active.getACId() != 0) {
			Tag tag = new Tag();
			tag.id = holder.id;
			tag.position = 0;
			
			String url = active.getPicUrl();
			if (TextUtils.isEmpty(url)) {
				url = "";
			}
			
			Bitmap bitmap = getBitMapImage(tag, url);

			if (bitmap != null && holder.iv_icon != null) {
				holder.iv_icon.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Builds the request URL from the fixed activity-image path plus the relative picture name. If
	 * the task result already holds a bitmap, that bitmap is returned. Otherwise the default
	 * activity image is returned now and the real one arrives through onImageRecvOK. An empty or
	 * null name gives the default without any request.
	 */
	protected Bitmap getBitMapImage(Tag asyncLoadBean, String url) {
		Bitmap bitmap;

		if ((url != null && !(url.equals("")))) {
			GetImageRequest imgReq = new GetImageRequest();

			imgReq.setGzip(false);
			imgReq.setTag(asyncLoadBean);
			imgReq.setUrl("http://www.films.example/upload/Images/Activity/" + url);

			ImageResult imageResult = TaskManager.startSmallImageTask(imgReq, this);

			if (imageResult.isResultOK() && imageResult.getRetBitmap() != null) {
				bitmap = imageResult.getRetBitmap();
			} else {
				bitmap = DefaulImageUtil.getDefaultActivityListImage();
			}
		} else {
			bitmap = DefaulImageUtil.getDefaultActivityListImage();
		}

		return bitmap;
	}
	
	public class ViewHolder {
        private TextView tv_time;
        private ImageView iv_icon;
        private String id;// matched against the image tag id
    }
	
	@Override
	public void onImageRecvError(ImageType type, Object object, int retCode) {
		
	}

	@Override
	public void onImageRecvOK(ImageType type, Object object, Bitmap bitmap, String filePath) {
		Tag tag = (Tag) object;
		switch (type) {
		case SMALL_IMAGE:
			// Only rows currently attached to the ListView are searched; if none carries the tag
			// id, the bitmap is dropped.
			int countImage = mListView.getChildCount();
			for (int i = 0; i < countImage; i++) {
				ViewHolder holder = (ViewHolder) mListView.getChildAt(i).getTag();
				if (holder != null && tag.id.equals(holder.id)) {
					switch (tag.position) {
					case 0:
						if (bitmap != null) {
							holder.iv_icon.setImageBitmap(bitmap);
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
	
	protected static class Tag {
		String id;
		int position;
	}
}
