package com.example.gujb_mobile.index.finance;

import android.widget.BaseAdapter;

import com.example.adapter.index.finance.MergeRightAdapter;
import com.example.adapter.index.merge.MergeLeftAdapter;
import com.example.adapter.index.privatePlacement.PriceDetailLeftAdapter;
import com.example.adapter.index.privatePlacement.PrivatePlacementIndexLeftAdapter;
import com.example.adapter.index.privatePlacement.RaisingProportionLeftAdapter;
import com.example.entity.privatePlacement.Finance;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.TableListActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;

/**
 * 融资：定增融资（dongcaiAPI/financeIndex，行见 Finance）、价格明细（jiGou/queryDingZeng）、
 * 募资占比（dongcaiAPI/dZMuZiZhanBi）三页的行 SECURITYNAME、SECURITYCODE、FenCengType、zouShiOrXieYi，
 * 点一行打开个股；公司债务（qiZhai/index）左侧 UPDATEDATE，右侧各列见 MergeRightAdapter，金额为“详情”的行打开公司债务详情
 */
public class FinanceActivity extends TableListActivity {

	@Override
	protected String pageTitle() {
		return "融资";
	}

	@Override
	protected Tab[] tabs() {
		return new Tab[]{new Tab("定增融资", "https://www.stock-portal.example/dongcaiAPI/financeIndex.html"),
				new Tab("价格明细", "https://www.app.example/jiGou/queryDingZeng.html"),
				new Tab("募资占比", "https://www.stock-portal.example/dongcaiAPI/dZMuZiZhanBi.html"),
				new Tab("公司债务", "https://www.merger-data.example/qiZhai/index.html", "日期", R.layout.item_merge_right,
						"最新进度", "股票代码", "上市公司", "上市公司行业", "公司名称", "行业", "金额")};
	}

	@Override
	protected BaseAdapter leftAdapter(int tab) {
		switch (tab) {
			case 0: return new PrivatePlacementIndexLeftAdapter(this, this);
			case 1: return new PriceDetailLeftAdapter(this);
			case 2: return new RaisingProportionLeftAdapter(this);
			default: return new MergeLeftAdapter(this);
		}
	}

	@Override
	protected BaseAdapter rightAdapter(int tab) {
		if (tab != 3) {
			return null;
		}
		MergeRightAdapter adapter = new MergeRightAdapter(this);
		adapter.setType("CorporateDebt");
		return adapter;
	}

	@Override
	protected void showRows(int tab, JSONArray rows) {
		if (tab == 0) {
			List<Finance> list = list(rows, new TypeToken<List<Finance>>() {}.getType());
			((PrivatePlacementIndexLeftAdapter) left).setmDatas(list);
		} else {
			super.showRows(tab, rows);
		}
	}
}
