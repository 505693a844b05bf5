package com.example.adapter.secretary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 关联方基本情况列表：名称、住所、企业类型、法定代表人；删除状态下每行显示删除按钮
 */
public class TransactionChapter3Adapter extends MyBaseAdapter<Map<String, Object>> {

	private boolean mDeteleFlg = false;
	private ItemClickEvent mItemClickEvent;

	public TransactionChapter3Adapter(Context mContext) {
		super(mContext, R.layout.item_transaction_chapter3);
	}

	public void setDeteleFlg(boolean deteleFlg) {
		mDeteleFlg = deteleFlg;
	}

	public void setItemClickEvent(ItemClickEvent itemClickEvent) {
		mItemClickEvent = itemClickEvent;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context mContext, final int position) {
		ImageView im_detele = (ImageView) holder.getView(R.id.im_item_chapter3_detele);
		((TextView) holder.getView(R.id.tv_item_chapter3_name)).setText("" + item.get("glf_name"));
		((TextView) holder.getView(R.id.tv_item_chapter3_address)).setText("" + item.get("zs"));
		((TextView) holder.getView(R.id.tv_item_chapter3_type)).setText("" + item.get("qy_type"));
		((TextView) holder.getView(R.id.tv_item_chapter3_legal)).setText("" + item.get("fddb"));
		im_detele.setVisibility(mDeteleFlg ? View.VISIBLE : View.GONE);
		im_detele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemClickEvent.detele(position);
			}
		});
	}

	public interface ItemClickEvent {
		void detele(int position);
	}
}
