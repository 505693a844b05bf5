/*
 * Binds report list rows from maps keyed "TIME", "TITLE", "TYPE", "ID", "CODE" and "MarketName",
 * showing the title and a shortened time. A tap is routed by the "TYPE" value to one of two
 * screens. Type "1" opens ReportDetailActivity with a URL built from the id, and any other type
 * opens GujbReportActivity with code, id, title and name extras.
 */
package com.example.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.ReportDetailActivity;
import com.example.gujb_mobile.index.report.GujbReportActivity;
import com.example.util.Utils;

import java.util.Map;

/**
 * 盘面日报
 */
public class MarketReportAdapter extends MyBaseAdapter<Map<String, Object>> {

	public MarketReportAdapter(Context context) {
		super(context, R.layout.fragment_yb_list_item);
	}

	@Override
	public void holdItem(ViewHolder holder,final Map<String,Object> item,final Context context,int position) {
		TextView report_title = (TextView) holder.getView(R.id.tv_fragment_yb_list_item_name);
		TextView report_time = (TextView) holder.getView(R.id.tv_fragment_yb_list_time);
		LinearLayout llFragmentYbListItem = (LinearLayout)holder.getView(R.id.ll_fragment_yb_list_item);
		
		String time = Utils.getString(item.get("TIME").toString(), "--");
		// Only values other than "--" are cut: a 19-character time keeps its first 16 characters,
		// while the "--" passed to Utils.getString, and anything of 16 characters or fewer, is
		// shown as it is.
		if (!"--".equals(time)) {
			if (time.length() > 16) {
				time = time.substring(0, 16);
			}
		}
		report_time.setText(time);
		final String title = item.get("TITLE").toString();
		report_title.setText(title);
		
		llFragmentYbListItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Type, id and title are read from the map when the row is tapped rather than at
				// bind time, so they reflect the map's contents at click time.
				String type = item.get("TYPE").toString();
				String id = item.get("ID").toString();
				String stit = item.get("TITLE").toString();
				if ("1".equals(type)) {
					Intent intent = new Intent(context,ReportDetailActivity.class);
					String mUrl = "https://www.reports.example/broadCast/broadCastDetail.html" +
							"?mobileType=ad&id="+id;
					intent.putExtra("url", mUrl);
					intent.putExtra("zuixybId", id);
					intent.putExtra("zuixybType", type);
					intent.putExtra("shareTitle", stit);
					context.startActivity(intent);
				}else{
					// Besides the map values, this path always passes an int "type" extra of 0,
					// and it also reads "CODE" and "MarketName", which the type "1" path does not
					// use.
					Intent intent = new Intent(context, GujbReportActivity.class)
					.putExtra("MarketCode", item.get("CODE").toString()).putExtra("cid", id)
					.putExtra("title", stit).putExtra("MarketName", item.get("MarketName").toString()).putExtra("type", 0);
					context.startActivity(intent);
				}
				
			}
		});
		
	}
	
	
	
	

}
