/*
 * Backs a drag-to-reorder list of groups, where each row is a map whose "name" is shown and whose
 * "id" is used for ordering. Callers pass in drag state through setters: the hidden slot
 * (setInvisiblePosition), the direction flag (setLastFlag) and the row height (setHeight). getView
 * then blanks the hidden row and slides rows on one side of it by one row height. Reordering can
 * run on the shown list (exchange) or on a snapshot taken by copyList (exchangeCopy), which also
 * rewrites mOrderCodes. pastList copies the snapshot back into the shown list.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupManagerAdapter extends BaseAdapter {

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView tvTitle = null;
		public CheckBox cbCheck = null;
		public Object data = null;
	}

	private Context mContext;
	private List<Map<String, Object>> mGroupDataList = new ArrayList<Map<String, Object>>();
	private Map<String, String> mStockCodes = new HashMap<String, String>();// 放入选择的股票
	/**
	 * Filled by exchangeCopy: key "code" plus the index, value "id,rank", where the rank counts
	 * down from size-1 at the top row to 0 at the bottom.
	 */
	private Map<String, String> mOrderCodes = new HashMap<String, String>();// 放入排序信息

	public GroupManagerAdapter(Context context) {
		mContext = context;
	}

	public List<Map<String, Object>> getGroupDataList() {
		return mGroupDataList;
	}

	public void setGroupDataList(List<Map<String, Object>> mGroupDataList) {
		this.mGroupDataList = mGroupDataList;
	}

	public Map<String, String> getmOrderCodes() {
		return mOrderCodes;
	}

	private boolean mShowItem = false;

	private boolean isSameDragDirection = true;
	/**
	 * -1 means no slide animation. 1 slides rows below the hidden slot up by mHeight, and 0 slides
	 * rows above it down by mHeight.
	 */
	private int mLastFlag = -1;
	private int mDragPosition = -1;
	private Integer mLastPosition = null;// 最后一个点击位置
	private int mInvisilePosition = -1; // 不显示点击的位置
	private int mHeight;

	public void setInvisiblePosition(int position) {
		this.mInvisilePosition = position;
	}

	public void setLastPosition(Integer position) {
		this.mLastPosition = position;
	}

	private boolean isChanged = true;

	/**
	 * 当前项是否显示
	 * 
	 * @param bool
	 */
	public void showDropItem(boolean bool) {
		mShowItem = bool;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row, so animations always start on fresh views.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_optional_index_group, null);
		ImageView iv = (ImageView) view.findViewById(R.id.drag_item_image);
		TextView tvName = (TextView) view
				.findViewById(R.id.item_optional_group_name); // 组别名

		tvName.setText(mGroupDataList.get(position).get("name").toString()); // 当前项

		if (isChanged) {
			// The hidden row keeps its space as the gap for the dragged item: its background
			// becomes transparent (0), and its image and name go invisible. showDropItem(true)
			// lets it render normally again.
			if (position == mInvisilePosition && !mShowItem) { // 隐藏当前项
				view.findViewById(R.id.drag_item_layout).setBackgroundColor(0);
				view.findViewById(R.id.drag_item_image).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.item_optional_group_name).setVisibility(
						View.INVISIBLE);
			}

			// Example: flag 1, hidden slot 2, height 80. Rows 3, 4 and on are each translated by
			// -80 px, and fillAfter keeps them there.
			if (mLastFlag != -1) { // 从大于或小于当前拖动项移动的item项
				if (mLastFlag == 1) {
					if (position > mInvisilePosition) {
						view.startAnimation(getFromSelfAnimation(0, -mHeight));
					}

				} else if (mLastFlag == 0) {
					if (position < mInvisilePosition) {
						view.startAnimation(getFromSelfAnimation(0, mHeight));
					}
				}
			}
		}

		return view;
	}

	/**
	 * 交换
	 * 
	 * @param dragPostion
	 *            拖动项的位置
	 * @param dropPostion
	 *            移动到的位置
	 */
	public void exchange(int dragPostion, int dropPostion) {
		// A move, not a swap. With [A,B,C,D,E], drag 1 to 3 inserts B at 4 and removes index 1,
		// giving [A,C,D,B,E]. Drag 3 to 1 inserts D at 1 and removes index 4, giving [A,D,B,C,E].
		Map<String, Object> dragItem = (Map<String, Object>) getItem(dragPostion);

		if (dragPostion < dropPostion) {
			mGroupDataList.add(dropPostion + 1, dragItem);
			mGroupDataList.remove(dragPostion);
		} else {
			mGroupDataList.add(dropPostion, dragItem);
			mGroupDataList.remove(dragPostion + 1);
		}

		isChanged = true;
	}

	/**
	 * 交换
	 * 
	 * @param dragPostion
	 *            拖动项的位置
	 * @param dropPostion
	 *            移动到的位置
	 */
	public void exchangeCopy(int dragPostion, int dropPostion) {
		// The moved map is read from mGroupDataList, not mCopyList, so the snapshot must hold the
		// same item at dragPostion (as it does right after copyList), or a different map gets
		// moved.
		Map<String, Object> dragItem = (Map<String, Object>) getItem(dragPostion);

		if (dragPostion < dropPostion) {
			mCopyList.add(dropPostion + 1, dragItem);
			mCopyList.remove(dragPostion);
		} else {
			mCopyList.add(dropPostion, dragItem);
			mCopyList.remove(dragPostion + 1);
		}

		// 改变mOrderCodes
		for (int i = 1; i <= mCopyList.size(); i++) {
			mOrderCodes.put(
					"code" + (i - 1),
					mCopyList.get(i - 1).get("id") + ","
							+ (mCopyList.size() - i));
		}

		isChanged = true;
	}

	@Override
	public Object getItem(int position) {
		return mGroupDataList.get(position);
	}

	public Object getCopyItem(int position) {
		return mCopyList.get(position);
	}

	@Override
	public int getCount() {
		return mGroupDataList.size();
	}

	private List<Map<String, Object>> mCopyList = new ArrayList<Map<String, Object>>();

	/**
	 * Copies references only, so both lists share the same row maps.
	 */
	public void copyList() {
		mCopyList.clear();
		for (Map<String, Object> map : mGroupDataList) {
			mCopyList.add(map);
		}
	}

	/**
	 * Refills the shown list in place, so any caller holding the list from getGroupDataList sees
	 * the new order.
	 */
	public void pastList() {
		mGroupDataList.clear();
		for (Map<String, Object> map : mCopyList) {
			mGroupDataList.add(map);
		}
	}

	/**
	 * Description: 拖动移动后是否是相同方向
	 */
	public void setIsSameDragDirection(boolean flag) {
		isSameDragDirection = flag;
	}

	public void setLastFlag(int flag) {
		mLastFlag = flag;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public void setCurrentDragPosition(int position) {
		mDragPosition = position;
	}

	/**
	 * Moves from the view's own position by (x, y) px over 100 ms, and fillAfter keeps the offset.
	 * The second setInterpolator replaces the first, so only the accelerate curve applies.
	 */
	private Animation getFromSelfAnimation(int x, int y) {
		TranslateAnimation go = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, x,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y);
		go.setInterpolator(new AccelerateDecelerateInterpolator());
		go.setFillAfter(true);
		go.setDuration(100);
		go.setInterpolator(new AccelerateInterpolator());
		return go;
	}

	/**
	 * Description:记录isCheck状态
	 */
	private Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();

	public Map<String, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public Map<String, String> getmStockCodes() {
		return mStockCodes;
	}

	public void setmStockCodes(Map<String, String> mStockCodes) {
		this.mStockCodes = mStockCodes;
	}

}
