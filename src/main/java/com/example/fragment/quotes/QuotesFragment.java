/*
 * Hosts the quotes screen: a title bar with a search button, and four tabs that each swap a child
 * fragment into framelayout_quote. Setup waits for onActivityCreated, where findViews builds the
 * tab lists, the HuShen fragment is added and tab 0 is highlighted. Every tab click starts a fresh
 * transaction, highlights its tab with selectFragemnt and replaces the container with a fragment
 * kept in a field. The fragment is created on first use, so each tab keeps its instance and cached
 * view between visits.
 */
package com.example.fragment.quotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class QuotesFragment extends BaseFragment implements View.OnClickListener {

	private Context mContext;
	private TextView tv_quote_hushen;
	private TextView tv_quote_plate;
	private TextView tv_quote_threeboard;
	private TextView tv_quote_kechaungboard;
	private View view;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager supportFragmentManager;
	private HuShenFragment mHuShenFragment;
	private PlateFragment mPlateFragment;
	private ThreeBoardFragment mThreeBoardFragment;
	private KechuangbanFragment mKechuangBoardFragment;
	private LinearLayout ll_quote_hushen;
	private LinearLayout ll_quote_plate;
	private LinearLayout ll_quote_threeboard;
	private LinearLayout ll_quote_kechaungboard;
	private View view_quote_hushen;
	private View view_quote_plate;
	private View view_quote_threeboard;
	private View view_quote_kechaungboard;
	private List<View> mViewList;
	private List<TextView> mTextViewList;
	private TextView tv_caiwb_title;
	private ImageButton ib_caiwb_back;
	private ImageButton mIb_caiwb_suos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The inflated layout is cached, so later onCreateView calls return the same view after
		// detaching it from its old parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_quotes, null);
		}
		mContext = getActivity();

		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once the host activity exists, so the fragment manager and the views are ready;
		// onCreateView itself does no setup.
		initView();
	}

	private void initView() {
		findViews();
		supportFragmentManager = getFragmentManager();
		fragmentTransaction = supportFragmentManager.beginTransaction();
		mHuShenFragment = new HuShenFragment();
		// The first tab is added rather than replaced because the container is still empty.
		fragmentTransaction.add(R.id.framelayout_quote, mHuShenFragment).commit();
		// findViews must run first, since selectFragemnt reads the lists it builds.
		selectFragemnt(0);
	}

	private void findViews() {
		ib_caiwb_back = (ImageButton) view.findViewById(R.id.ib_caiwb_back);
		mIb_caiwb_suos = (ImageButton) view.findViewById(R.id.ib_caiwb_suos);
		// The shared title bar shows search here and hides back.
		mIb_caiwb_suos.setVisibility(View.VISIBLE);
		ib_caiwb_back.setVisibility(View.GONE);
		tv_caiwb_title = (TextView) view.findViewById(R.id.tv_caiwb_title);
		tv_caiwb_title.setText("行情");

		ll_quote_hushen = (LinearLayout) view.findViewById(R.id.ll_quote_hushen);
		tv_quote_hushen = (TextView) view.findViewById(R.id.tv_quote_hushen);
		view_quote_hushen = view.findViewById(R.id.view_quote_hushen);

		ll_quote_plate = (LinearLayout) view.findViewById(R.id.ll_quote_plate);
		tv_quote_plate = (TextView) view.findViewById(R.id.tv_quote_plate);
		view_quote_plate = view.findViewById(R.id.view_quote_plate);

		ll_quote_threeboard = (LinearLayout) view
				.findViewById(R.id.ll_quote_threeboard);
		tv_quote_threeboard = (TextView) view
				.findViewById(R.id.tv_quote_threeboard);
		view_quote_threeboard = view.findViewById(R.id.view_quote_threeboard);

		ll_quote_kechaungboard = (LinearLayout) view
				.findViewById(R.id.ll_quote_kechaungboard);
		tv_quote_kechaungboard = (TextView) view
				.findViewById(R.id.tv_quote_kechaungboard);
		view_quote_kechaungboard = view.findViewById(R.id.view_quote_kechaungboard);

		ll_quote_hushen.setOnClickListener(this);
		ll_quote_plate.setOnClickListener(this);
		ll_quote_threeboard.setOnClickListener(this);
		ll_quote_kechaungboard.setOnClickListener(this);
		mIb_caiwb_suos.setOnClickListener(this);

		// The order of both lists fixes the tab index used by selectFragemnt: 0 hushen, 1 plate, 2
		// threeboard, 3 kechaungboard.
		mTextViewList = new ArrayList<TextView>();
		mTextViewList.add(tv_quote_hushen);
		mTextViewList.add(tv_quote_plate);
		mTextViewList.add(tv_quote_threeboard);
		mTextViewList.add(tv_quote_kechaungboard);

		mViewList = new ArrayList<View>();
		mViewList.add(view_quote_hushen);
		mViewList.add(view_quote_plate);
		mViewList.add(view_quote_threeboard);
		mViewList.add(view_quote_kechaungboard);
	}

	@Override
	public void onClick(View v) {
		// A new transaction is needed per click because a committed transaction cannot be
		// committed again; only the tab branches commit it.
		fragmentTransaction = supportFragmentManager.beginTransaction();
		switch (v.getId()) {
			case R.id.ll_quote_hushen:
				selectFragemnt(0);
				// The first visit creates and shows a new instance; later visits replace with the kept
				// instance. That instance's onCreateView runs again, so each tab reuses its cached
				// view and detaches it from the old parent.
				if (mHuShenFragment == null) {
					mHuShenFragment = new HuShenFragment();
					fragmentTransaction.add(R.id.framelayout_quote, mHuShenFragment).commit();
				} else {
					fragmentTransaction.replace(R.id.framelayout_quote, mHuShenFragment).commit();
				}
				break;
			case R.id.ll_quote_plate:
				selectFragemnt(1);
				// Created on first selection only; later selections replace the container with the
				// same instance.
				if (mPlateFragment == null) {
					mPlateFragment = new PlateFragment();
				}
				fragmentTransaction.replace(R.id.framelayout_quote, mPlateFragment).commit();
				break;
			case R.id.ll_quote_threeboard:
				selectFragemnt(2);
				if (mThreeBoardFragment == null) {
					mThreeBoardFragment = new ThreeBoardFragment();
				}
				fragmentTransaction.replace(R.id.framelayout_quote, mThreeBoardFragment).commit();
				break;
			case R.id.ll_quote_kechaungboard:
				selectFragemnt(3);
				if (mKechuangBoardFragment == null) {
					mKechuangBoardFragment = new KechuangbanFragment();
				}
				fragmentTransaction.replace(R.id.framelayout_quote, mKechuangBoardFragment).commit();
				break;
			case R.id.ib_caiwb_suos:// 搜索
				// Opens search with fixed extras; no transaction is committed on this path.
				Intent intent = new Intent(getActivity(), MarketSearchActivity.class);
				intent.putExtra("indexSous","marketSous");
				intent.putExtra("upParam",1);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Highlights the tab at index and resets the other three. Example: index 2 colours the
	 * threeboard title main_tone at 16dp and shows its indicator, while the rest turn black2 at
	 * 14dp. An index outside 0..3 resets all four.
	 */
	private void selectFragemnt(int index) {
		for (int i = 0; i < mTextViewList.size(); i++) {
			if (i == index) {
				TextView textView = mTextViewList.get(index);
				textView.setTextColor(getResources().getColor(R.color.main_tone));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				mViewList.get(index).setVisibility(View.VISIBLE);
			} else {
				TextView textView = mTextViewList.get(i);
				textView.setTextColor(getResources().getColor(R.color.black2));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				// INVISIBLE rather than GONE keeps the indicator's space, so the tab row does not
				// shift when the selection changes.
				mViewList.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}
}
