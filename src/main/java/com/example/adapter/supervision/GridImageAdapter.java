package com.example.adapter.supervision;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;
import java.util.Map;

/**
 * 已上传图片的九宫格：显示 url 对应的图片，点删除回调位置
 */
public class GridImageAdapter extends MyBaseAdapter<Map<String, Object>> {

	private ItemOnClickListener mItemOnClickListener;

	public GridImageAdapter(Context mContext, List<Map<String, Object>> datas) {
		super(mContext, R.layout.item_grid_image);
		setmDatas(datas);
	}

	public void setmItemOnClickListener(ItemOnClickListener itemOnClickListener) {
		mItemOnClickListener = itemOnClickListener;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context mContext, final int position) {
		ImageView iv_image = (ImageView) holder.getView(R.id.iv_item_grid_image);
		ImageView iv_delete = (ImageView) holder.getView(R.id.iv_item_grid_image_delete);
		Utils.getImg(mContext, "" + item.get("url"), iv_image, "df");
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemOnClickListener.delete(position);
			}
		});
	}

	public interface ItemOnClickListener {
		void delete(int position);
	}
}
