/*
 * Binds Goods items into list rows showing name, unit price, a quantity control and a line total,
 * and fills each row's picture, possibly later. getView reuses row views through a ViewHolder
 * stored as the view tag. When the quantity control reports a change, the new count is copied into
 * every list entry with the same goods number, then the whole list goes to the registered listener
 * and the list is redrawn. setSingleImage asks getBitMapImage for a bitmap, which starts an image
 * task with this adapter as the receiver. A later onImageRecvOK finds the visible row whose holder
 * id matches the request tag and sets that bitmap.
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
import com.alnoren.model.Goods;
import com.alnoren.util.DefaulImageUtil;
import com.alnoren.view.CustomNumView;

import java.util.List;

public class GoodsAdapter extends AbsListAdapter<Goods> implements GetImageResponse{

	private OnSelectGoodsListener mGoodsListener;
	
	public GoodsAdapter(Context context,ListView listView) {
		mContext = context;
		mListView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_goods_item,
					null);
			viewHolder.goodsIcon = (ImageView) convertView
					.findViewById(R.id.img_goods_pic);
			viewHolder.goodsName = (TextView) convertView
					.findViewById(R.id.txt_goods_name);
			viewHolder.goodsPrice = (TextView) convertView
					.findViewById(R.id.txt_goods_price);
			viewHolder.numView = (CustomNumView)convertView
					.findViewById(R.id.num_view);
			viewHolder.goodsTotal = (TextView)convertView
					.findViewById(R.id.txt_goods_total);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Goods goods = mDataList.get(position);
		
		if (goods != null) {			
			viewHolder.goodsName.setText(goods.getName());
			// The price string is parsed as an integer count of hundredths and shown in whole
			// units by integer division, so "1550" shows 15元; a non-numeric price makes
			// Integer.valueOf throw.
			viewHolder.goodsPrice.setText(String.valueOf(Integer.valueOf(goods.getPrice())/100)+"元");
			viewHolder.numView.setGoods(goods);
			// A fresh callback is set on each bind, so a recycled row's control always reports for
			// the goods it now shows.
			viewHolder.numView.setOnCallBack(new CustomNumView.OnCallBack() {
				@Override
				public void onCallBack(Goods goods) {
					//在这里更新 数据模型
					for (int i=0; i<mDataList.size(); i++){
						Goods tmpGoods = mDataList.get(i);
						if(tmpGoods != null && tmpGoods.getGoodsNo().equals(goods.getGoodsNo())){
							tmpGoods.setNum(goods.getNum());
						}
					}
					//回调 activity 的listener
					if (mGoodsListener != null){
						// The redraw that refreshes line totals runs only when a listener is
						// registered; without one only the model counts change.
						mGoodsListener.OnSelectGoods(mDataList);
						notifyDataSetChanged();
					}
				}
			});			
			// The id must be set before loading the image, because it becomes the request tag id
			// that onImageRecvOK matches against.
			viewHolder.id = goods.getGoodsNo();
			setSingleImage(goods,viewHolder);
			
			int num = goods.getNum();
			if (num > 0){
				viewHolder.goodsTotal.setVisibility(View.VISIBLE);
				// Multiplying before dividing keeps the fractional part until the end: "1550" with
				// 3 items gives 4650 / 100 = 46, not 15 * 3 = 45.
				int total  = Integer.valueOf(goods.getPrice()) * goods.getNum() / 100;
				viewHolder.goodsTotal.setText(String.valueOf(total)+"元");
			}
			else {
				// INVISIBLE rather than GONE keeps the row layout the same whether or not a total
				// is shown.
				viewHolder.goodsTotal.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	
	public class ViewHolder {
		private ImageView goodsIcon;
		private TextView goodsName;
		private TextView goodsPrice;
		private CustomNumView numView;
		private TextView goodsTotal;
		private String id;
	}
	
	private void setSingleImage(Goods item, ViewHolder viewHolder){
		if(item == null || viewHolder == null) return;
		
		Tag tag = new Tag();
		tag.id = viewHolder.id;
		// Slot 0 is the icon; onImageRecvOK applies only replies tagged with slot 0.
		tag.position = 0;

		String imgUrl = item.getAndroidPicUrl();
		imgUrl = TextUtils.isEmpty(imgUrl) ? "" : imgUrl;
		Bitmap imageBitmap = getBitMapImage(tag, imgUrl);
		// With no bitmap yet the row shows the default icon until an asynchronous reply replaces
		// it.
		if (imageBitmap == null || viewHolder.goodsIcon == null) {
			viewHolder.goodsIcon.setImageBitmap(DefaulImageUtil.getDefaultGoodsIcon());
		} else {
			viewHolder.goodsIcon.setImageBitmap(imageBitmap);
		}
	}
	
	/**
	 * Returns the default icon for an empty url; otherwise builds an uncompressed request for the
	 * url on the fixed host and returns a bitmap only when the task's immediate result is OK and
	 * already holds one, else null.
	 */
	protected Bitmap getBitMapImage(Tag tag, String url) {
		Bitmap imageBitmap = null;

		if (url == null || url == "") {
			imageBitmap = DefaulImageUtil.getDefaultGoodsIcon();
		} else {
			GetImageRequest request = new GetImageRequest();
			request.setGzip(false);
			request.setTag(tag);
			request.setUrl("http://www.cinema.example"
					+ url);

			ImageResult result = TaskManager.startSmallImageTask(request, this);
			if (result.isResultOK() && result.getRetBitmap() != null) {
				imageBitmap = result.getRetBitmap();
			}
		}

		return imageBitmap;
	}

	protected static class Tag {
		String id;
		int position;
	}
	
	@Override
	public void onImageRecvOK(ImageType imageType, Object tagObj, Bitmap bm,
			String file) {
		// Only rows currently attached to the list are searched; if the row scrolled away or was
		// rebound to other goods, no holder id matches and the bitmap is dropped.
		Tag tag = (Tag) tagObj;

		switch (imageType) {
		case SMALL_IMAGE:
			int countImage = mListView.getChildCount();
			for (int i = 0; i < countImage; i++) {
				ViewHolder viewHolder = (ViewHolder) mListView.getChildAt(i)
						.getTag();
				if (viewHolder != null && tag.id.equals(viewHolder.id)) {
					switch (tag.position) {
					case 0:
						if (bm != null) {
							viewHolder.goodsIcon.setImageBitmap(bm);
						}
						return;
					default:
						return;
					}
				}
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onImageRecvError(ImageType imageType, Object tag, int retCode) {
		
	}
	
	public interface OnSelectGoodsListener {
		/**
		 * Receives the full data list, with updated counts, after any quantity change.
		 */
		void OnSelectGoods(List<Goods> mList);
	}
	
	public void setOnSelectGoodsListener(OnSelectGoodsListener mGoodsListener) {
		this.mGoodsListener = mGoodsListener;
	}
	
}
