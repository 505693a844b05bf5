/*
 * Binds partner maps to item_partner_manager rows: name, position, company abbreviation, a
 * company-nature label and a logo, plus a checkbox shown only after setChecked(true). Checkbox
 * taps store the row's userId in a SparseArray keyed by adapter position. bindData reads it back
 * through isSelected to restore the check state on recycled rows, and getCheckValue joins the
 * stored userIds into one "|"-separated string.
 */
package com.example.adapter.user;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.CommonPositionAdapter;
import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.RoundImageView;

import java.util.Map;

public class PartnerManagerAdapter extends CommonPositionAdapter<Map<String, Object>> {
    private Context mContext;
    /**
     * Maps adapter position to the selected userId; keys are positions, so unchecking removes the
     * entry for that position.
     */
    private SparseArray mSparseArray = new SparseArray();
    private boolean checked = false;

    public PartnerManagerAdapter(Context context) {
        super(context, R.layout.item_partner_manager, 0);
        mContext = context;
    }


    public String getCheckValue() {
        String res = "";
        // An empty selection yields the empty string rather than null.
        if (null == mSparseArray || mSparseArray.size() < 1) {
            return res;
        }
        // SparseArray iterates in ascending key order, so userIds come out ordered by row
        // position. For example, checks at positions 4 and 1 holding u7 and u3 give "u3|u7", with
        // no separator after the last value.
        for (int i = 0; i < mSparseArray.size(); i++) {
            if (i == mSparseArray.size() - 1) {
                res += mSparseArray.valueAt(i);
            } else {
                res += mSparseArray.valueAt(i) + "|";
            }
        }
        return res;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Compares against stored values rather than keys, so a userId checked at any position marks
     * every row carrying the same userId; a null userId matches a stored null.
     */
    private boolean isSelected(Object userId) {
        for (int i = 0; i < mSparseArray.size(); i++) {
            Object value = mSparseArray.valueAt(i);
            if (value == null ? userId == null : value.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bindData(CommonViewHolder holder, final int position) {
        final Map<String, Object> data = this.mDataList.get(position);
        final CheckBox item_partner_manager_check = (CheckBox) holder.getView(R.id.item_partner_manager_check);
        RoundImageView item_partner_manager_logo = (RoundImageView) holder.getView(R.id.item_partner_manager_logo);
        TextView item_partner_manager_name = (TextView) holder.getView(R.id.item_partner_manager_name);
        TextView item_partner_manager_position = (TextView) holder.getView(R.id.item_partner_manager_position);
        TextView item_partner_manager_companyAbbreName = (TextView) holder.getView(R.id.item_partner_manager_companyAbbreName);
        TextView item_partner_manager_companyNature = (TextView) holder.getView(R.id.item_partner_manager_companyNature);

        // Applied on every bind, so a change made through setChecked shows once rows rebind;
        // setChecked itself does not trigger a refresh.
        if (checked) {
            item_partner_manager_check.setVisibility(View.VISIBLE);
        } else {
            item_partner_manager_check.setVisibility(View.GONE);
        }

        item_partner_manager_name.setText("" + data.get("name"));
        item_partner_manager_position.setText("" + data.get("position"));
        item_partner_manager_companyAbbreName.setText("" + data.get("companyAbbreName"));
        // The casts unbox Integer values, so "type" and "companyNature" must be present as
        // Integers: null throws NullPointerException and any other type throws ClassCastException.
        int type = (int) data.get("type");
        int companyNature = (int) data.get("companyNature");
        String companyNatureStr = "";
        // The label depends on both type and companyNature, e.g. type 2 with nature 2 gives "FA";
        // combinations not listed leave the label empty.
        if (type == 1) {
            if (companyNature == 1) {
                companyNatureStr = "上市公司";
            } else if (companyNature == 2) {
                companyNatureStr = "拟上市公司";
            }
        } else if (type == 2) {
            if (companyNature == 1) {
                companyNatureStr = "券商";
            } else if (companyNature == 2) {
                companyNatureStr = "FA";
            } else if (companyNature == 3) {
                companyNatureStr = "其他中间商";
            }
        } else if (type == 3) {
            // Read only for type 3, where it chooses between the institutional and the individual
            // investor labels.
            int ispersonal = (int) data.get("ispersonal");
            if (ispersonal == 0) {
                if (companyNature == 1) {
                    companyNatureStr = "天使投资人";
                } else if (companyNature == 2) {
                    companyNatureStr = "VC";
                } else if (companyNature == 3) {
                    companyNatureStr = "PE";
                } else if (companyNature == 4) {
                    companyNatureStr = "FOF";
                } else if (companyNature == 5) {
                    companyNatureStr = "公募";
                }
            } else if (ispersonal == 1) {
                if (companyNature == 1) {
                    companyNatureStr = "独立分析师";
                } else if (companyNature == 2) {
                    companyNatureStr = "研究员";
                } else if (companyNature == 3) {
                    companyNatureStr = "普通投资人";
                }
            }
        }
        // A row shows as checked when a stored userId equals the one in this data map.
        item_partner_manager_check.setChecked(isSelected(data.get("userId")));
        item_partner_manager_companyNature.setText(companyNatureStr);
        Utils.getImg(mContext,""+data.get("companyLogo"),item_partner_manager_logo,"dp");
        item_partner_manager_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when its click listener runs, so isChecked
                // gives the new state: a check stores the userId and an uncheck drops this
                // position's entry.
                if (item_partner_manager_check.isChecked()) {
                    mSparseArray.put(position, data.get("userId"));
                } else {
                    mSparseArray.remove(position);
                }
            }
        });
    }
}
