/*
 * Binds ManagerInfo entries into layout_item_grid cells, showing a title, an icon and a delete
 * marker. setEdit chooses between an edit look, with a highlighted background and a visible
 * marker, and a plain look for cells bound afterwards. Taps hand the whole ManagerInfo to the
 * OnRecycleItemClickListener.
 */
package com.example.adapter.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.adapter.SectionedRecyclerView.CommonAdapter;
import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.entity.index.ManagerInfo;
import com.example.gujb_mobile.R;

public class ManagerMyAdapter extends CommonAdapter<ManagerInfo> {
    private OnRecycleItemClickListener mOnItemClickListener;
    private Context mContext;
    private boolean isEdit = false;
    private SharedPreferences sp;

    public ManagerMyAdapter(Context context) {
        super(context, R.layout.layout_item_grid);
        this.mContext = context;
        sp = mContext.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
    }

    public void setOnItemClickListener(OnRecycleItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    @Override
    public void bindData(final CommonViewHolder holder, final ManagerInfo data) {
        holder.setText(R.id.tv_item_manager_content, data.getTitleName());
        ImageView iv_item_manager_icon = (ImageView) holder.getView(R.id.iv_item_manager_icon);
        ImageView iv_item_manager_delete = (ImageView) holder.getView(R.id.iv_item_manager_delete);
        iv_item_manager_delete.setImageResource(R.drawable.manager_delete);
        // The icon name holds a numeric resource id as text and is parsed directly. An empty name
        // leaves the icon view as it was, and a non-numeric one throws NumberFormatException.
        if (!TextUtils.isEmpty(data.getIconImageName())) {
            int img_id = Integer.parseInt(data.getIconImageName());
            iv_item_manager_icon.setImageResource(img_id);
        }

        // Edit mode tints the cell with main_E5EBEF and shows the marker; otherwise the background
        // is transparent and the marker GONE.
        if (isEdit) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.main_E5EBEF));
            iv_item_manager_delete.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(dalravex.R.color.transparent));
            iv_item_manager_delete.setVisibility(View.GONE);
        }
        // Passing the data object rather than a position lets the listener act on the entry
        // directly; the listener must be set before a tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(data);
            }
        });
    }

    public interface OnRecycleItemClickListener {
        void onItemClick(ManagerInfo data);
    }
}
