/*
 * Displays three plate groups in a three-column grid. initView seeds the adapter with the three
 * group names and empty item lists so the headings appear before any data arrives, then asks the
 * presenter for the lists. refreshAdapter hands the presenter's result to the adapter and redraws.
 */
package com.example.fragment.quotes;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.adapter.quotes.QuotesPlateAdapter;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.presenter.quotes.QuotesPlatePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlateFragment extends BaseFragment implements QuotesPlatePresenter.IQuotesPlateView {

	private View view;
	private Context mContext;
	private QuotesPlatePresenter mPresenter;
	private RecyclerView recyclerView_quotes_plate;
	private GridLayoutManager mGridLayoutManager;
	private QuotesPlateAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Kept across onCreateView calls and detached from any previous parent below, so
		// re-attaching the fragment reuses one inflated layout.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_quotes_plate, null);
		}
		mContext = getActivity();

		mPresenter = new QuotesPlatePresenter(this,mContext, getActivity());

		initView();
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.onDestroy();
		}
	}

	private void initView() {
		recyclerView_quotes_plate = (RecyclerView) view
				.findViewById(R.id.recyclerView_quotes_plate);
		mGridLayoutManager = new GridLayoutManager(mContext, 3);

		mAdapter = new QuotesPlateAdapter(mContext);
		// Each group is a map whose "PLATE" key holds its heading and whose "plateList" key holds
		// its items, here still empty.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> data1 = new HashMap<String, Object>();
		data1.put("PLATE", "概念板块");
		data1.put("plateList", new ArrayList<>());
		data.add(data1);
		Map<String, Object> data2 = new HashMap<String, Object>();
		data2.put("PLATE", "地域板块");
		data2.put("plateList", new ArrayList<>());
		data.add(data2);
		Map<String, Object> data3 = new HashMap<String, Object>();
		data3.put("PLATE", "行业板块");
		data3.put("plateList", new ArrayList<>());
		data.add(data3);
		mAdapter.setDataList(data);
		// Same key as in each group map above; refreshAdapter passes it again after swapping the
		// data.
		mAdapter.setValues("plateList");

		// 分组头尾占满整行，其余每项占一格
		mGridLayoutManager
				.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						// With three columns, a header or footer spans all 3 and every other item
						// takes 1, so items fill rows of three under their heading.
						return (mAdapter.isSectionHeaderPosition(position) || mAdapter
								.isSectionFooterPosition(position)) ? mGridLayoutManager
								.getSpanCount() : 1;
					}
				});
		recyclerView_quotes_plate.setLayoutManager(mGridLayoutManager);
		recyclerView_quotes_plate.setAdapter(mAdapter);

		mPresenter.getListDatas();
	}

	@Override
	public void refreshAdapter(List<Map<String, Object>> mDatas) {
		// Takes the presenter's groups and reapplies the "plateList" key; notifyDataSetChanged
		// then redraws every cell of the grid.
		mAdapter.setDataList(mDatas);
		mAdapter.setValues("plateList");
		mAdapter.notifyDataSetChanged();
	}
}
