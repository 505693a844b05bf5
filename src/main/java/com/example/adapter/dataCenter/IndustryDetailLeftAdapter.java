/*
 * Fills a ListView with one row per security map, using the keys CODE, SECURITYNAME, SUBLEVEL and
 * TRANSFER_TYPE. Each row shows the name, the code, a tier badge, a trading-type badge and an
 * optional checkbox. Checkbox state is kept in isCheckMap, keyed by CODE, so it survives row
 * recycling. Checked codes are mirrored into mStockCodes, which callers read through
 * getmStockCodes. Tapping a row opens MarketDteailActivity and stores the row's code and name in
 * the "MarketCode" preferences file. setFlag and configCheckMap only change state; neither redraws
 * the list by itself.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndustryDetailLeftAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts out empty, so getCount and configCheckMap work before setmDataList is called.
     */
    private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
    private SharedPreferences sp;
    /**
     * Works as a set of selected codes: each checked CODE maps to itself and is removed again when
     * unchecked.
     */
    private Map<String,String> mStockCodes = new HashMap<String,String>();
    /**
     * Checked state per CODE; getView fills in false for any code it has not seen yet.
     */
    private Map<String,Boolean> isCheckMap = new HashMap<String,Boolean>();

    private boolean flag = false;

    public IndustryDetailLeftAdapter(Context context) {
        mContext = context;
        sp = mContext.getSharedPreferences("MarketCode", 0);
        // The data list is still empty here, so this call changes nothing; configCheckMap only has
        // an effect after setmDataList.
        configCheckMap(false);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public List<Map<String, Object>> getmDataList() {
        return mDataList;
    }

    /**
     * Replaces the list without notifying the view and without clearing isCheckMap. Codes that
     * also appear in the new list keep their checked state.
     */
    public void setmDataList(List<Map<String, Object>> mDataList) {
        this.mDataList = mDataList;
    }

    public Map<String, Boolean> getCheckMap(){
    	return isCheckMap;
    }
    
    public Map<String, String> getmStockCodes() {
        return mStockCodes;
    }

    public void setmStockCodes(Map<String, String> mStockCodes) {
        this.mStockCodes = mStockCodes;
    }
    
	/**
	 * Sets the checked flag of every loaded row to bln and adds or removes each code in
	 * mStockCodes to match. For example, true on a 3-row list leaves those 3 codes selected. Codes
	 * not in the current list keep their state.
	 */
	public void configCheckMap(boolean bln){
		for (int i = 0; i < mDataList.size(); i++) {
			String code = mDataList.get(i).get("CODE").toString();
			isCheckMap.put(code, bln);
			if(bln){
				mStockCodes.put(code, code);
			}else{
				mStockCodes.remove(code);
			}
		}
	}	
	
    @Override
    public int getCount() {
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // View-holder reuse: the child views are looked up once per inflated row and cached in the
        // row's tag.
        if (convertView == null){
            holder = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_private_place_left,null);
            holder.item_private_place_name = (TextView) convertView.findViewById(R.id.item_private_place_name);
            holder.item_private_place_code = (TextView) convertView.findViewById(R.id.item_private_place_code);
            holder.ll_private_place_left = (LinearLayout) convertView.findViewById(R.id.ll_private_place_left);
            holder.bt_item_private_place_zouShiOrXieYi = (Button) convertView.findViewById(R.id.bt_item_private_place_zouShiOrXieYi);
            holder.bt_item_private_place_fenCeng = (Button) convertView.findViewById(R.id.bt_item_private_place_fenCeng);
            holder.cbCheck = (CheckBox) convertView.findViewById(R.id.indutry_info_chbSelect);
            convertView.setTag(holder);
        }else {
            holder = (HolderView) convertView.getTag();
        }
        String string = Utils.getString(mDataList.get(position).get("SUBLEVEL").toString(), "--");
        // Tier badge: "创" with its own background for "创新层", "基" for any other value, and hidden
        // when Utils.getString returns the "--" fallback.
        if (!"--".equals(string)) {
            /**
             * 判断层级
             */
            if ("创新层".equals(string)) {
                holder.bt_item_private_place_fenCeng.setText("创");
                holder.bt_item_private_place_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                holder.bt_item_private_place_fenCeng.setVisibility(View.VISIBLE);
            }else {
                holder.bt_item_private_place_fenCeng.setText("基");
                holder.bt_item_private_place_fenCeng.setBackgroundResource(R.drawable.jichu_button);
                holder.bt_item_private_place_fenCeng.setVisibility(View.VISIBLE);
            }
        } else {
            holder.bt_item_private_place_fenCeng.setVisibility(View.GONE);
        }
        /**
         * 判断做市或竞价
         */
        String string1 = Utils.getString(mDataList.get(position).get("TRANSFER_TYPE").toString(), "--");

		// Any value other than "做市" is shown as "竞价"; both labels use the same background.
		if (!"--".equals(string1)) {
			if ("做市".equals(string1)) {
				holder.bt_item_private_place_zouShiOrXieYi.setText("做市");
			} else {
				holder.bt_item_private_place_zouShiOrXieYi.setText("竞价");
			}
			holder.bt_item_private_place_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			holder.bt_item_private_place_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			holder.bt_item_private_place_zouShiOrXieYi.setVisibility(View.GONE);//隐藏
		}

        holder.item_private_place_name.setText(Utils.getString(mDataList.get(position).get("SECURITYNAME").toString(), "--"));
        holder.item_private_place_code.setText(Utils.getString(mDataList.get(position).get("CODE").toString(), "--"));
        holder.ll_private_place_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MarketDteailActivity.class);
                mContext.startActivity(intent);

                // commit writes synchronously, so the preferences already hold this row's code and
                // name when the handler returns.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("MarketCode", mDataList.get(position).get("CODE").toString());
                edit.putString("MarketName", mDataList.get(position).get("SECURITYNAME").toString());
                edit.commit();
            }
        });


        final String code = Utils.getString(mDataList.get(position).get("CODE").toString(), "--");

        // The listener is replaced before setChecked below. As a result, when a recycled checkbox
        // changes state, the update is recorded under this row's code. If setChecked ran first,
        // the previous row's listener would fire and overwrite that row's selection.
        holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckMap.put(code,isChecked);
                if(isChecked){
                    mStockCodes.put(code, code);
                }else {
                    mStockCodes.remove(code);
                }
            }
        });

        if(!flag){
        	holder.cbCheck.setVisibility(View.GONE);
        }else {
        	holder.cbCheck.setVisibility(View.VISIBLE);
		}
        // Unseen codes default to false, because setChecked takes the unboxed value and unboxing a
        // null would throw.
        if(isCheckMap.get(code)==null){
        	isCheckMap.put(code, false);
        }

        holder.cbCheck.setChecked(isCheckMap.get(code));
        return convertView;
    }

    private class HolderView{

        private TextView item_private_place_name;
        private TextView item_private_place_code;
        private LinearLayout ll_private_place_left;
        private Button bt_item_private_place_zouShiOrXieYi;
        private Button bt_item_private_place_fenCeng;
        private CheckBox cbCheck;                                  //选择框

    }
}
