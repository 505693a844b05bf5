/*
 * Loads a two-level tree of areas and industries from the server and lets the user pick nodes from
 * one of the two trees, returning the picks to the caller as comma-joined strings. onCreate calls
 * initData, which wires the views and starts getAreaAndInduty. That method shows a loading dialog,
 * issues a Volley GET, parses both trees into Dept lists and appends only the tree chosen by the
 * "type" extra to mLinkedList, which the adapter displays. A REFRESH_NOMORE message then redraws
 * the list and closes the dialog, and submit reads the adapter's selected nodes and calls
 * setResult.
 */
package com.example.gujb_mobile.optional;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.NodeTreeAdapter;
import com.example.entity.optional.node.Dept;
import com.example.entity.optional.node.Node;
import com.example.entity.optional.node.NodeHelper;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndustryActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	private ListView mListView;
	private Button bt_investor_industry_cancel;
	private Button bt_submit;
	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;
	IndustryActivity oThis = this;
    private LinkedList<Node> mLinkedList = new LinkedList<Node>();
	private NodeTreeAdapter mAdapter;
	private String showTitle;
	private String result;
	private String type;//type为industry时是行业，否则为地区
	private List<Node> industyData;
	private List<Node> areaData;
	/**
	 * Every outcome of the request posts REFRESH_NOMORE here, so the list is redrawn and the
	 * loading dialog is dismissed whether parsing succeeded, threw, or the network failed.
	 */
	private Handler mHandler  = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case REFRESH_NOMORE: // 刷新数据
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
                DialogUtil.dismissDialog(lodingActivity);
                break;
            default:
                break;
            }
        };
    };
    /**
     * Only this message code is handled; any other what value is ignored.
     */
    private final int REFRESH_NOMORE = 65555;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_investor_industry);
		initData();
	}
	private void initData(){
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		// "type" picks which tree is shown and which extras are returned, and "result" picks
		// between the two result codes in clickSubmit.
		type  = getIntent().getStringExtra("type");
		showTitle = getIntent().getStringExtra("showTitle");
		result = getIntent().getStringExtra("result");
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText(showTitle);
		ib_dongmq_fatie_back.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_industry);
		bt_investor_industry_cancel = (Button) findViewById(R.id.bt_investor_industry_cancel);
		bt_submit = (Button) findViewById(R.id.bt_investor_industry_submit);
		bt_submit.setOnClickListener(this);
		bt_investor_industry_cancel.setOnClickListener(this);
		// The adapter keeps a reference to mLinkedList, which stays empty until the response
		// arrives, so filling that list and calling notifyDataSetChanged is what makes rows
		// appear.
		mAdapter = new NodeTreeAdapter(this, mListView,mLinkedList , 2);
		mListView.setAdapter(mAdapter);
		//设置level1和level2的textSize大小
		mAdapter.setLevelSize1(15);
		mAdapter.setLevelSize2(13);
		getAreaAndInduty();
	}
	public void getAreaAndInduty(){
		// The callback stores the dialog activity in lodingActivity so that the handler can
		// dismiss it later.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			
			@Override
			public void set(LodingActivity activity) {
				lodingActivity = activity;
			}
		});
		String url = "https://www.sample.example/yjzxShaiXuan/hangYeDiQu.html?mobileType=ad";
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonobject = new JSONObject(response);
							// Both trees come from the same "data" object, under listArea and
							// listHangYe, so one request serves either mode.
							jsonobject =jsonobject.getJSONObject("data");
							areaData = new ArrayList<Node>();
							JSONArray listArea = jsonobject.getJSONArray("listArea");
							
							for (int i = 0; i < listArea.length(); i++) {
								JSONObject jb = listArea.getJSONObject(i);
								Dept dept = new Dept();
								dept.setId(jb.getString("PARAMCHCODE_AREA"));
								// Top-level nodes get parent id "0" and children get their
								// parent's id; these links are what give the tree its two levels.
								dept.setParentId("0");
								dept.setName(jb.getString("PARAMCHNAME_AREA"));
								areaData.add(dept);
								JSONArray listAreaTwo = jb.getJSONArray("listAreaTwo");
								if (listAreaTwo.length()>0) {
									for (int j = 0; j < listAreaTwo.length(); j++) {
										JSONObject jb2 = listAreaTwo.getJSONObject(j);
										Dept dept2 = new Dept();
										dept2.setId(jb2.getString("PARAMCHCODE_AREA_TWO"));
										dept2.setParentId(dept.get_id());
										dept2.setName(jb2.getString("PARAMCHNAME_AREA_TWO"));
										areaData.add(dept2);
									}
								}
							}
							industyData = new ArrayList<Node>();
							JSONArray listHangYe = jsonobject.getJSONArray("listHangYe");
							for (int i = 0; i < listHangYe.length(); i++) {
								JSONObject jb = listHangYe.getJSONObject(i);
								Dept dept = new Dept();
								// Industry entries carry no code, so ids are made from the current
								// time plus the index: if currentTimeMillis returns 1000, the
								// third entry gets "1002".
								dept.setId((System.currentTimeMillis()+i)+"");
								dept.setParentId("0");
								dept.setName(jb.getString("LV_ONE"));
								industyData.add(dept);
								JSONArray listlvTwo = jb.getJSONArray("listlvTwo");
								for (int j = 0; j < listlvTwo.length(); j++) {
									JSONObject jb2 = listlvTwo.getJSONObject(j);
									Dept dept2 = new Dept();
									// A child's id is built from its parent's id and the child
									// index j.
									dept2.setId(dept.get_id()+j);
									dept2.setParentId(dept.get_id());
									dept2.setName(jb2.getString("LV_TWO"));
									industyData.add(dept2);
								}
							}
							// Both lists are always parsed, but only one is appended; any value of
							// type other than "industry" shows areas.
							if ("industry".equals(type)) {
								mLinkedList.addAll(NodeHelper.sortNodes(industyData));
							}else{
								mLinkedList.addAll(NodeHelper.sortNodes(areaData));
							}
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}
				});
		Utils.setTimeOutTag(request, oThis);
		requestQueue.add(request);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_investor_industry_submit:
			clickSubmit();
			break;
		case R.id.bt_investor_industry_cancel:
			finish();
			break;
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		}
		
	}
	private void clickSubmit(){
		// The adapter owns the selection map; each value is cast to Node.
		Map<String, Object> seletedNodes = ((NodeTreeAdapter)mListView.getAdapter()).getSeletedNodes();
		Node node;
		String industry = "",industryId = "",industryLevel = "";
		Set<String> set = seletedNodes.keySet();
		StringBuffer label = new StringBuffer();
		StringBuffer level = new StringBuffer();
		StringBuffer id = new StringBuffer();
		// Each node adds its label, level and id followed by a comma, so the three buffers stay
		// parallel and in the same key order.
		for (String key : set) {
			node = (Node) seletedNodes.get(key);
			label.append(node.get_label().toString()+",");
			level.append(node.get_level()+",");
			id.append(node.get_id()+",");
		}
		// The trailing comma is removed, so "A,B," becomes "A,B"; with nothing selected all three
		// strings stay "".
		if (!TextUtils.isEmpty(label.toString())) {
			industry = label.toString().substring(0, label.toString().length()-1);
		}
		if (!TextUtils.isEmpty(level.toString())) {
			// industryId holds the joined levels and industryLevel holds the joined ids, which
			// matters for which extra gets which value below.
			industryId = level.toString().substring(0, level.toString().length()-1);
		}
		if (!TextUtils.isEmpty(id.toString())) {
			industryLevel = id.toString().substring(0, id.toString().length()-1);
		}
		Intent intent = new Intent(IndustryActivity.this, InvestorConditionActivity.class);
		// The result code tells the caller what came back: 6001 or 66001 for industries and 4001
		// or 44001 for areas, with the longer code used when result is "company".
		if ("industry".equals(type)) {
			intent.putExtra("industry", industry);
			intent.putExtra("industryLevel",""+ industryId);
			if ("company".equals(result)) {
				setResult(66001, intent);
			}else{
				setResult(6001, intent);
			}
		}else{
			// Areas also return their ids, because area ids come from the server codes, while
			// industries return only names and levels.
			intent.putExtra("areaName", industry); 
			intent.putExtra("areaId", industryLevel);
			intent.putExtra("areaLevel",""+ industryId);
			Log.e("---SAMPLEAPP---TAG---",industryId+"onClick: "+industry );
			if ("company".equals(result)) {
				setResult(44001, intent);
			}else{
				setResult(4001, intent);
			}
		}
		// The activity closes right after setting the result, so the caller receives it in
		// onActivityResult.
		finish();
	}
}
