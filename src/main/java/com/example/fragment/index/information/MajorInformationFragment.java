/*
 * Shows a paged list of front-page news items with an image carousel header above it, and opens a
 * detail screen when an item is tapped. On its first view creation the fragment builds a shared
 * request-parameter map and asks the presenter for page 1 on a background thread. The presenter
 * calls back into refreshAdapter and onFinishFreshAndLoad. Pulling down clears the list and
 * reloads page 1. Pulling up requests the next page until totalPage is passed. The inflated view
 * and its list state are cached across view recreation.
 */
package com.example.fragment.index.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.index.information.InformationCommonAdapter;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.iview.index.information.IMajorInformationView;
import com.example.presenter.index.information.MajorInformationPresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.view.CarouselSlideShowView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯 要闻页面
 */
public class MajorInformationFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, IMajorInformationView {

	// 页数角标
	private int currentPage = 1;
	// 数据
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();

	// 展示数据的一个ListView
	private PullToRefreshListView mPlv_information_common;
	// 资讯底部适配器
	private InformationCommonAdapter mInformationCommonAdapter;
	// 上下文
	private Context mContext;
	/**
	 * Root view, inflated once and reused by later onCreateView calls.
	 */
	private View view;
	/**
	 * Request parameters shared by every load; the page number is stored as a string under
	 * "currentPage".
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private MajorInformationPresenter mPresenter;
	private TextView mTv_nothing_information;
	private CarouselSlideShowView mFragment_information_major;
	private int type;
	/**
	 * Page count from the latest refreshAdapter call; pull-up loading stops once currentPage
	 * exceeds it.
	 */
	private int totalPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only the first call inflates and initialises, so list data, page and carousel survive
		// when the fragment's view is recreated.
		if (view == null) {
			// 页面文件
			view = inflater
					.inflate(R.layout.fragment_information_common, null);
			mContext = getActivity();
			mPresenter = new MajorInformationPresenter(this, mContext,
					getActivity());
			init();
		}
		// 缓存view记录该view的状态
		ViewGroup parent = (ViewGroup) view.getParent();
		// A view can have only one parent, and the cached view may still be attached to its
		// previous container; re-adding it there would throw IllegalStateException.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * 初始化一些所需控件
	 */
	@SuppressLint("InflateParams")
	public void init() {
		mTv_nothing_information = (TextView) view
				.findViewById(R.id.tv_nothing_information);
		mPlv_information_common = (PullToRefreshListView) view
				.findViewById(R.id.plv_information_common);

		mInformationCommonAdapter = new InformationCommonAdapter(mContext);
		// PULL加载模式
		mPlv_information_common.setMode(PullToRefreshBase.Mode.BOTH);
		mPlv_information_common.setAdapter(mInformationCommonAdapter);
		mPlv_information_common.setOnItemClickListener(this);
		// The header must be built before updateData, because refreshAdapter writes to the
		// carousel field it sets.
		heaherView();

		// 设置所需key
		map.put("mobileType", "ad");
		map.put("is_front_page", "1");

		// 记录页数
		map.put("currentPage", "" + currentPage);

		// 更新数据
		updateData();

		// PULL状态改变触发的事件
		mPlv_information_common
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(mContext,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Pull-down: the list is emptied and the page reset before the request, so
						// the response replaces rather than appends.
						if (mPlv_information_common.isHeaderShown()) {
							mDatas.clear();
							mInformationCommonAdapter.notifyDataSetChanged();
							currentPage = 1;
							map.put("currentPage", "" + currentPage);
							// 下拉刷新数据
							updateData();
						} else if (mPlv_information_common.isFooterShown()) {
							// Pull-up: with totalPage 3, pulling from page 3 makes currentPage 4,
							// which is past the end, so a toast is shown and no request is sent.
							currentPage++;
							if ((currentPage != 1)
									&& (currentPage > totalPage)) {
								ToastUtil.showTwo(mContext,
										R.string.tishi_no_more, R.drawable.tishi);

								// With no request sent, no presenter callback will end the pull
								// animation, so this message makes mHandler call
								// onFinishFreshAndLoad.
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_RESULT));

							} else {
								map.put("currentPage", "" + currentPage);
								// 更新数据
								updateData();
							}
						}
					}
				});

	}

	/**
	 * 更新数据
	 */
	public void updateData() {

		// The request runs off the main thread with a copy of the shared parameter map.
		final Map<String, String> params = new HashMap<String, String>(map);
		// Each load starts a fresh thread; the presenter's getData runs off the UI thread.
		new Thread() {
			public void run() {
				mPresenter.getData(params);

			}
		}.start();

	}

	private final int REFRESH_RESULT = 0x10012;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新刷新状态
			case REFRESH_RESULT:
				onFinishFreshAndLoad();
				break;
			}
		}

	};

	public MajorInformationFragment() {
	}

	@Override
	public void refreshAdapter(List<Map<String, Object>> list,
			List<Map<String, Object>> slideListList, int totalPage) {
		// Rows are appended to mDatas, so a pull-down must clear it first; an empty result with an
		// empty list shows the "nothing" text instead of the list.
		this.totalPage = totalPage;
		mDatas.addAll(list);
		// 判断为空无数据时显示
		if (mDatas.size() > 0) {

			mTv_nothing_information.setVisibility(View.GONE);
			mPlv_information_common.setVisibility(View.VISIBLE);
			mInformationCommonAdapter.setmDatas(mDatas);
			mInformationCommonAdapter.notifyDataSetChanged();

		} else {
			mTv_nothing_information.setVisibility(View.VISIBLE);
			mPlv_information_common.setVisibility(View.GONE);

		}
		// The carousel is set only from a page-1 response, so slide lists on later pages are
		// ignored.
		if (currentPage == 1) {
			if (slideListList != null && slideListList.size() > 0) {

				mFragment_information_major.setVisibility(View.VISIBLE);
				mFragment_information_major.setImageUrls(slideListList);
				mFragment_information_major.initUI(getActivity());
			} else {
				mFragment_information_major.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onFinishFreshAndLoad() {
		// 完成状态刷新
		if ((mPlv_information_common != null)
				&& (mPlv_information_common.isRefreshing() == true)) {
			// Called only while a pull is active, so extra calls after a no-more-data pull do
			// nothing.
			mPlv_information_common.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// The code treats the first two list rows as headers, one of them being the carousel from
		// heaherView, so position 2 maps to mDatas index 0.
		if (mDatas != null && mDatas.size() > 0 && position > 1) {

			Map<String, Object> map = mDatas.get(position - 2);
			Intent intent = new Intent(getActivity(),
					InformationDetailActivity.class);
			// Each field is read with toString, so every item map must contain these keys with
			// non-null values.
			intent.putExtra("shareTitle", map.get("article_title").toString());
			intent.putExtra("informationId", map.get("flash_id").toString());
			intent.putExtra("imgUrl", map.get("article_img").toString());
			intent.putExtra("title", "资讯-要闻");
			intent.putExtra("flashDetail", 1);

			// The content extra holds at most 40 characters: a 55-character article passes its
			// first 40.
			if (map.get("article_content").toString().length() > 40) {
				intent.putExtra("content", map.get("article_content").toString()
						.substring(0, 40));
			} else {
				intent.putExtra("content", map.get("article_content").toString());
			}
			startActivity(intent);
		}
	}

	@SuppressWarnings("deprecation")
	private void heaherView() {
		ListView listView = mPlv_information_common.getRefreshableView();
		// Inflating with the list as parent but not attaching it resolves the layout attributes;
		// the params are then replaced with list-compatible ones.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.activity_information_major_header,
				mPlv_information_common, false);

		mFragment_information_major = (CarouselSlideShowView) view
				.findViewById(R.id.fragment_information_major);
		// Kept hidden until a page-1 response brings slides.
		mFragment_information_major.setVisibility(View.GONE);

		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		listView.addHeaderView(view);
	}

	@Override
	public void showDialog() {
		// The loading activity handed back by the dialog helper is kept in the inherited
		// lodingActivity field.
		DialogUtil.showDoalgo(mContext, 0, 0,
				new DialogUtil.SetLodingActivity() {

					@Override
					public void set(LodingActivity lodingActivity) {
						MajorInformationFragment.this.lodingActivity = lodingActivity;
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The presenter exists only after the first onCreateView, hence the null check.
		if (mPresenter != null) {
			mPresenter.onDestroy();
		}
	}
}
