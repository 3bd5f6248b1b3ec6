/*
 * Renders a seat map as a grid of bitmap tiles, lets the user pick seats by tapping, and steps
 * through zoom levels with a pinch gesture. setData must run first: it stores the grid size and
 * rows, scales the tiles so all columns fit the screen width, and builds per-row tables of seat
 * columns and selected columns. Each draw applies the pending zoom factor, repaints every seat,
 * rebuilds the list of free seats with their pixel bounds, and resizes the view to the grid. Touch
 * handling hit-tests against that list. A tap toggles a seat only if the ticket limit and the
 * neighbouring-seat rules in checkSelectSeatRule or checkUnSelectSeatRule allow it, and the
 * listener is then told.
 */
package com.alnoren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.weldera.lib.util.LogUtil;
import com.weldera.lib.util.MobileUtil;
import com.alnoren.R;
import com.alnoren.model.Position;
import com.alnoren.model.Row;
import com.alnoren.model.Seat;
import com.alnoren.model.SelectSeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeatView extends View{
	// 裕量
	private int mPadding = 15;
	// 块默认大小
	private int BOX_MAX_SIZE = 50;
	// 座位默认图片大小 
	private int SEAT_MAX_SIZE = 40;
	// 块当前大小
	private int mBoxSize = BOX_MAX_SIZE;
	// 座位当前大小
	private int mSeatSize = SEAT_MAX_SIZE;
	// 显示倍数
	private double mZoom = 1;
	// 放大倍率
	private double mZoomBeilv;
	/**
	 * Number of pointers currently down: ACTION_DOWN sets it to 1 and extra pointers raise and
	 * lower it. A pinch is only handled while it is at least 2.
	 */
	private int mMode = 0 ;
	// 手势缩放类型
	private boolean mZoomType;
	// 手势缩放起始值
	private float mOldDist;
	// 手势缩放结束值
	private float mNewDist;
	// 手势缩放级别
	private int mZoomLevel = 1;
	
	// 宽度
	private int mColumnWidth;
	// 高度
	private int mRowHeight;
	// 行
	private Row[] mRows;
	// 可选择座位
	private List<SelectSeat> mCanSelectData;
	// 已选择座位
	private List<SelectSeat> mSelectSeatData;
	// 点击回调
	private OnSelectSeatListener mListener;
	// 电影票最大可选数
	private int mSelectMaxNum;
	// 被点击点
	private SelectSeat mDownClick, mUpClick;
	// 座位数据
	private Map<Integer, List<Integer>> mSeatData;
	// 座位规则数据
	private Map<Integer, List<Integer>> mSeatRuleData;
	
	// 可选座位
	private Bitmap mSeatCanSelect;
	/**
	 * Unscaled images, decoded once in initView. draw makes scaled copies from these on every
	 * pass, so zooming never rescales an image that is already scaled.
	 */
	private Bitmap mSeatCanSelectDefault;
	// 已选座位
	private Bitmap mSeatSelect;
	private Bitmap mSeatSelectDefault;
	// 已售座位
	private Bitmap mSeatSold;
	private Bitmap mSeatSoldDefault;
	
	/**
	 * Each constructor only loads the seat images; draw paints nothing until setData supplies
	 * rows.
	 */
	public SeatView(Context context) {
		super(context);
		initView(context);
	}
	
	public SeatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public SeatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mSeatCanSelectDefault = BitmapFactory.decodeResource(getResources() , R.drawable.icon_seat_can_select);
		mSeatSelectDefault = BitmapFactory.decodeResource(getResources() , R.drawable.icon_seat_select);
		mSeatSoldDefault = BitmapFactory.decodeResource(getResources() , R.drawable.icon_seat_sold);
	}
	
	/**
	 * Must be called before seats appear, because draw returns early while mRows is null and the
	 * touch rules read the maps built here. It clears the selection and the zoom level, and it
	 * scales the box and seat sizes from their current values.
	 */
	@SuppressLint("UseSparseArrays")
	public void setData(int columnWidth , int rowHeight , Row[] rows , int selectMaxNum){
		this.mColumnWidth = columnWidth;
		this.mRowHeight = rowHeight;
		this.mRows = rows;
		this.mSelectMaxNum = selectMaxNum;
		mSelectSeatData = new ArrayList<SelectSeat>();
		// 根据规定他大小机型缩放
		int viewWidth = MobileUtil.getScreenWidthIntPx() - mPadding * 2;
		// 计算显示的最小倍数
		double zoomTemp = viewWidth * 1.0 / mColumnWidth / mBoxSize;
		// 设置放大的倍数
		mZoomBeilv = Math.pow(1.0/zoomTemp, 0.25);
		// 重新设置座位块大小
		mBoxSize = (int)(mBoxSize * zoomTemp);
		// 重新设置座位图片大小
		mSeatSize = (int)(mSeatSize * zoomTemp);
		// 重新初始化显示倍数 显示级别
		mZoom = 1;
		mZoomLevel = 1;
		
		// Both maps are keyed by display row index. mSeatData holds the column of every positioned
		// seat in that row, whatever its status. mSeatRuleData holds the columns currently
		// selected and starts empty.
		mSeatData = new HashMap<Integer, List<Integer>>();
		mSeatRuleData = new HashMap<Integer, List<Integer>>();
		for(int i = 0 ; i < mRows.length ; i++){
			Row row = mRows[i];
			String physicalName = row.getPhysicalName();
			Seat[] seats = row.getSeats();
			// Rows without a name or without seats get no entries, so map lookups for those rows
			// return null.
			if (TextUtils.isEmpty(physicalName) || seats == null) {
				continue;
			}
			List<Integer> columnData = new ArrayList<Integer>();
			List<Integer> columnRuleData = new ArrayList<Integer>();
			int rowIdx = 0;
			for (int j = 0; j < seats.length; j++) {
				Position position = seats[j].getPosition();
				if (position != null) {
					// Positions are mirrored on both axes, so with 30 columns a column index of 0
					// lands in display column 29. The row key comes from the last positioned seat
					// and stays 0 if no seat has a position.
					rowIdx = mRowHeight - 1 - position.getRowIndex();
					int columnIdx = mColumnWidth - 1 - position.getColumnIndex();
					columnData.add(columnIdx);
				}
			}
			mSeatData.put(rowIdx, columnData);
			mSeatRuleData.put(rowIdx, columnRuleData);
		}
		
		invalidate();
	}
	
	/**
	 * The sizes are multiplied by the pending mZoom once here, and mZoom is reset to 1 at the end.
	 * Each zoom step therefore changes the size once, however often the view redraws.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mRows == null) {
			return;
		}
		// 设置显示倍率
		mBoxSize = (int)(mBoxSize * mZoom);
		mSeatSize = (int)(mSeatSize * mZoom);
		// 设置座位图片显示倍率
		mSeatCanSelect = Bitmap.createScaledBitmap(mSeatCanSelectDefault, mSeatSize , mSeatSize, true);
		mSeatSelect = Bitmap.createScaledBitmap(mSeatSelectDefault, mSeatSize , mSeatSize, true);
		mSeatSold = Bitmap.createScaledBitmap(mSeatSoldDefault, mSeatSize , mSeatSize, true);
		
		// Rebuilt on each pass with pixel bounds at the current box size. getClickPoint hit-tests
		// against this list, so taps before the first draw find nothing.
		mCanSelectData = new ArrayList<SelectSeat>();
		for (int i = 0 ; i < mRows.length ; i++) {
			Row row = mRows[i];
			Seat[] seats = row.getSeats();
			if (seats != null) {
				for (int j = 0; j < seats.length; j++) {
					Seat seat = seats[j];
					Position position = seat.getPosition();
					if(position != null) {
						int rowIdx = mRowHeight - 1 - position.getRowIndex();
						int columnIdx = mColumnWidth - 1 - position.getColumnIndex();
						// Status 0 marks a free seat. Any other status is drawn as sold and never
						// enters mCanSelectData, so it cannot be tapped.
						if (seat.getStatus() == 0) {
							SelectSeat selectSeat = new SelectSeat();
							selectSeat.setSeatSelect("第" + row.getPhysicalName() + "排" + seat.getId() + "列");
							// setNo holds the unmirrored "row,column" pair. Tap handling compares
							// seats by this key because these objects are recreated on every pass.
							selectSeat.setSetNo(position.getRowIndex() + "," + position.getColumnIndex());
							float left = mBoxSize * columnIdx;
							float top = mBoxSize * rowIdx;
							selectSeat.setLeft(left);
							selectSeat.setTop(top);
							selectSeat.setRowIdx(rowIdx);
							selectSeat.setColumnIdx(columnIdx);
							mCanSelectData.add(selectSeat);
							canvas.drawBitmap(mSeatCanSelect, mBoxSize * columnIdx, mBoxSize * rowIdx, null);
						} else {
							canvas.drawBitmap(mSeatSold, mBoxSize * columnIdx, mBoxSize * rowIdx, null);
						}
					}
				}
			}
		}
		
		// Selected seats are painted over their free image using grid indices, so they follow the
		// current box size.
		for (int i = 0 ; i < mSelectSeatData.size() ; i++) {
			SelectSeat selectSeat = mSelectSeatData.get(i);
			canvas.drawBitmap(mSeatSelect, selectSeat.getColumnIdx() * mBoxSize, selectSeat.getRowIdx() * mBoxSize, null);
		}
		
		// Resizes the view's bounds to the zoomed grid.
		this.setLayoutParams(new LinearLayout.LayoutParams(mBoxSize * mColumnWidth, mBoxSize * mRowHeight));
		mZoom = 1;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking the action makes secondary-pointer events arrive as ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP.
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mMode=1;
			// 获取被点击的点位
			mDownClick = getClickPoint(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Each extra finger raises mMode and arms one zoom step, measured from the current
			// finger distance.
			mMode++;
			mZoomType = true;
			// 获取两点间的距离
			mOldDist = spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mMode-=1;
			break;
		case MotionEvent.ACTION_MOVE:
			if(mMode >= 2){
				mNewDist = spacing(event);
				// The distance must change by more than 10 px. mZoomType is then cleared, so one
				// pinch changes at most one level until another finger goes down.
				if(mZoomType && mNewDist - mOldDist > 10){
					// Levels run from 1 to 5. The step from 4 to 5 sets the default sizes directly
					// instead of multiplying, so the top level is exactly 50 px boxes and 40 px
					// seats.
					if (mZoomLevel == 4) {
						mBoxSize = BOX_MAX_SIZE;
						mSeatSize = SEAT_MAX_SIZE;
						mZoom = 1;
						mZoomLevel = 5;
						invalidate();
					} else if (mZoomLevel < 5) {
						mZoom = mZoomBeilv;
						mZoomLevel ++;
						invalidate(); 
					}
					mZoomType = false;
				}else if(mZoomType && mOldDist - mNewDist > 10){
					// Zooming out divides by the same factor and stops at level 1.
					if (mZoomLevel > 1) {
						mZoom = 1 / mZoomBeilv;
						mZoomLevel --;
						invalidate();
					}
					mZoomType = false;
				}
			}
			break;
		// 触点抬起
		case MotionEvent.ACTION_UP:
			mMode=0;
			mZoomType = false;
			mUpClick = getClickPoint(event);
			// A tap counts only when the down and up events land on the same free seat, compared
			// by setNo.
			if (mUpClick != null && mDownClick != null && mDownClick.getSetNo().equals(mUpClick.getSetNo())) {
				// n is kept after the loop: when the seat is already selected, it is that seat's
				// index, used by remove(n) below.
				int n = 0;
				boolean isExist = false;
				for (n = 0; n < mSelectSeatData.size(); n++) {
					SelectSeat selectSeat = mSelectSeatData.get(n);
					if (selectSeat.getSetNo().equals(mUpClick.getSetNo())) {
						isExist = true;
						break;
					}
				}
				if(!isExist){
					// 选择
					if(mSelectSeatData.size() < mSelectMaxNum){
						if (checkSelectSeatRule(mUpClick)) {
							int rowIdx = mUpClick.getRowIdx();
							List<Integer> columnData = mSeatRuleData.get(rowIdx);
							columnData.add(mUpClick.getColumnIdx());
							mSeatRuleData.put(rowIdx, columnData);
							mUpClick.setCheck(true);
							mSelectSeatData.add(mUpClick);
							invalidate();
						} else {
							TipsToast.getInstance().showTipsWarning("您不能选择该座位");
						}
					} else {
						TipsToast.getInstance().showTipsWarning("只能购买" + mSelectMaxNum + "张电影票");
					}
				} else {
					// 删除
					if (checkUnSelectSeatRule(mUpClick)) {
						int rowIdx = mUpClick.getRowIdx();
						List<Integer> columnData = mSeatRuleData.get(rowIdx);
						for (int i = 0 ; i < columnData.size() ; i++) {
							if (mUpClick.getColumnIdx() == columnData.get(i)) {
								columnData.remove(i);
								break;
							}
						}
						mSeatRuleData.put(rowIdx, columnData);
						mSelectSeatData.remove(n);
						invalidate();
					} else {
						TipsToast.getInstance().showTipsWarning("您不能取消该座位");
					}
				}
				
				// The listener is called after every matching tap, including taps refused with a
				// warning, and it receives the field's list itself.
				if (mListener != null) {
					mListener.onSelectSeat(mSelectSeatData);
				}
			}
			break;
		}
		return true;
	}
	
	// 两个触点间的距离
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		// Reads the first two pointers. If that throws, for example when only one pointer is down,
		// the distance is 0.
		try {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		} catch (Exception e) {
		}
		return 0;
	}
	
	// 获取被点击的点
	private SelectSeat getClickPoint(MotionEvent event){
		if (mCanSelectData == null) {
			return null;
		}
		float currentXPosition = event.getX();
		float currentYPosition = event.getY();
		// Linear scan with inclusive bounds, so a point on an edge shared by two seats returns
		// whichever seat comes first in mCanSelectData.
		for (int n = 0; n < mCanSelectData.size(); n++) {
			SelectSeat selectSeat = mCanSelectData.get(n);
			if (currentXPosition >= selectSeat.getLeft() && currentXPosition <= (selectSeat.getLeft() + mBoxSize)
					&& currentYPosition >= selectSeat.getTop() && (currentYPosition <= selectSeat.getTop() + mBoxSize)) {
				return selectSeat;
			}
		}
		return null;
	}
	
	// 检查选择座位是否符合规则
	private boolean checkSelectSeatRule(SelectSeat checkSeat) {
		boolean isCanSelect = true;
		List<Integer> seatRuleData = mSeatRuleData.get(checkSeat.getRowIdx());
		List<Integer> seatData = mSeatData.get(checkSeat.getRowIdx());
		// For the first seat in a row, the pick is refused if the neighbour toward the side exists
		// but the seat two away does not. For example, with 10 columns and column 7, a seat at 8
		// but none at 9 is refused; with a seat at 9 it passes.
		if (seatRuleData.size() == 0) {
			// 判断他的挨着的座位是否为可选座位  如果可选就查看还有没有第二个座位
			boolean isExist = false;
			for (int i = 0; i < seatData.size(); i++) {
				int fColumnIdx = seatData.get(i);
				if (checkSeat.getColumnIdx() > (mColumnWidth / 2)) {
					if (fColumnIdx == checkSeat.getColumnIdx() + 1) {
						isExist = true;
					}
				} else {
					if (fColumnIdx == checkSeat.getColumnIdx() - 1) {
						isExist = true;
					}
				}
			}
			if (isExist) {
				isExist = false;
				// 获得第二个座位
				for (int i = 0 ; i < seatData.size() ; i++) {
					int sColumnIdx = seatData.get(i);
					if(checkSeat.getColumnIdx() > (mColumnWidth / 2)){
						if(sColumnIdx == checkSeat.getColumnIdx() + 2){
							isExist = true;
						}
					}else{
						if(sColumnIdx == checkSeat.getColumnIdx() - 2){
							isExist = true;
						}
					}
				}
				if(isExist){
					isCanSelect = true;
				} else {
					isCanSelect = false;
				}
			}
		} else {
			// 隔一个座位已被选择且中间座位未选时不可选
			for (int i = 0; i < seatRuleData.size(); i++) {
				int fColumnIdx = seatRuleData.get(i);
				if (checkSeat.getColumnIdx() - 2 == fColumnIdx) {
					LogUtil.e("==Left==");
					boolean isExistInterval = true;
					for(int k = 0 ; k < seatRuleData.size() ; k++){
						int sColumnIdx = seatRuleData.get(k);
						if(checkSeat.getColumnIdx() - 1 == sColumnIdx){
							isExistInterval = false;
						}
					}
					LogUtil.e("==Left==" + isExistInterval);
					if (isExistInterval) {
						// 直接不可选
						isCanSelect = false;
					}
				} else if (checkSeat.getColumnIdx() + 2 == fColumnIdx) {
					LogUtil.e("==Right==");
					boolean isExistInterval = true;
					for(int k = 0 ; k < seatRuleData.size() ; k++){
						int sColumnIdx = seatRuleData.get(k);
						if(checkSeat.getColumnIdx() + 1 == sColumnIdx){
							isExistInterval = false;
						} 
					}
					LogUtil.e("==Right==" + isExistInterval);
					if (isExistInterval) {
						// 直接不可选
						isCanSelect = false;
					}
				}
			}
			
			// Next, toward its side: if no seat exists two away, the neighbour must already be
			// selected. When neither column exists, as at the row's end, the seat is refused too.
			if (isCanSelect) {
				// 查看隔一个的座位  如果不存在 且挨着的座位为未选择 ， 则此座位不能选择
				if (checkSeat.getColumnIdx() > (mColumnWidth / 2)) {
					boolean isRightSecond = true;
					for (int j = 0; j < seatData.size(); j++) {
						int sColumnIdx = seatData.get(j);
						if (sColumnIdx == checkSeat.getColumnIdx() + 2) {
							isRightSecond = false;
						}
					}
					LogUtil.e("==isRightSecond==" + isRightSecond);
					if (isRightSecond) {
						boolean isRightFirstCheck = false;
						for (int q = 0; q < seatRuleData.size(); q++) {
							int sColumnIdx = seatRuleData.get(q);
							if (sColumnIdx == checkSeat.getColumnIdx() + 1) {
								isRightFirstCheck = true;
							}
						}
						LogUtil.e("==isRightFirstCheck==" + isRightFirstCheck);
						if (!isRightFirstCheck) {
							// 这种情况下不能选择
							isCanSelect = false;
						}
					}
				} else {
					boolean isLeftSecond = true;
					for (int j = 0; j < seatData.size(); j++) {
						int sColumnIdx = seatData.get(j);
						if (sColumnIdx == checkSeat.getColumnIdx() - 2) {
							isLeftSecond = false;
						}
					}
					LogUtil.e("==isLeftSecond==" + isLeftSecond);
					if (isLeftSecond) {
						boolean isLeftFirstCheck = false;
						for (int q = 0; q < seatRuleData.size(); q++) {
							int sColumnIdx = seatRuleData.get(q);
							if (sColumnIdx == checkSeat.getColumnIdx() - 1) {
								isLeftFirstCheck = true;
							}
						}
						LogUtil.e("==isLeftFirstCheck==" + isLeftFirstCheck);
						if (!isLeftFirstCheck) {
							// 这种情况下不能选择
							isCanSelect = false;
						}
					}
				}
			}
		}
		return isCanSelect;
	}
	
	// 检查取消选择座位是否符合规则
	private boolean checkUnSelectSeatRule(SelectSeat checkSeat) {
		boolean isCanUnSelect = true;
		List<Integer> seatRuleData = mSeatRuleData.get(checkSeat.getRowIdx());
		List<Integer> seatData = mSeatData.get(checkSeat.getRowIdx());
		if (seatRuleData.size() == 2) {
			// 判断他的挨着的座位是否不存在   如果是就判断另一侧挨着的座位是否已选
			if (checkSeat.getColumnIdx() > (mColumnWidth / 2)) {
				boolean isRightFirst = true;
				for (int j = 0; j < seatData.size(); j++) {
					int sColumnIdx = seatData.get(j);
					if (sColumnIdx == checkSeat.getColumnIdx() + 1) {
						isRightFirst = false;
					}
				}
				LogUtil.e("==isRightFirst==" + isRightFirst);
				if (isRightFirst) {
					boolean isRightSecondCheck = false;
					for (int q = 0; q < seatRuleData.size(); q++) {
						int sColumnIdx = seatRuleData.get(q);
						if (sColumnIdx == checkSeat.getColumnIdx() - 1) {
							isRightSecondCheck = true;
						}
					}
					LogUtil.e("==isRightSecondCheck==" + isRightSecondCheck);
					if (isRightSecondCheck) {
						// 这种情况下不能取消
						isCanUnSelect = false;
					}
				}
			} else {
				boolean isLeftFirst = true;
				for (int j = 0; j < seatData.size(); j++) {
					int sColumnIdx = seatData.get(j);
					if (sColumnIdx == checkSeat.getColumnIdx() - 1) {
						isLeftFirst = false;
					}
				}
				LogUtil.e("==isLeftFirst==" + isLeftFirst);
				if (isLeftFirst) {
					boolean isLeftSecondCheck = false;
					for (int q = 0; q < seatRuleData.size(); q++) {
						int sColumnIdx = seatRuleData.get(q);
						if (sColumnIdx == checkSeat.getColumnIdx() + 1) {
							isLeftSecondCheck = true;
						}
					}
					LogUtil.e("==isLeftSecondCheck==" + isLeftSecondCheck);
					if (isLeftSecondCheck) {
						// 这种情况下不能取消
						isCanUnSelect = false;
					}
				}
			}
		} else if (seatRuleData.size() >= 3) {
			// 判断他的左边 右边是否有已选择座位    如果都有则不可取消
			boolean isLeftCheck = false;
			for (int m = 0; m < seatRuleData.size(); m++) {
				int lColumnIdx = seatRuleData.get(m);
				if (lColumnIdx == checkSeat.getColumnIdx() - 1) {
					isLeftCheck = true;
				}
			}
			
			boolean isRightCheck = false;
			for (int v = 0; v < seatRuleData.size(); v++) {
				int rColumnIdx = seatRuleData.get(v);
				if (rColumnIdx == checkSeat.getColumnIdx() + 1) {
					isRightCheck = true;
				}
			}
			LogUtil.e(isLeftCheck + "==========" + isRightCheck);
			if (isLeftCheck && isRightCheck) {
				isCanUnSelect = false;
			} else {
				if (checkSeat.getColumnIdx() > (mColumnWidth / 2)) {
					boolean isRightFirst = true;
					for (int j = 0; j < seatData.size(); j++) {
						int sColumnIdx = seatData.get(j);
						if (sColumnIdx == checkSeat.getColumnIdx() + 1) {
							isRightFirst = false;
						}
					}
					LogUtil.e("==isRightFirst==" + isRightFirst);
					if (isRightFirst) {
						boolean isRightSecondCheck = false;
						for (int q = 0; q < seatRuleData.size(); q++) {
							int sColumnIdx = seatRuleData.get(q);
							if (sColumnIdx == checkSeat.getColumnIdx() - 1) {
								isRightSecondCheck = true;
							}
						}
						LogUtil.e("==isRightSecondCheck==" + isRightSecondCheck);
						if (isRightSecondCheck) {
							// 这种情况下不能取消
							isCanUnSelect = false;
						}
					}
				} else {
					boolean isLeftFirst = true;
					for (int j = 0; j < seatData.size(); j++) {
						int sColumnIdx = seatData.get(j);
						if (sColumnIdx == checkSeat.getColumnIdx() - 1) {
							isLeftFirst = false;
						}
					}
					LogUtil.e("==Demo_Project==" + isLeftFirst);
					if (isLeftFirst) {
						boolean isLeftSecondCheck = false;
						for (int q = 0; q < seatRuleData.size(); q++) {
							int sColumnIdx = seatRuleData.get(q);
							if (sColumnIdx == checkSeat.getColumnIdx() + 1) {
								isLeftSecondCheck = true;
							}
						}
						LogUtil.e("==isLeftSecondCheck==" + isLeftSecondCheck);
						if (isLeftSecondCheck) {
							// 这种情况下不能取消
							isCanUnSelect = false;
						}
					}
				}
			}
		}
		return isCanUnSelect;
	}
	
	/**
	 * The size is the grid at the current box size; it is 0 by 0 until setData sets the grid
	 * dimensions.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mBoxSize * mColumnWidth, mBoxSize * mRowHeight);
	}
	
	public void setOnSelectSeatListener(OnSelectSeatListener l) {
		this.mListener = l;
	}

	/**
	 * Receives the selection list after each tap that starts and ends on the same free seat.
	 */
	public interface OnSelectSeatListener {
		public void onSelectSeat(List<SelectSeat> selectSeatdata);
	}
}
