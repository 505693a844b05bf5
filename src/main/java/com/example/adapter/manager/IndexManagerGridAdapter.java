/*
 * Fills a draggable grid from maps, showing each entry's NAME as text and its ICON as a drawable
 * found by name. DragBaseAdapter uses initView to register the two view ids on a holder,
 * setViewValue to bind a position and getLayoutId for the cell layout.
 */
package com.example.adapter.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.List;
import java.util.Map;

public class IndexManagerGridAdapter extends DragBaseAdapter<Map<String,Object>>{
	
	private List<Map<String,Object>> mDatas = null;
	private Context context;
	private Context ctx;
	
	public IndexManagerGridAdapter(Context context, List<Map<String,Object>> datas) {
		super(context, datas);
		this.context = context;
		this.mDatas = datas;
	}

	/**
	 * Replaces only this class's list, which setViewValue reads rows from.
	 */
	public void setmDatas(List<Map<String, Object>> mDatas) {
		this.mDatas = mDatas;
	}

	@Override
	protected void initView(DragBaseAdapter<Map<String,Object>>.ViewHolder holder) {
		holder.addView(R.id.tv_item_manager_content);
		holder.addView(R.id.iv_item_manager_icon);
	}

	@Override
	protected void setViewValue(DragBaseAdapter<Map<String,Object>>.ViewHolder holder, int position) {
		Map<String,Object> map = mDatas.get(position);
		TextView tv_item_manager_content = holder.getView(R.id.tv_item_manager_content);
		ImageView iv_item_manager_icon = holder.getView(R.id.iv_item_manager_icon);
		tv_item_manager_content.setText(map.get("NAME").toString());
		iv_item_manager_icon.setImageResource(getResource(map.get("ICON").toString()));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_item_index_grid;
	}

	/**
	 * Turns a drawable name into its resource id within the app package; getIdentifier returns 0
	 * when no drawable has that name. The context must be an Activity or the cast throws.
	 */
	public int getResource(String imageName) {
        if (ctx == null) {
            ctx = ((Activity) context).getBaseContext();
        }
        return context.getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
    }
}
