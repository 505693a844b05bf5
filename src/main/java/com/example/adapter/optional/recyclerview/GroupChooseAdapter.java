package com.example.adapter.optional.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for choosing groups; each row is one check box keyed by the row's "ID" value and
 * labelled with "OPTIONAL_NAME".
 */
public class GroupChooseAdapter extends BaseAdapter<GroupChooseAdapter.ViewHolder> {

    private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
    /**
     * isCheckMap holds every bound row's state; mStockCodes holds only checked keys, each mapped
     * to itself, so its key set is the selection.
     */
    private Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();
    private Map<String, String> mStockCodes = new HashMap<String, String>();

    public GroupChooseAdapter(Context context) {
        super(context);
        configCheckMap(false);
    }

    /**
     * 获取选择的数据
     */
    public Map<String, String> getStockCodes() {
        // Returns the adapter's own map, so later taps change what the caller holds.
        return mStockCodes;
    }

    public void setDataList(List<Map<String, Object>> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Sets every row to one state and adds or drops each key in the selection to match.
     */
    public void configCheckMap(boolean isChecked) {
        for (int i = 0; i < mDataList.size(); i++) {
            String id = mDataList.get(i).get("ID").toString();
            isCheckMap.put(id, isChecked);
            if (isChecked) {
                mStockCodes.put(id, id);
            } else {
                mStockCodes.remove(id);
            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_optional_group_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Map<String, Object> item = mDataList.get(position);
        final String code = item.get("ID").toString();
        // A key seen for the first time starts unchecked.
        if (isCheckMap.get(code) == null) {
            isCheckMap.put(code, false);
        }
        // Captured once per bind; the click handler depends on the rebind from notifyItemChanged
        // to refresh it before the next tap.
        final boolean checkFlag = isCheckMap.get(code);
        holder.item_optional_group_choose.setChecked(checkFlag);
        holder.item_optional_group_choose.setText(item.get("OPTIONAL_NAME").toString());
        holder.item_optional_group_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.item_optional_group_choose.setChecked(!checkFlag);
                isCheckMap.put(code, !checkFlag);
                if (checkFlag) {
                    mStockCodes.remove(code);
                } else {
                    mStockCodes.put(code, code);
                }

                // Rebinds this row so checkFlag and the listener pick up the new state.
                notifyItemChanged(position);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox item_optional_group_choose;

        public ViewHolder(View view) {
            super(view);
            item_optional_group_choose = (CheckBox) view.findViewById(R.id.item_optional_group_choose);
        }
    }

}
