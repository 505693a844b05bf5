package com.example.adapter.SectionedRecyclerView;

import android.content.Context;

/**
 * CommonPositionAdapter 的按数据绑定形式：子类直接拿到这一行的数据。
 */
public abstract class CommonAdapter<T> extends CommonPositionAdapter<T> {

    public CommonAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public CommonAdapter(Context context, int layoutId, int scrollLayoutId) {
        super(context, layoutId, scrollLayoutId);
    }

    @Override
    public void bindData(CommonViewHolder holder, int position) {
        bindData(holder, mDataList.get(position));
    }

    public abstract void bindData(CommonViewHolder holder, T item);
}
