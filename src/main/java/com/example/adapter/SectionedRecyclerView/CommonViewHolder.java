package com.example.adapter.SectionedRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * RecyclerView 通用 ViewHolder：控件按 id 查找后缓存，可设置条目的点击和长按回调。
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    private onItemCommonClickListener mCommonClickListener;

    /**
     * 条目的点击、长按都回调到 listener，传的是条目当前在列表里的位置；listener 为 null 时不回调。
     */
    public void setCommonClickListener(onItemCommonClickListener listener) {
        mCommonClickListener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonClickListener != null) {
                    mCommonClickListener.onItemClickListener(getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCommonClickListener == null) {
                    return false;
                }
                mCommonClickListener.onItemLongClickListener(getAdapterPosition());
                return true;
            }
        });
    }

    public interface onItemCommonClickListener {

        void onItemClickListener(int currentPosition);

        void onItemLongClickListener(int currentPosition);
    }
}
