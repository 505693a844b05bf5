package com.example.adapter.dataCenter;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * 行业个股右侧可横向滚动的各列：扣非净利润、营业收入、每股收益、每股资产、总市值、最新价、最新定增价、定增次数、涨跌幅
 * （左侧的证券名称和代码由 IndustryDetailLeftAdapter 显示）
 */
public class IndustryDetailRightAdapter extends MyBaseAdapter<Map<String, Object>> {

    public IndustryDetailRightAdapter(Context mContext) {
        super(mContext, R.layout.item_industry_detail_right);
    }

    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> item, Context mContext, int position) {
        ((TextView) holder.getView(R.id.tv_industry_detail_right_jlr)).setText(Utils.getString(item.get("KCFJCXSYJLR"), "--"));
        ((TextView) holder.getView(R.id.tv_industry_detail_right_yysr)).setText(Utils.getString(item.get("YYSRTTM"), "--"));
        ((TextView) holder.getView(R.id.tv_industry_detail_right_mgsy)).setText(Utils.getString(item.get("EPSJB"), "--"));
        ((TextView) holder.getView(R.id.tv_industry_detail_right_mgzc)).setText(Utils.getString(item.get("BPS"), "--"));
        ((TextView) holder.getView(R.id.tv_industry_detail_right_zsz)).setText(Utils.getString(item.get("ZSZ"), "--"));
        ((TextView) holder.getView(R.id.tv_industry_detail_right_zxj)).setText(Utils.getString(item.get("NEW"), "--"));
        ((TextView) holder.getView(R.id.tv_industry_detail_right_zxdzj)).setText(Utils.getString(item.get("ISSUEPRICE"), "--"));
        ((TextView) holder.getView(R.id.tv_industry_detail_right_dzcs)).setText(Utils.getString(item.get("COUNT"), "--"));
        String chg = Utils.getString(item.get("CHG"), "--");
        ((TextView) holder.getView(R.id.tv_industry_detail_right_zdf)).setText("--".equals(chg) ? chg : chg + "%");
    }
}
