package com.example.adapter.SectionedRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分组列表的适配器：每组依次是一个组头、getItemCountForSection 个条目和（hasFooterInSection 时）一个组尾。
 * H、VH、F 分别是组头、条目、组尾的 ViewHolder。
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder,
        F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SECTION_HEADER = -1;
    private static final int TYPE_SECTION_FOOTER = -2;
    private static final int TYPE_ITEM = -3;

    /** 在 locate 的结果里表示组头、组尾的位置 */
    private static final int HEADER = -1;
    private static final int FOOTER = -2;

    @Override
    public int getItemCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        return count;
    }

    /**
     * 把列表位置换成 {组, 组内位置}；组内位置为 HEADER / FOOTER 时是组头 / 组尾。
     */
    private int[] locate(int position) {
        int rest = position;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            if (rest == 0) {
                return new int[]{s, HEADER};
            }
            rest--;
            int items = getItemCountForSection(s);
            if (rest < items) {
                return new int[]{s, rest};
            }
            rest -= items;
            if (hasFooterInSection(s)) {
                if (rest == 0) {
                    return new int[]{s, FOOTER};
                }
                rest--;
            }
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    public boolean isSectionHeaderPosition(int position) {
        return locate(position)[1] == HEADER;
    }

    public boolean isSectionFooterPosition(int position) {
        return locate(position)[1] == FOOTER;
    }

    @Override
    public int getItemViewType(int position) {
        int index = locate(position)[1];
        if (index == HEADER) {
            return TYPE_SECTION_HEADER;
        } else if (index == FOOTER) {
            return TYPE_SECTION_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[1] == HEADER) {
            onBindSectionHeaderViewHolder((H) holder, place[0]);
        } else if (place[1] == FOOTER) {
            onBindSectionFooterViewHolder((F) holder, place[0]);
        } else {
            onBindItemViewHolder((VH) holder, place[0], place[1]);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
