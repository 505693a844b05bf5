/*
 * Shows ManagerInfo entries in a RecyclerView as a mix of title rows and icon grid cells, picked
 * per entry by its layout type string. getItemViewType maps that string to a type,
 * onCreateViewHolder inflates the matching layout into ViewHolderOne or ViewHolderTwo, and
 * onBindViewHolder fills it. In edit mode, each grid cell shows a delete or add marker based on
 * the entry's status. Taps on grid cells reach the registered OnRecycleItemClickListener with the
 * view and position.
 */
package com.example.adapter.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.index.ManagerInfo;
import com.example.gujb_mobile.R;
import com.example.listener.OnRecycleItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ManagerRecyclerInfoAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_ONE = 1;
    private static final int VIEW_TYPE_TWO = 2;
    private static final int VIEW_TYPE_THREE = 3;
    private static final int VIEW_TYPE_FOUR = 4;
    private List<ManagerInfo> mDatas = new ArrayList<>();
    private OnRecycleItemClickListener mOnItemClickListener;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Read in onBindViewHolder, so a change shows only on cells bound again.
     */
    private boolean isEdit = false;

    public ManagerRecyclerInfoAdapter(Context context, Activity activity) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference without notifying the RecyclerView.
     */
    public void setmDatas(List<ManagerInfo> mDatas) {
        this.mDatas = mDatas;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    public void setmOnItemClickListener(OnRecycleItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (mDatas.get(position).getLayoutType().equals("1")) {
            type = VIEW_TYPE_ONE;
        } else if (mDatas.get(position).getLayoutType().equals("2")) {
            type = VIEW_TYPE_TWO;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ONE:
                // Passing false for attachToRoot lets the RecyclerView add the view itself, while
                // parent still supplies its layout params.
                View view1 = inflater.inflate(R.layout.layout_manager_item, parent, false);
                holder = new ViewHolderOne(view1);
                break;
            case VIEW_TYPE_TWO:
                View view2 = inflater.inflate(R.layout.layout_item_grid, parent, false);
                holder = new ViewHolderTwo(view2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ManagerInfo data = mDatas.get(position);
        // The type is worked out again from the entry, so binding matches the holder class created
        // for that type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ONE:
                ((ViewHolderOne) holder).tv_manager_titile.setText(data.getTitleName());
                break;
            case VIEW_TYPE_TWO:
                ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
                holderTwo.tv_item_manager_content.setText(data.getTitleName());
                // The icon name field holds a numeric drawable id as text and is parsed as such.
                holderTwo.iv_item_manager_icon.setImageResource(Integer.parseInt(data.getIconImageName()));
                // Outside edit mode the cell is transparent and the marker hidden.
                if (!isEdit) {
                    holder.itemView.setBackgroundColor(mContext.getResources().getColor(dalravex.R.color.transparent));
                    holderTwo.iv_item_manager_delete.setVisibility(View.GONE);
                } else {
                    holderTwo.iv_item_manager_delete.setVisibility(View.VISIBLE);
                    // Status "1" shows the delete marker and any other status the add marker, both
                    // on the main_E5EBEF background.
                    if (data.getStatus().equals("1")) {
                        holderTwo.iv_item_manager_delete.setImageResource(R.drawable.manager_delete);
                    } else {
                        holderTwo.iv_item_manager_delete.setImageResource(R.drawable.manager_add);
                    }
                    holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.main_E5EBEF));
                }

                // Only grid cells get a click listener, so title rows send no taps. The position
                // passed is the one at bind time.
                holderTwo.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holder for title rows, caching the title text view.
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder {
        private TextView tv_manager_titile;

        public ViewHolderOne(View itemView) {
            super(itemView);
            tv_manager_titile = (TextView) itemView.findViewById(R.id.tv_manager_titile);
        }
    }

    /**
     * Holder for grid cells, caching the label, icon and marker views.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private TextView tv_item_manager_content;
        private ImageView iv_item_manager_icon;
        private ImageView iv_item_manager_delete;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            tv_item_manager_content = (TextView) itemView.findViewById(R.id.tv_item_manager_content);
            iv_item_manager_icon = (ImageView) itemView.findViewById(R.id.iv_item_manager_icon);
            iv_item_manager_delete = (ImageView) itemView.findViewById(R.id.iv_item_manager_delete);

        }
    }


}
