/*
 * Fills item_report_my_template rows from maps, numbering rows from one and showing each TITLE and
 * a trimmed TIME. The owner toggles the delete icons with setDeleteFlag and receives taps through
 * the OnItemClickEvent, which must be set before any icon is tapped.
 */
package com.example.adapter.index.report;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class MyTemplateAdapter extends MyBaseAdapter<Map<String, Object>>{
	private OnItemClickEvent mOnItemClickEvent;
	private boolean deleteFlag = false;
	public MyTemplateAdapter(Activity context) {
		super(context, R.layout.item_report_my_template);
	}

	public void setOnItemClickEvent(OnItemClickEvent mOnItemClickEvent) {
		this.mOnItemClickEvent = mOnItemClickEvent;
	}
	
	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, final int position) {
		ImageView iv_item_report_my_template_delete = holder.getView(R.id.iv_item_report_my_template_delete);
		TextView tv_item_report_my_template_id = holder.getView(R.id.tv_item_report_my_template_id);
		TextView tv_item_report_my_template_name = holder.getView(R.id.tv_item_report_my_template_name);
		TextView tv_item_report_my_template_time = holder.getView(R.id.tv_item_report_my_template_time);
		// INVISIBLE rather than GONE keeps the icon's space, so row contents stay in place when
		// delete mode is switched.
		if(deleteFlag){
			iv_item_report_my_template_delete.setVisibility(View.VISIBLE);
		}else{
			iv_item_report_my_template_delete.setVisibility(View.INVISIBLE);
		}
		tv_item_report_my_template_id.setText((position+1)+"");
		tv_item_report_my_template_name.setText(item.get("TITLE").toString());
		String  time = item.get("TIME").toString();
		// Drop the fractional seconds of long timestamps
		if(time!=null&&time.length()>17&&time.contains(".")){
		   time = time.substring(0, time.indexOf("."));
		}
		tv_item_report_my_template_time.setText(time);
		iv_item_report_my_template_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position captured at bind time is handed back, telling the listener which
				// row's icon was tapped.
				mOnItemClickEvent.delete(position);
			}
		});

	}
	public interface OnItemClickEvent {
		void delete(int position);
	}
	
}
