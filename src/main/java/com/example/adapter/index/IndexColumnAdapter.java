/*
 * Shows IndexDaKa items in a RecyclerView, each as a title and a picture loaded by Utils.getImg.
 * setLies only swaps the list reference, so the view refreshes only when the caller notifies the
 * adapter. There are two click paths. The whole item view forwards to an optional
 * OnRecyclerViewItemClickListener through its holder, while the inner ll_roadshow layout starts
 * ColumnDetailActivity with that item's id.
 */
package com.example.adapter.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.entity.index.IndexDaKa;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.ColumnDetailActivity;
import com.example.util.Utils;

import java.util.List;

public class IndexColumnAdapter extends RecyclerView.Adapter<IndexColumnAdapter.ViewHolder> {

	private List<IndexDaKa> lies = null;
	private Context context;
	private Activity activity;
	private LayoutInflater mInflater;
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	public IndexColumnAdapter(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setLies(List<IndexDaKa> lies) {
		this.lies = lies;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can be attached before setLies is called.
		return (lies == null ? 0 : lies.size());
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.index_roadshow, parent, false);
		ViewHolder vh = new ViewHolder(view);
		// Display.getWidth gives the screen width in pixels, and getDimension also returns pixels,
		// so the arithmetic below stays in one unit.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		vh.tv_roadshow_date = (TextView) view
				.findViewById(R.id.tv_roadshow_date);
		vh.tv_roadshow_name = (TextView) view
				.findViewById(R.id.tv_roadshow_name);
		vh.iv_roadshow_showPic = (ImageView) view
				.findViewById(R.id.iv_roadshow_showPic);
		vh.ll_index_roadshow = (LinearLayout) view
				.findViewById(R.id.ll_index_roadshow);
		vh.ll_roadshow = (LinearLayout) view
				.findViewById(R.id.ll_roadshow);

		// The picture, the ll_index_roadshow layout and the title each get a third of the width
		// left after the margin. On a 1080 px screen with a 30 px margin, each is (1080 - 30) / 3
		// = 350 px.
		vh.iv_roadshow_showPic.getLayoutParams().width = (int) ((width - context
				.getResources().getDimension(R.dimen.index_margin_size)) / 3);
		vh.ll_index_roadshow.getLayoutParams().width = (int) ((width - context
				.getResources().getDimension(R.dimen.index_margin_size)) / 3);
		vh.tv_roadshow_name.getLayoutParams().width = (int) ((width - context
				.getResources().getDimension(R.dimen.index_margin_size)) / 3);
		// The holder itself listens for clicks on the item view and reports them only when a
		// listener has been set.
		view.setOnClickListener(vh);
		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.itemView.setTag(lies.get(position));
		String title = lies.get(position).getMS_TITLE();
		holder.tv_roadshow_name.setText(title);
		holder.ll_index_roadshow.setVisibility(View.GONE);
		Utils.getImg(context, lies.get(position).getMS_IMG(),
				holder.iv_roadshow_showPic, "");
		holder.ll_roadshow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ColumnDetailActivity.class);
				// The listener is replaced on each bind, so ms_id and ms_index come from the
				// position this holder was last bound to.
				intent.putExtra("ms_id", lies.get(position).getMS_ID());
				intent.putExtra("ms_index", position);
				intent.putExtra("is_follow", "");
				context.startActivity(intent);
			}
		});
		
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		TextView tv_roadshow_name;
		TextView tv_roadshow_date;
		ImageView iv_roadshow_showPic;
		LinearLayout ll_index_roadshow,ll_roadshow;

		public ViewHolder(View view) {
			super(view);
		}

		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				// getPosition is read at click time, unlike the bind-time position used by the
				// ll_roadshow listener.
				mOnItemClickListener.onItemClick(v, this.getPosition());
			}
		}
	}

	public void setOnItemClickListener(
			OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int position);
	}

}
