package com.example.adapter.optional.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editable list of securities keyed by "code"; each row can be checked, moved to the top or handed
 * to the listener for deletion.
 */
public class MarketManagerAdapter extends BaseAdapter<MarketManagerAdapter.ViewHolder> {

    private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
    /**
     * isCheckMap holds every bound row's state; mStockCodes holds only checked codes, each mapped
     * to itself.
     */
    private Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();
    private Map<String, String> mStockCodes = new HashMap<String, String>();
    /**
     * Must be set before a row's check box or delete icon is tapped, since both handlers call it
     * directly.
     */
    private OnItemChangeListener mOnItemChangeListener;

    public MarketManagerAdapter(Context context) {
        super(context);
        configCheckMap(false);
    }

    public void setOnItemChangeListener(OnItemChangeListener mOnItemChangeListener) {
        this.mOnItemChangeListener = mOnItemChangeListener;
    }

    /**
     * 获取选择的数据
     */
    public Map<String, String> getStockCodes() {
        return mStockCodes;
    }

    /**
     * Sets every row to one state and adds or drops each code in the selection to match.
     */
    public void configCheckMap(boolean isChecked) {
        for (int i = 0; i < mDataList.size(); i++) {
            String code = mDataList.get(i).get("code").toString();
            isCheckMap.put(code, isChecked);
            if (isChecked) {
                mStockCodes.put(code, code);
            } else {
                mStockCodes.remove(code);
            }
        }
    }

    public void setDataList(List<Map<String, Object>> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_optional_index_edit, parent, false));
    }

    /**
     * Unchecks one code and drops it from the selection; no row is redrawn here, so the caller
     * refreshes the view.
     */
    public void removeCheck(String code) {
        isCheckMap.put(code, false);
        mStockCodes.remove(code);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Map<String, Object> item = mDataList.get(position);
        final String code = item.get("code").toString();
        // A code seen for the first time starts unchecked.
        if (isCheckMap.get(code) == null) {
            isCheckMap.put(code, false);
        }
        holder.item_optional_index_edit_name.setText(item.get("ZhongWenJianCheng").toString());
        holder.item_optional_index_edit_code.setText(code);
        // Captured once per bind; the click handler depends on the rebind from notifyItemChanged
        // to refresh it.
        final boolean checkFlag = isCheckMap.get(code);
        holder.item_optional_index_edit_cb.setChecked(checkFlag);
        // "--" hides the tier badge; "创新层" shows 创, any other value shows 基.
        String sublevel = Utils.getString(item.get("sublevel").toString(), "--");
        if (!"--".equals(sublevel)) {
            if ("创新层".equals(sublevel)) {
                holder.item_optional_index_edit_fenCeng.setText("创");
                holder.item_optional_index_edit_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                holder.item_optional_index_edit_fenCeng.setVisibility(View.VISIBLE);
            } else {
                holder.item_optional_index_edit_fenCeng.setText("基");
                holder.item_optional_index_edit_fenCeng.setBackgroundResource(R.drawable.jichu_button);
                holder.item_optional_index_edit_fenCeng.setVisibility(View.VISIBLE);
            }
        } else {
            holder.item_optional_index_edit_fenCeng.setVisibility(View.GONE);
        }
        // "--" hides this badge; "做市" shows 做市, any other value shows 竞价.
        String transferType = Utils.getString(item.get("transferType").toString(), "--");
        if (!"--".equals(transferType)) {
            if ("做市".equals(transferType)) {
                holder.item_optional_index_edit_zouShiOrXieYi.setText("做市");
            } else {
                holder.item_optional_index_edit_zouShiOrXieYi.setText("竞价");
            }
            holder.item_optional_index_edit_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
            holder.item_optional_index_edit_zouShiOrXieYi.setVisibility(View.VISIBLE);
        } else {
            holder.item_optional_index_edit_zouShiOrXieYi.setVisibility(View.GONE);
        }
        holder.item_optional_index_edit_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears of the tap before the state below changes, and this adapter
                // always passes true.
                mOnItemChangeListener.onCheckChange(true);
                holder.item_optional_index_edit_cb.setChecked(!checkFlag);
                isCheckMap.put(code, !checkFlag);
                if (checkFlag) {
                    mStockCodes.remove(code);
                } else {
                    mStockCodes.put(code, code);
                }
                notifyItemChanged(position);
            }
        });
        holder.item_optional_index_edit_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the row to index 0 by swapping it up one step at a time; e.g. position 3
                // swaps 3↔2, 2↔1, 1↔0, and rows 0 to 2 each shift down one.
                for (int i = position; i > 0; i--) {
                    Collections.swap(mDataList, i, i - 1);
                    notifyItemMoved(i, i - 1);
                }
                // Math.min(position, 0) is 0 for any valid position, so this rebinds rows 0 to
                // position, e.g. 4 rows for position 3, refreshing the positions the click
                // handlers captured.
                notifyItemRangeChanged(Math.min(position, 0), Math.abs(position) + 1);
            }
        });
        holder.item_optional_index_edit_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the position; removing the row is left to the listener.
                mOnItemChangeListener.onDelete(position);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox item_optional_index_edit_cb;
        TextView item_optional_index_edit_name;
        TextView item_optional_index_edit_code;
        TextView item_optional_index_edit_zouShiOrXieYi;
        TextView item_optional_index_edit_fenCeng;
        ImageView item_optional_index_edit_detele;
        ImageView item_optional_index_edit_top;
        ImageView item_optional_index_edit_move;

        public ViewHolder(View view) {
            super(view);
            item_optional_index_edit_cb = (CheckBox) view.findViewById(R.id.item_optional_index_edit_cb);
            item_optional_index_edit_name = (TextView) view.findViewById(R.id.item_optional_index_edit_name);
            item_optional_index_edit_code = (TextView) view.findViewById(R.id.item_optional_index_edit_code);
            item_optional_index_edit_zouShiOrXieYi = (TextView) view.findViewById(R.id.item_optional_index_edit_zouShiOrXieYi);
            item_optional_index_edit_fenCeng = (TextView) view.findViewById(R.id.item_optional_index_edit_fenCeng);
            item_optional_index_edit_detele = (ImageView) view.findViewById(R.id.item_optional_index_edit_detele);
            item_optional_index_edit_top = (ImageView) view.findViewById(R.id.item_optional_index_edit_top);
            item_optional_index_edit_move = (ImageView) view.findViewById(R.id.item_optional_index_edit_move);
        }
    }

    public interface OnItemChangeListener {

        public void onDelete(int position);

        public void onCheckChange(boolean isAllCheck);
    }

}
