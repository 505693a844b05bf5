/*
 * Binds report search results, one map per row, into the title, content, time and author text
 * views. Each map needs non-null "title", "content", "time" and "author" entries, because toString
 * is called on each of them.
 */
package com.example.adapter.index;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 券商研报的列表显示
 *
 */
public class ReportSearchAdapter extends MyBaseAdapter<Map<String, Object>> {

    public ReportSearchAdapter(Context context) {
        super(context, R.layout.item_report);
    }

    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> item, Context cxt, int position) {
        TextView title = (TextView) holder.getView(R.id.tv_zuixyb_list_item_title);
        TextView address = (TextView) holder.getView(R.id.tv_zuixyb_list_item_content);
        TextView time = (TextView) holder.getView(R.id.tv_zuixyb_list_item_time);
        TextView user = (TextView) holder.getView(R.id.tv_zuixyb_list_item_user);
        title.setText(item.get("title").toString());
        // The view named address displays the map's "content" entry.
        address.setText(item.get("content").toString());
        time.setText(item.get("time").toString());
        // Both branches give the author's own text, so an empty author shows as empty text.
        user.setText(item.get("author").toString().equals("") ? "" : item.get("author").toString());
    }
}
