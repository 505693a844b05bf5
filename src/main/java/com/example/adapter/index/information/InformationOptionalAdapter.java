package com.example.adapter.index.information;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * 自选资讯列表（一键自选的公告、资讯、研报）：标题，股票名称和代码，发布时间。
 */
public class InformationOptionalAdapter extends MyBaseAdapter<IndexInformationList8> {

	public InformationOptionalAdapter(Context context) {
		super(context, R.layout.item_information_optional);
	}

	@Override
	public void holdItem(ViewHolder holder, IndexInformationList8 item, Context context, int position) {
		TextView title = (TextView) holder.getView(R.id.tv_information_optional_title);
		TextView stock = (TextView) holder.getView(R.id.tv_information_optional_stock);
		TextView time = (TextView) holder.getView(R.id.tv_information_optional_time);
		title.setText(item.getTitle());
		// 名称(代码)，没有名称时只显示代码
		String name = Utils.getString(item.getStock_name(), "");
		String code = Utils.getString(item.getStock(), "");
		stock.setText(name.length() > 0 && code.length() > 0 ? name + "(" + code + ")" : name + code);
		time.setText(Utils.getString(item.getSystemTime(), ""));
	}
}
