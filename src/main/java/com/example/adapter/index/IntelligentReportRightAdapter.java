package com.example.adapter.index;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.List;
import java.util.Map;

/**
 * 企业估值结果表的右侧：每行是一组单元格（map 的 "content"），列宽与年份表头一致
 */
public class IntelligentReportRightAdapter extends MyBaseAdapter<List<Map<String, Object>>> {

	public IntelligentReportRightAdapter(Context context) {
		super(context, R.layout.item_intelligent_report_right);
	}

	@Override
	public void holdItem(ViewHolder holder, List<Map<String, Object>> item, Context context, int position) {
		LinearLayout row = holder.getView(R.id.ll_intelligent_report_right);
		row.removeAllViews();
		int width = context.getResources().getDimensionPixelSize(R.dimen.report_cell_width);
		for (Map<String, Object> cell : item) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(13);
			tv.setTextColor(context.getResources().getColor(R.color.black2));
			tv.setText(cell.get("content").toString());
			row.addView(tv, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
