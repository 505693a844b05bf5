/*
 * A generic RecyclerView adapter that inflates one row layout for every item and leaves the
 * binding to the subclass's bindData. When a scroll layout id is given, each new row's
 * LinearLayout with that id is scrolled to the stored horizontal offset mFixX and collected in
 * mMoveViewList. getMoveViewList hands that collection to callers. Set the list with setDataList
 * and the offset with setFixX.
 */
package com.example.adapter.SectionedRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonPositionAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    public List<T> mDataList;
    private LayoutInflater mLayoutInflater;
    private int mLayoutId;
    private int scrollLayoutId;
    private ArrayList<View> mMoveViewList = new ArrayList<View>();
    public int mFixX;

    public CommonPositionAdapter(Context context, int layoutId) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
    }

    public CommonPositionAdapter(Context context, int layoutId, int scrollLayoutId) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
        this.scrollLayoutId = scrollLayoutId;
    }

    public void setDataList(List<T> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(mLayoutId, parent, false);
        CommonViewHolder holder = new CommonViewHolder(view);
        // A scrollLayoutId of 0 means the two-argument constructor was used, since an int field
        // defaults to 0, so rows get no horizontal syncing.
        if(scrollLayoutId != 0){
            // Keep the scrollable part of a new row in line with the current horizontal offset
            LinearLayout root = (LinearLayout) holder.getView(scrollLayoutId);
            root.scrollTo(mFixX, 0);
            mMoveViewList.add(root);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        if (mDataList == null) {
            return;
        }
        bindData(holder,position);
    }

    public abstract void bindData(CommonViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // A null list reports zero rows, which is why onBindViewHolder can return early on null.
        return mDataList == null ? 0 : mDataList.size();
    }
    public ArrayList<View> getMoveViewList() {
        return mMoveViewList;
    }
    /**
     * Only rows created after this call start at the new offset; rows already in mMoveViewList are
     * not scrolled here.
     */
    public void setFixX(int fixX) {
        this.mFixX = fixX;
    }
}
