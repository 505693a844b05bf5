package com.example.gujb_mobile.dataCenter;

import android.widget.BaseAdapter;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.dataCenter.BrokerScreenRightAdapter;
import com.example.adapter.dataCenter.MarketRightAdapter;
import com.example.adapter.dataCenter.SponsorBrokerRightAdapter;
import com.example.adapter.index.privatePlacement.PriceDetailLeftAdapter;
import com.example.entity.dataCenter.BrokerScreenSecurities;
import com.example.entity.dataCenter.KaiyuanSecurities;
import com.example.entity.dataCenter.MarketSecurities;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.TableListActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

/**
 * 开源新三板：主办券商（strategyStock/kaiyuan_securities）、做市券商（getZhongJie/getZuoShiShang）、
 * 券商筛选（sanban/brokerlist）三页的个股。左侧 SECURITYNAME、SECURITYCODE、FenCengType、zouShiOrXieYi，
 * 点一行打开个股；右侧各列见 BrokerScreenSecurities
 */
public class BrokerActivity extends TableListActivity {

	private static final Type[] TYPES = {new TypeToken<List<KaiyuanSecurities>>() {}.getType(),
			new TypeToken<List<MarketSecurities>>() {}.getType(), new TypeToken<List<BrokerScreenSecurities>>() {}.getType()};

	@Override
	protected String pageTitle() {
		return "开源新三板";
	}

	@Override
	protected Tab[] tabs() {
		String[] heads = {"主营收入", "扣非净利润", "加权ROE", "总资产", "资产负债率", "归属地", "所属行业", "转让方式"};
		return new Tab[]{
				new Tab("主办券商", "https://www.stock-portal.example/strategyStock/kaiyuan_securities.html", "名称/代码",
						R.layout.item_sponsor_broker_right, heads),
				new Tab("做市券商", "https://www.app.example/getZhongJie/getZuoShiShang.html", "名称/代码",
						R.layout.item_sponsor_broker_right, heads),
				new Tab("券商筛选", "https://www.stock-portal.example/sanban/brokerlist", "名称/代码",
						R.layout.item_sponsor_broker_right, heads)};
	}

	@Override
	protected BaseAdapter leftAdapter(int tab) {
		return new PriceDetailLeftAdapter(this);
	}

	@Override
	protected BaseAdapter rightAdapter(int tab) {
		switch (tab) {
			case 0: return new SponsorBrokerRightAdapter(this);
			case 1: return new MarketRightAdapter(this);
			default: return new BrokerScreenRightAdapter(this);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	protected void showRows(int tab, JSONArray rows) {
		((PriceDetailLeftAdapter) left).setmDatas(list(rows, MAPS));
		((MyBaseAdapter) right).setmDatas(list(rows, TYPES[tab]));
	}
}
