/*
 * Lists at most three IndexObjectParam news items in an AdapterView and reuses rows through a
 * ViewHolder stored in each view's tag. Each row shows a title, an optional cover image, the
 * article body reduced to plain text, the source and a shortened release time. Every row except
 * the last one shown has a divider.
 */
package com.example.adapter.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.index.IndexObjectParam;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;

public class IndexFlashAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<IndexObjectParam> informationList = null;
	private Context context;

	public IndexFlashAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setInformationList(List<IndexObjectParam> informationList) {
		this.informationList = informationList;
	}

	@Override
	public int getCount() {
		// The count is capped at 3, so a longer list still shows only its first three entries; a
		// null list counts as empty.
		if (informationList == null) {
			return 0;
		} else {
			if (informationList.size() > 3) {
				return 3;
			} else {
				return informationList.size();
			}

		}
	}

	@Override
	public Object getItem(int position) {
		// Expects a non-null list and a position below getCount.
		return informationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent, so the layout's root layout parameters are not
			// applied; the lint warning for this is suppressed above.
			view = mInflater.inflate(R.layout.item_focustopic, null);
			holder.tv_focustopic_list_item_name = (TextView) view
					.findViewById(R.id.tv_focustopic_list_item_name);
			holder.iv_focustopic_list_item_img = (ImageView) view
					.findViewById(R.id.iv_focustopic_list_item_img);
			holder.tv_focustopic_list_item_content = (TextView) view
					.findViewById(R.id.tv_focustopic_list_item_content);
			holder.tv_focustopic_list_item_time = (TextView) view
					.findViewById(R.id.tv_focustopic_list_item_time);
			holder.tv_focustopic_list_item_pl = (TextView) view
					.findViewById(R.id.tv_focustopic_list_item_pl);
			holder.view_line = view.findViewById(R.id.view_line);
			// 将定义好的ViewHolder绑定到view中
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is requested only when getArticle_img is non-null; "tx" is passed through to
		// Utils.getImg unchanged.
		if (informationList.get(position).getArticle_img() != null) {
			Utils.getImg(context, informationList.get(position).getArticle_img(),
					holder.iv_focustopic_list_item_img, "tx");
		}
		holder.tv_focustopic_list_item_name.setText(informationList
				.get(position).getArticle_title());
		// Tags are stripped first, then Html.fromHtml decodes entities, then all ASCII spaces are
		// removed. For example, "<p>A &amp; B</p>" becomes "A&B".
		holder.tv_focustopic_list_item_content.setText(Html
				.fromHtml(
						informationList.get(position).getArticle_content()
								.replaceAll("\\<.*?>", ""))
				.toString().replaceAll(" ", "").trim());
		String time = Utils.getString(informationList.get(position)
				.getRelease_time(), "--");
		// 处理时间格式
		String postTime;
		if ("--".equals(time)) {
			postTime = time;
		} else {
			// Times longer than 16 characters keep characters 5 to 15, so a "yyyy-MM-dd HH:mm:ss"
			// value becomes "MM-dd HH:mm". Shorter values and the "--" fallback are shown as they
			// are.
			if (time.length() > 16) {
				postTime = time.substring(5, 16);
			} else {
				postTime = time;
			}
		}
		// The _time view receives the source and the _pl view receives the time, matching the
		// holder's field notes.
		holder.tv_focustopic_list_item_time.setText(Utils.getString(
				informationList.get(position).getFlash_source(), "--"));
		holder.tv_focustopic_list_item_pl.setText(postTime);
		// This compares against the capped count, so the last shown row never has a divider.
		if (position + 1 == getCount()) {
			holder.view_line.setVisibility(View.GONE);
		} else {
			holder.view_line.setVisibility(View.VISIBLE);
		}
		return view;

	}

	static class ViewHolder {
		private TextView tv_focustopic_list_item_name;// 标题
		private ImageView iv_focustopic_list_item_img;// 封面图片
		private TextView tv_focustopic_list_item_content;// 内容
		private TextView tv_focustopic_list_item_time;// 来源
		private TextView tv_focustopic_list_item_pl;// 时间
		private View view_line;// 线
	}
}
