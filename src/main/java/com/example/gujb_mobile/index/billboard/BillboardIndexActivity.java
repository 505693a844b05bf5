package com.example.gujb_mobile.index.billboard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.example.adapter.index.billboard.DayQuotationLeftAdapter;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.TableListActivity;
import com.example.util.PopupWindowsUtils;
import com.example.util.ToastUtil;

import java.util.Map;

import org.json.JSONArray;

/**
 * 龙虎榜：当日行情（dongcaiAPI/dangRiHangQing，行 SECURITYNAME、SECURITYCODE、FCTYPE、zouShiOrXieYi），
 * 点一行打开个股；勾选的个股（或全选）可加入自选
 */
public class BillboardIndexActivity extends TableListActivity {

	private Button bt_table_list_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.ll_table_list_choose).setVisibility(View.VISIBLE);
		bt_table_list_all = (Button) findViewById(R.id.bt_table_list_all);
		bt_table_list_all.setOnClickListener(this);
		findViewById(R.id.bt_table_list_addoptional).setOnClickListener(this);
	}

	@Override
	protected String pageTitle() {
		return "龙虎榜";
	}

	@Override
	protected Tab[] tabs() {
		return new Tab[]{new Tab("当日行情", "https://www.stock-portal.example/dongcaiAPI/dangRiHangQing.html")};
	}

	@Override
	protected BaseAdapter leftAdapter(int tab) {
		return new DayQuotationLeftAdapter(this);
	}

	@Override
	protected void showRows(int tab, JSONArray rows) {
		((DayQuotationLeftAdapter) left).setmDataList(list(rows, MAPS));
	}

	@Override
	public void onClick(View v) {
		DayQuotationLeftAdapter adapter = (DayQuotationLeftAdapter) left;
		switch (v.getId()) {
			case R.id.bt_table_list_all:
				// 按钮文字就是状态：全选 / 全不选
				boolean all = "全选".equals(bt_table_list_all.getText().toString());
				bt_table_list_all.setText(all ? "全不选" : "全选");
				adapter.configCheckMap(all);
				adapter.notifyDataSetChanged();
				break;
			case R.id.bt_table_list_addoptional:
				Map<String, String> stockCodes = adapter.getmStockCodes();
				if (stockCodes.isEmpty()) {
					ToastUtil.show(this, "请选择要添加的自选股");
				} else {
					new PopupWindowsUtils(this, requestQueue, v).showGroupByOptional(TextUtils.join(",", stockCodes.values()));
				}
				break;
			default:
				super.onClick(v);
				break;
		}
	}
}
