package com.example.gujb_mobile.dataCenter;

import android.widget.BaseAdapter;

import com.example.adapter.index.AgencyCostDetailAdapter;
import com.example.adapter.index.AgencyCostDetailLeftAdapter;
import com.example.gujb_mobile.TableListActivity;

/**
 * 投资机构：机构持股（jiGou/queryFundList，行 SECURITYNAME、SECURITYCODE、SUBLEVEL、MARKETCOUNT，点一行打开个股）
 * 和机构推荐（jiGou/queryRecommendList，行 SECURITYSNAME、SECURITYCODE、SUBLEVEL、MARKET、UPDATEDATE、
 * TOTALOPERATEREVE、JLRTIM）两页
 */
public class ThreeBoardFundActivity extends TableListActivity {

	@Override
	protected String pageTitle() {
		return "投资机构";
	}

	@Override
	protected Tab[] tabs() {
		return new Tab[]{new Tab("机构持股", "https://www.app.example/jiGou/queryFundList.html"),
				new Tab("机构推荐", "https://www.app.example/jiGou/queryRecommendList.html")};
	}

	@Override
	protected BaseAdapter leftAdapter(int tab) {
		return tab == 0 ? new AgencyCostDetailLeftAdapter(this, this) : new AgencyCostDetailAdapter(this);
	}
}
