package com.example.fragment.optional;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.InformationOptionalAdapter;
import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一键自选资讯的列表标签(公告、研报)：当前自选分组里股票的条目，下拉刷新、上拉加载更多，点击打开原文。
 * 子类给出地址、页码参数、一页在回复里的位置和条目的转换，以及点击时打开的页面
 */
@SuppressLint("ValidFragment")
public abstract class OptionalListFragment extends Fragment implements AdapterView.OnItemClickListener {

	private String optionalId;
	private View view;
	private PullToRefreshListView lv_fragment_information_optional;
	private TextView tv_fragment_information_optional;
	private InformationOptionalAdapter itemAdapter;
	private List<IndexInformationList8> itemList = new ArrayList<>();
	// 与 itemList 一一对应的回复条目
	private List<JSONObject> itemJsons = new ArrayList<>();
	private int currentPage = 1;
	/* 加载更多时的标志 */
	private String loadMoreFlag;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private LodingActivity lodingActivity;

	public OptionalListFragment() {
		super();
	}

	/** optionalId 也放进参数，系统重建时经无参构造也能在 onCreateView 里读回 */
	public OptionalListFragment(String optionalId) {
		super();
		this.optionalId = optionalId;
		Bundle args = new Bundle();
		args.putString("optionalId", optionalId);
		setArguments(args);
	}

	/** 列表地址 */
	protected abstract String url();

	/** 页码参数的名字 */
	protected abstract String pageParam();

	/** 回复里放 totalPage 和条目数组的对象 */
	protected abstract JSONObject page(JSONObject json);

	/** page 里条目数组的名字 */
	protected abstract String listName();

	/** 一个回复条目在列表里的样子 */
	protected abstract IndexInformationList8 item(JSONObject json);

	/** 点开一个条目 */
	protected abstract void open(IndexInformationList8 item, JSONObject json);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			if (getArguments() != null) {
				optionalId = getArguments().getString("optionalId");
			}
			view = inflater.inflate(R.layout.fragment_information_optional, null);
			init();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	private void init() {
		view.findViewById(R.id.optional_head).setVisibility(View.GONE);
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		lv_fragment_information_optional = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_information_optional);
		tv_fragment_information_optional = (TextView) view.findViewById(R.id.tv_fragment_information_optional);
		itemAdapter = new InformationOptionalAdapter(getActivity());
		lv_fragment_information_optional.setAdapter(itemAdapter);
		lv_fragment_information_optional.setOnItemClickListener(this);
		// 支持上拉加载和下拉刷新
		lv_fragment_information_optional.setMode(PullToRefreshBase.Mode.BOTH);
		lv_fragment_information_optional.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (lv_fragment_information_optional.isHeaderShown()) {
					currentPage = 1;
					loadMoreFlag = "";
					getData();
				} else if (lv_fragment_information_optional.isFooterShown()) {
					currentPage++;
					loadMoreFlag = "str";
					getData();
				}
			}
		});
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		getData();
	}

	private void getData() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							if ("100000".equals(json.optString("state"))) {
								JSONObject page = page(json);
								String totalPage = page.optString("totalPage");
								// 上拉加载超过总页数时不再追加
								if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage
										&& "str".equals(loadMoreFlag)) {
									currentPage--;
									ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
								} else {
									if (currentPage == 1) {
										itemList.clear();
										itemJsons.clear();
									}
									JSONArray array = page.optJSONArray(listName());
									if (array != null) {
										for (int i = 0; i < array.length(); i++) {
											JSONObject item = array.optJSONObject(i);
											itemList.add(item(item));
											itemJsons.add(item);
										}
									}
								}
							} else {
								ToastUtil.show(getActivity(), json.optString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						loadMoreFlag = "";
						refreshList();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
						if ("str".equals(loadMoreFlag)) {
							currentPage--;
						}
						loadMoreFlag = "";
						refreshList();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> param = new HashMap<>();
				param.put("mobileType", "ad");
				param.put("jsessionid", sp.getString("jsessionid", ""));
				param.put("optionalId", optionalId == null ? "" : optionalId);
				param.put(pageParam(), currentPage + "");
				return param;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	/* 显示列表，没有数据时显示提示 */
	private void refreshList() {
		if (itemList.size() > 0) {
			tv_fragment_information_optional.setVisibility(View.GONE);
			lv_fragment_information_optional.setVisibility(View.VISIBLE);
		} else {
			tv_fragment_information_optional.setVisibility(View.VISIBLE);
			lv_fragment_information_optional.setVisibility(View.GONE);
		}
		itemAdapter.setmDatas(itemList);
		itemAdapter.notifyDataSetChanged();
		lv_fragment_information_optional.onRefreshComplete();
		DialogUtil.dismissDialog(lodingActivity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表的刷新头占第 0 行
		open(itemList.get(position - 1), itemJsons.get(position - 1));
	}
}
