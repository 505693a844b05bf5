/*
 * Hosts four collection tabs, each backed by one fragment swapped into fl_my_collection_content.
 * Each tab button has a matching underline view, and exactly one underline is visible at a time.
 * onCreate creates the four fragments once, shows the report fragment with underline 0, and fills
 * the underline list. onClick replaces the content fragment and calls textSelect with the index
 * for that tab. A Volley request queue is obtained at creation and its requests are cancelled in
 * onDestroy.
 */
package com.example.gujb_mobile.userInfo;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.fragment.user.MyCollectRoadFragment;
import com.example.fragment.user.MyCollectionInformationFragment;
import com.example.fragment.user.MyCollectionMergeFragment;
import com.example.fragment.user.MyCollectionReportFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageButton ib_dongmq_fatie_back;
	private Button bt_my_collection_yanb, bt_my_collection_zixun,
			bt_my_collection_luy, bt_my_collection_bg;
	private TextView tv_my_collection_hx_1, tv_my_collection_hx_2,
			tv_my_collection_hx_3, tv_my_collection_bg_3;// 下划线
	/**
	 * Underline views in tab order: index 0 yanb, 1 zixun, 2 luy, 3 bg. textSelect relies on this
	 * order, and onClick passes these same indices.
	 */
	private List<TextView> map = new ArrayList<TextView>();

	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	private MyCollectionInformationFragment collectionInformationFragment;
	private MyCollectionReportFragment collectionReportFragment;
	private MyCollectRoadFragment collectionShowRoadFragment;
	private MyCollectionMergeFragment mMyCollectionMergeFragment;
	private RequestQueue requestQueue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		requestQueue = Utils.getRequestQueue(requestQueue, MyCollectionActivity.this);
		
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		bt_my_collection_yanb = (Button) findViewById(R.id.bt_my_collection_yanb);
		bt_my_collection_zixun = (Button) findViewById(R.id.bt_my_collection_zixun);
		bt_my_collection_luy = (Button) findViewById(R.id.bt_my_collection_luy);
		bt_my_collection_bg = (Button) findViewById(R.id.bt_my_collection_bg);

		tv_my_collection_hx_1 = (TextView) findViewById(R.id.tv_my_collection_hx_1);
		tv_my_collection_hx_2 = (TextView) findViewById(R.id.tv_my_collection_hx_2);
		tv_my_collection_hx_3 = (TextView) findViewById(R.id.tv_my_collection_hx_3);
		tv_my_collection_bg_3 = (TextView) findViewById(R.id.tv_my_collection_bg_3);

		ib_dongmq_fatie_back.setOnClickListener(this);
		bt_my_collection_yanb.setOnClickListener(this);
		bt_my_collection_zixun.setOnClickListener(this);
		bt_my_collection_luy.setOnClickListener(this);
		bt_my_collection_bg.setOnClickListener(this);

		// Each fragment instance is created once and reused on every tab switch, so replace always
		// swaps between the same four objects.
		if (collectionReportFragment == null) {
			collectionReportFragment = new MyCollectionReportFragment();
		}
		if (collectionInformationFragment == null) {
			collectionInformationFragment = new MyCollectionInformationFragment();
		}
		if (collectionShowRoadFragment == null) {
			collectionShowRoadFragment = new MyCollectRoadFragment();
		}

		if (mMyCollectionMergeFragment == null) {
			mMyCollectionMergeFragment = new MyCollectionMergeFragment();
		}

		TextView title = (TextView) findViewById(R.id.title);
		TextView action = (TextView) findViewById(R.id.action);

		action.setVisibility(View.GONE);
		title.setText("我的收藏");

		// Shows the first tab before any click. The list must be filled below before textSelect(0)
		// runs, or map.get(0) would throw on an empty list.
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.fl_my_collection_content, collectionReportFragment);
		ft.commit();
		map.clear();
		map.add(tv_my_collection_hx_1);
		map.add(tv_my_collection_hx_2);
		map.add(tv_my_collection_hx_3);
		map.add(tv_my_collection_bg_3);

		textSelect(0);
	}

	/**
	 * Hides all underlines, then shows the one at index. A valid index is 0 to 3; anything else
	 * throws IndexOutOfBoundsException from map.get.
	 */
	public void textSelect(int index) {
		for (int i = 0; i < map.size(); i++) {
			map.get(i).setVisibility(View.INVISIBLE);
		}
		map.get(index).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the same queue and activity used when the queue was obtained, so requests started
		// for this screen are cancelled with it.
		Utils.cancelAllRequest(requestQueue, MyCollectionActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// A new transaction is needed per click because a committed FragmentTransaction cannot be
		// reused. The back case still commits it, but without any replace.
		ft = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.bt_my_collection_yanb:
			ft.replace(R.id.fl_my_collection_content, collectionReportFragment);
			textSelect(0);
			break;
		case R.id.bt_my_collection_zixun:
			ft.replace(R.id.fl_my_collection_content,
					collectionInformationFragment);
			textSelect(1);
			break;
		case R.id.bt_my_collection_luy:
			ft.replace(R.id.fl_my_collection_content, collectionShowRoadFragment);
			textSelect(2);
			break;
		case R.id.bt_my_collection_bg:
			ft.replace(R.id.fl_my_collection_content, mMyCollectionMergeFragment);
			textSelect(3);
			break;
		}
		ft.commit();
	}
}
