package com.example.gujb_mobile;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.SyncHorizontalScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 菜单里的数据表页：标题栏，多于一页时的页签，左侧固定的一列加右侧横向滚动的各列（没有右侧列的页只有左列），
 * 下拉刷新、上拉翻页（参数 currentPage，应答 data{totalPage, list[...]}）。
 * 子类给出标题、各页，以及每页的两侧适配器；行的点击由适配器自己处理
 */
public abstract class TableListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	/** 一行一个 Map 的列表 */
	protected static final Type MAPS = new TypeToken<List<Map<String, Object>>>() {}.getType();

	/** 一页：页签名、地址；有右侧列时还有左列列名、右侧行布局（列名按它的各列宽度排）和右侧列名 */
	protected static class Tab {
		final String title, url, leftHead;
		final int rightLayout;
		final String[] heads;

		public Tab(String title, String url) {
			this(title, url, null, 0);
		}

		public Tab(String title, String url, String leftHead, int rightLayout, String... heads) {
			this.title = title;
			this.url = url;
			this.leftHead = leftHead;
			this.rightLayout = rightLayout;
			this.heads = heads;
		}
	}

	protected RequestQueue requestQueue;
	private Tab[] tabs;
	private LinearLayout ll_table_list_tabs, ll_table_list_head, ll_table_list_heads;
	private TextView tv_table_list_left_head, tv_table_list_empty;
	private ListView table_list_leftLv, table_list_rightLv;
	private SyncHorizontalScrollView table_list_hv_bot;
	private PullToRefreshScrollView table_list_sv;
	/** 当前页的两侧适配器，没有右侧列时 right 为 null */
	protected BaseAdapter left, right;
	private int tab, currentPage = 1, totalPage = 1;
	/** 当前页已取到的行 */
	private JSONArray rows = new JSONArray();

	protected abstract String pageTitle();

	protected abstract Tab[] tabs();

	/** 第 tab 页左侧的适配器 */
	protected abstract BaseAdapter leftAdapter(int tab);

	/** 第 tab 页右侧的适配器，只有左列的页为 null */
	protected BaseAdapter rightAdapter(int tab) {
		return null;
	}

	/** 把已取到的行交给两侧适配器；默认两侧都是一行一个 Map 的 MyBaseAdapter */
	@SuppressWarnings("unchecked")
	protected void showRows(int tab, JSONArray rows) {
		List<Map<String, Object>> list = list(rows, MAPS);
		((MyBaseAdapter<Map<String, Object>>) left).setmDatas(list);
		if (right != null) {
			((MyBaseAdapter<Map<String, Object>>) right).setmDatas(list);
		}
	}

	protected static <T> List<T> list(JSONArray rows, Type type) {
		return new Gson().fromJson(rows.toString(), type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table_list);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		initCommonTitle();
		title.setText(pageTitle());
		action.setVisibility(View.GONE);
		ib_dongmq_fatie_back.setOnClickListener(this);
		ll_table_list_tabs = (LinearLayout) findViewById(R.id.ll_table_list_tabs);
		ll_table_list_head = (LinearLayout) findViewById(R.id.ll_table_list_head);
		ll_table_list_heads = (LinearLayout) findViewById(R.id.ll_table_list_heads);
		tv_table_list_left_head = (TextView) findViewById(R.id.tv_table_list_left_head);
		tv_table_list_empty = (TextView) findViewById(R.id.tv_table_list_empty);
		table_list_leftLv = (ListView) findViewById(R.id.table_list_leftLv);
		table_list_rightLv = (ListView) findViewById(R.id.table_list_rightLv);
		SyncHorizontalScrollView hvTop = (SyncHorizontalScrollView) findViewById(R.id.table_list_hv_top);
		table_list_hv_bot = (SyncHorizontalScrollView) findViewById(R.id.table_list_hv_bot);
		hvTop.setScrollView(table_list_hv_bot);
		table_list_hv_bot.setScrollView(hvTop);
		table_list_sv = (PullToRefreshScrollView) findViewById(R.id.table_list_sv);
		table_list_sv.setMode(PullToRefreshBase.Mode.BOTH);
		table_list_sv.setOnRefreshListener(this);

		tabs = tabs();
		ll_table_list_tabs.setVisibility(tabs.length > 1 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < tabs.length; i++) {
			TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_table_list_tab, ll_table_list_tabs, false);
			tv.setText(tabs[i].title);
			tv.setTag(i);
			tv.setOnClickListener(this);
			ll_table_list_tabs.addView(tv);
		}
		showTab(0);
	}

	/** 切到第 tab 页：换列名和适配器，从第一页取 */
	private void showTab(int tab) {
		this.tab = tab;
		for (int i = 0; i < ll_table_list_tabs.getChildCount(); i++) {
			TextView tv = (TextView) ll_table_list_tabs.getChildAt(i);
			tv.setSelected(i == tab);
			tv.setTextColor(i == tab ? 0xff003660 : 0xff666666);
		}
		Tab t = tabs[tab];
		left = leftAdapter(tab);
		right = rightAdapter(tab);
		ll_table_list_head.setVisibility(right != null ? View.VISIBLE : View.GONE);
		table_list_hv_bot.setVisibility(right != null ? View.VISIBLE : View.GONE);
		table_list_leftLv.setLayoutParams(new LinearLayout.LayoutParams(right != null ? dp(130)
				: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ll_table_list_heads.removeAllViews();
		if (right != null) {
			tv_table_list_left_head.setText(t.leftHead);
			// 列名用右侧行布局本身，宽度就和各列一致
			ViewGroup heads = (ViewGroup) LayoutInflater.from(this).inflate(t.rightLayout, ll_table_list_heads, false);
			heads.setBackground(null);
			heads.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			for (int i = 0; i < heads.getChildCount() && i < t.heads.length; i++) {
				((TextView) heads.getChildAt(i)).setText(t.heads[i]);
			}
			ll_table_list_heads.addView(heads);
		}
		table_list_leftLv.setAdapter(left);
		table_list_rightLv.setAdapter(right);
		rows = new JSONArray();
		currentPage = 1;
		getData();
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private void getData() {
		final int tab = this.tab;
		final int page = currentPage;
		showDialog();
		StringRequest request = new StringRequest(Request.Method.POST, tabs[tab].url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				table_list_sv.onRefreshComplete();
				// 已切到别的页签时不用这一页的应答
				if (tab != TableListActivity.this.tab) {
					return;
				}
				try {
					JSONObject data = new JSONObject(response).optJSONObject("data");
					totalPage = data.optInt("totalPage", 1);
					JSONArray list = data.optJSONArray("list");
					if (page == 1) {
						rows = new JSONArray();
					}
					for (int i = 0; list != null && i < list.length(); i++) {
						rows.put(list.get(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				showRows(tab, rows);
				left.notifyDataSetChanged();
				if (right != null) {
					right.notifyDataSetChanged();
				}
				tv_table_list_empty.setVisibility(rows.length() == 0 ? View.VISIBLE : View.GONE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				table_list_sv.onRefreshComplete();
				ToastUtil.showTwo(TableListActivity.this, R.string.timeOut, R.drawable.tishi);
				if (page > 1 && tab == TableListActivity.this.tab && currentPage == page) {
					currentPage--;
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("currentPage", String.valueOf(page));
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		currentPage = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (currentPage >= totalPage) {
			ToastUtil.showTwo(this, R.string.tishi_no_more, R.drawable.tishi);
			// 在这次上拉的回调返回之后再收起
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					table_list_sv.onRefreshComplete();
				}
			});
			return;
		}
		currentPage++;
		getData();
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof Integer) {
			showTab((Integer) v.getTag());
		} else if (v.getId() == R.id.ib_dongmq_fatie_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}
}
