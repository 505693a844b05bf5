/*
 * A sectioned adapter in which each section is a Map, and that section's child items are a List
 * stored under the key childArrayName. Headers, items and footers each inflate their own layout
 * and pass binding to the abstract bind methods. In collapsible mode (isOpen true), mBooleanMap
 * records which sections are expanded. A header tap flips that flag, reports the old state to
 * onOpenClick and refreshes the whole list, which makes getItemCountForSection and
 * hasFooterInSection recompute.
 */
package com.example.adapter.SectionedRecyclerView;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public abstract class CommonSectionAdapter<T> extends SectionedRecyclerViewAdapter<CommonViewHolder, CommonViewHolder,
        CommonViewHolder>{

    private List<Map<String,T>> mDataList;
    /**
     * The key each section map uses for its child list. Call setValues before sections are
     * displayed, because every count and item lookup reads it.
     */
    private String childArrayName = "";
    private LayoutInflater mLayoutInflater;
    private int layoutHeaderId;
    private int layoutFooterId;
    private int layoutItemId;
    /**
     * True enables expand and collapse. SparseBooleanArray.get returns false for keys never put,
     * so every section starts collapsed.
     */
    private boolean isOpen = false;
    public SparseBooleanArray mBooleanMap;

    public CommonSectionAdapter(Context context, int layoutHeaderId,int layoutItemId,int layoutFooterId,boolean isOpen) {
        mLayoutInflater = LayoutInflater.from(context);
        this.layoutHeaderId = layoutHeaderId;
        this.layoutItemId = layoutItemId;
        this.layoutFooterId = layoutFooterId;
        this.isOpen = isOpen;
        mBooleanMap = new SparseBooleanArray();
    }

    /**
     * This constructor leaves isOpen false, so sections always show their items. mBooleanMap is
     * then never written, so hasFooterInSection always returns false.
     */
    public CommonSectionAdapter(Context context, List<Map<String, T>> dataList, int layoutHeaderId, int
            layoutItemId, int
            layoutFooterId) {
        mLayoutInflater = LayoutInflater.from(context);
        mDataList = dataList;
        this.layoutHeaderId = layoutHeaderId;
        this.layoutItemId = layoutItemId;
        this.layoutFooterId = layoutFooterId;
        mBooleanMap = new SparseBooleanArray();
    }

    public void setDataList(List<Map<String, T>> dataList) {
        this.mDataList = dataList;
    }

    public void setValues(String str) {
        childArrayName = str;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected int getSectionCount() {
        if(mDataList != null && mDataList.size() > 0){
            return mDataList.size();
        }
        return 0;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Example: with isOpen true, an untouched section shows 0 items; after a header tap its
        // flag is true and a child list of 3 gives 3. With isOpen false the list size is always
        // used, and a null list counts as 0.
        List itemList = (List) mDataList.get(section).get(childArrayName);
        int itemNum = 0;
        if (isOpen) {
            if (mBooleanMap.get(section)) {
                if(itemList != null && itemList.size() > 0){
                    itemNum = itemList.size();
                }
            } else {
                itemNum = 0;
            }
        } else {
            if(itemList != null && itemList.size() > 0){
                itemNum = itemList.size();
            }
        }
        return itemNum;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // A footer appears only for an expanded section whose child list is null or empty, so it
        // stands in for missing children. An expanded section with 2 children shows none.
        List itemList = (List) mDataList.get(section).get(childArrayName);
        if (!mBooleanMap.get(section)) {
            return false;
        } else {
            if (itemList == null || itemList.size() <= 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected CommonViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(layoutItemId, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    protected CommonViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(layoutFooterId, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    protected CommonViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(layoutHeaderId, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(final CommonViewHolder holder, final int section, final int position) {
        // The position here is the index within the section's own child list, not the adapter
        // position.
        List<T> itemList = (List) mDataList.get(section).get(childArrayName);
        bindItemData(holder, itemList.get(position));
    }

    @Override
    protected void onBindSectionFooterViewHolder(final CommonViewHolder holder, final int section) {
        bindFooterData(holder);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(final CommonViewHolder holder, final int section) {
        // The header receives the whole section map, cast to T, rather than one of its entries.
        T itemName = (T) mDataList.get(section);
        bindHeaderData(holder, itemName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOpen){
                    // The local isOpen shadows the field and holds the section's current state.
                    // onOpenClick sees the state from before the toggle, then the flag is flipped
                    // and notifyDataSetChanged rebuilds the counts. The section index is the one
                    // captured when the header was bound.
                    boolean isOpen = mBooleanMap.get(section);
                    onOpenClick(holder,isOpen);
                    mBooleanMap.put(section, isOpen?false:true);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public abstract void bindHeaderData(CommonViewHolder holder,T itemName);

    public abstract void bindItemData(CommonViewHolder holder,T itemData);

    public abstract void bindFooterData(CommonViewHolder holder);

    public abstract void onOpenClick(CommonViewHolder holder, boolean isOpen);
}
