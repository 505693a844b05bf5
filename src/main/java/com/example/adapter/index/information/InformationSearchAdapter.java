package com.example.adapter.index.information;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * 资讯搜索结果：一行一条资讯。map 的键由 InformationSearchActivity 填：
 * title 标题, imgurl 图片, systemTime 时间, fromobject 栏目(type_one)。
 */
public class InformationSearchAdapter extends MyBaseAdapter<Map<String, Object>> {

	public InformationSearchAdapter(Context context) {
		super(context, R.layout.item_information_search);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> data, Context mContext, int position) {
		ImageView img = (ImageView) holder.getView(R.id.item_information_search_img);
		TextView title = (TextView) holder.getView(R.id.item_information_search_title);
		TextView from = (TextView) holder.getView(R.id.item_information_search_from);
		TextView time = (TextView) holder.getView(R.id.item_information_search_time);

		title.setText(data.get("title").toString());
		from.setText(typeName(data.get("fromobject").toString()));
		time.setText(data.get("systemTime").toString());
		Utils.getImg(mContext, data.get("imgurl").toString(), img, "");
	}

	/**
	 * type_one 对应的栏目名，与资讯各标签页请求时用的 type_one 一致
	 */
	private String typeName(String type_one) {
		if ("0".equals(type_one)) {
			return "自选资讯";
		} else if ("1".equals(type_one)) {
			return "快讯";
		} else if ("2".equals(type_one)) {
			return "公司";
		} else if ("3".equals(type_one)) {
			return "宏观";
		} else if ("4".equals(type_one)) {
			return "政策法规";
		} else if ("5".equals(type_one)) {
			return "行业";
		} else if ("6".equals(type_one)) {
			return "主题";
		} else if ("7".equals(type_one)) {
			return "大咖说";
		}
		return "资讯";
	}
}
