package com.example.gujb_mobile.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.BaseAdapter;

import com.example.adapter.manager.BodieInfoAdapter;
import com.example.gujb_mobile.TableListActivity;
import com.example.gujb_mobile.market.MarketDteailActivity;

import java.util.Map;

import org.json.JSONArray;

/**
 * 中介机构：会计师事务所和它服务的挂牌公司（jiGou/queryAccountingList）。TYPE 为 0 的行只有事务所名 ACCOUNTINGFIRM，
 * 其余行还有 SECURITYSNAME、SECURITYCODE、SUBLEVEL、MARKET，点这样的行打开个股
 */
public class BodieInfoActivity extends TableListActivity implements BodieInfoAdapter.ItemOnClickListener {

	@Override
	protected String pageTitle() {
		return "中介机构";
	}

	@Override
	protected Tab[] tabs() {
		return new Tab[]{new Tab("会计师事务所", "https://www.app.example/jiGou/queryAccountingList.html")};
	}

	@Override
	protected BaseAdapter leftAdapter(int tab) {
		BodieInfoAdapter adapter = new BodieInfoAdapter(this);
		adapter.setmItemOnClickListener(this);
		return adapter;
	}

	@Override
	protected void showRows(int tab, JSONArray rows) {
		((BodieInfoAdapter) left).setList(list(rows, MAPS));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void itemOnClickListener(View view, int position) {
		Map<String, Object> item = (Map<String, Object>) left.getItem(position);
		if ("0".equals(item.get("TYPE").toString())) {
			return;
		}
		SharedPreferences.Editor edit = getSharedPreferences("MarketCode", Context.MODE_PRIVATE).edit();
		edit.putString("MarketCode", item.get("SECURITYCODE").toString());
		edit.putString("MarketName", item.get("SECURITYSNAME").toString());
		edit.commit();
		startActivity(new Intent(this, MarketDteailActivity.class));
	}
}
