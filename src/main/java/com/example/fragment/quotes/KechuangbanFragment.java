/*
 * Shows one market's stock list in three collapsible sections that share a single adapter and a
 * single request parameter map, so only one section is filled and visible at a time. A header
 * click stores a sort key and direction. changeView then copies them into mParamListData and asks
 * the presenter for data, and refreshAdapter opens the list that matches the sort it receives
 * back. While the fragment is resumed, a handler re-sends the same parameters every ten seconds
 * unless all sections are collapsed. The "more" buttons open QuotesMoreActivity with a fixed sort
 * for each section.
 */
package com.example.fragment.quotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.adapter.quotes.QuotesCommonAdapter;
import com.example.entity.market.MarketData;
import com.example.entity.market.top.MarketTopRepDataStkData;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.quotes.QuotesMoreActivity;
import com.example.presenter.quotes.HuShenPresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KechuangbanFragment extends BaseFragment implements View.OnClickListener, HuShenPresenter.IHuShenView {

	private View view;
	private Context mContext;
	private HuShenPresenter mPresenter;
	private RelativeLayout rl_hushen_zhfu;
	private ImageView iv_hushen_zhfu_open;
	private RelativeLayout ll_hushen_diefu;
	private ImageView iv_hushen_diefu;
	private QuotesCommonAdapter mQuotesCommonAdapter;
	/**
	 * Request parameters kept across calls; orderby and desc are overwritten on each section
	 * switch, so the poll always repeats the last requested sort.
	 */
	private Map<String, String> mParamListData = new HashMap<String, String>();
	/**
	 * orderby and desc hold the sort for the next request; each header handler sets both before
	 * calling changeView, which reads them.
	 */
	private String orderby = "ZhangFu";
	private String desc = "true";
	private String marketPath = "市场/沪深市场/科创板";
	private Button bt_hushen_diefu_more;
	RelativeLayout rl_hushen_chje;
	private ImageView iv_hushen_chje;
	private Button bt_hushen_chje_more;
	private ListViewForScrollView lv_hushen_zhfu;
	private ListViewForScrollView lv_hushen_diefu;
	private ListViewForScrollView lv_hushen_chje;
	private Button bt_hushen_zhfu_more;
	/** False while every section is collapsed, so the poll does not reopen one. */
	private boolean mSectionOpen = true;

	@Override
	public void onPause() {
		super.onPause();
		// Stops the ten-second poll while the fragment is not in front; onResume posts it again.
		mHandler.removeCallbacks(runnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posting without delay makes the first poll run at once; on first show this comes after
		// the request already sent from initView.
		mHandler.post(runnable);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so a re-attached fragment reuses
		// its layout instead of inflating again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_quotes_kechuangban, null);
		}
		mContext = getActivity();

		// A new presenter is built on each onCreateView, before initView uses it to send the first
		// request.
		mPresenter = new HuShenPresenter(this,mContext, getActivity());

		initView();
		// A reused view may still be attached to its previous container, and Android rejects
		// adding a view that already has a parent, so it is detached first.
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
		findViews();
		// One adapter serves all three lists; refreshAdapter switches its type and data to
		// whichever section is open.
		mQuotesCommonAdapter = new QuotesCommonAdapter(mContext);
		lv_hushen_zhfu.setAdapter(mQuotesCommonAdapter);
		lv_hushen_diefu.setAdapter(mQuotesCommonAdapter);
		lv_hushen_chje.setAdapter(mQuotesCommonAdapter);

		// Only ten rows starting at 1 are requested, with four fields each; orderby and desc take
		// the current field values, which are ZhangFu and true on first load.
		mParamListData.put("field", "ZhongWenJianCheng,ZhangFu,ChengJiaoE,ZuiXinJia");
		mParamListData.put("mobileType", "ad");
		mParamListData.put("start", "1");
		mParamListData.put("count", "10");
		mParamListData.put("orderby", orderby);
		mParamListData.put("desc", desc);
		mParamListData.put("str", marketPath);
		// Without network no request goes out and a toast is shown; the poll in runnable does not
		// make this check.
		if(Utils.isNetworkAvailable(mContext)){
			mPresenter.getListDatas(mParamListData,true);
		}else {
			ToastUtil.show(mContext,R.string.timeOutone);
		}
	}

	private void findViews() {
		rl_hushen_zhfu = (RelativeLayout) view.findViewById(R.id.rl_hushen_zhfu);
		iv_hushen_zhfu_open = (ImageView) view.findViewById(R.id.iv_hushen_zhfu_open);
		bt_hushen_zhfu_more = (Button) view.findViewById(R.id.bt_hushen_zhfu_more);
		lv_hushen_zhfu = (ListViewForScrollView) view.findViewById(R.id.lv_hushen_zhfu);

		ll_hushen_diefu = (RelativeLayout) view.findViewById(R.id.ll_hushen_diefu);
		iv_hushen_diefu = (ImageView) view.findViewById(R.id.iv_hushen_diefu);
		bt_hushen_diefu_more = (Button) view.findViewById(R.id.bt_hushen_diefu_more);
		lv_hushen_diefu = (ListViewForScrollView) view.findViewById(R.id.lv_hushen_diefu);

		rl_hushen_chje = (RelativeLayout) view.findViewById(R.id.rl_hushen_chje);
		iv_hushen_chje = (ImageView) view.findViewById(R.id.iv_hushen_chje);
		bt_hushen_chje_more = (Button) view.findViewById(R.id.bt_hushen_chje_more);
		lv_hushen_chje = (ListViewForScrollView) view.findViewById(R.id.lv_hushen_chje);

		// The layout starts with the zhfu section expanded, matching the default sort of ZhangFu
		// with desc true.
		lv_hushen_zhfu.setVisibility(View.VISIBLE);
		iv_hushen_zhfu_open.setBackgroundResource(R.drawable.up);
		mSectionOpen = true;

		ll_hushen_diefu.setOnClickListener(this);
		rl_hushen_zhfu.setOnClickListener(this);
		rl_hushen_chje.setOnClickListener(this);

		bt_hushen_zhfu_more.setOnClickListener(this);
		bt_hushen_diefu_more.setOnClickListener(this);
		bt_hushen_chje_more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built on every click but used only by the three "more" buttons.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.rl_hushen_zhfu:
				// The sort must be set before changeView, which copies orderby and desc into the
				// request map.
				orderby = "ZhangFu";
				desc = "true";
				changeView(lv_hushen_zhfu, iv_hushen_zhfu_open);
				break;
			case R.id.ll_hushen_diefu:
				orderby = "ZhangFu";
				desc = "false";
				changeView(lv_hushen_diefu, iv_hushen_diefu);
				break;
			case R.id.rl_hushen_chje:
				orderby = "ChengJiaoE";
				desc = "true";
				changeView(lv_hushen_chje, iv_hushen_chje);
				break;
			case R.id.bt_hushen_zhfu_more:
				intent.setClass(mContext, QuotesMoreActivity.class);
				intent.putExtra("orderby", "ZhangFu");
				intent.putExtra("desc", "true");
				intent.putExtra("str", marketPath);
				// type differs per button: 0 for zhfu, 1 for diefu, 2 for chje; the sort key and
				// direction match that section's header.
				intent.putExtra("type", 0);
				startActivity(intent);
				break;
			case R.id.bt_hushen_diefu_more:
				intent.setClass(mContext, QuotesMoreActivity.class);
				intent.putExtra("orderby", "ZhangFu");
				intent.putExtra("desc", "false");
				intent.putExtra("str", marketPath);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.bt_hushen_chje_more:
				intent.setClass(mContext, QuotesMoreActivity.class);
				intent.putExtra("orderby", "ChengJiaoE");
				intent.putExtra("desc", "true");
				intent.putExtra("str", marketPath);
				intent.putExtra("type", 2);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private void changeView(ListViewForScrollView listView, ImageView imageView){
		// 0 equals View.VISIBLE, so a visible list collapses and a hidden one triggers a fetch;
		// the list itself becomes visible only when refreshAdapter receives the data.
		if (listView.getVisibility() == 0) {
			listView.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.down);
			mSectionOpen = false;
		} else {
			imageView.setBackgroundResource(R.drawable.up);
			mSectionOpen = true;
			// Writing the sort into the shared map also redirects the ten-second poll to this
			// section.
			mParamListData.put("orderby", orderby);
			mParamListData.put("desc", desc);
			if(Utils.isNetworkAvailable(mContext)){
				mPresenter.getListDatas(mParamListData,true);
			}else {
				ToastUtil.show(mContext,R.string.timeOutone);
			}
		}

		// The other two sections are always closed; comparing ids keeps the clicked list in the
		// state set above. Example: tapping the diefu header while zhfu is open requests ZhangFu
		// with desc false and hides zhfu and chje.
		if (listView.getId() != lv_hushen_zhfu.getId()) {
			lv_hushen_zhfu.setVisibility(View.GONE);
			iv_hushen_zhfu_open.setBackgroundResource(R.drawable.down);
		}

		if (listView.getId() !=lv_hushen_diefu.getId()) {
			lv_hushen_diefu.setVisibility(View.GONE);
			iv_hushen_diefu.setBackgroundResource(R.drawable.down);
		}

		if (listView.getId() !=lv_hushen_chje.getId()) {
			lv_hushen_chje.setVisibility(View.GONE);
			iv_hushen_chje.setBackgroundResource(R.drawable.down);
		}
	}

	@Override
	public void refreshAdapter(List<MarketData> mDatas,String orderby,String desc) {
		// The echoed sort picks the section. ZhangFu/true gives zhfu with adapter type 1,
		// ZhangFu/false gives diefu with type 2, and ChengJiaoE/true gives chje with type 3. Any
		// other pair leaves visibility and type unchanged but still loads the data.
		if ("ZhangFu".equals(orderby) && "true".equals(desc)) {
			lv_hushen_zhfu.setVisibility(View.VISIBLE);
			lv_hushen_chje.setVisibility(View.GONE);
			lv_hushen_diefu.setVisibility(View.GONE);
			mQuotesCommonAdapter.setType(1);
			iv_hushen_zhfu_open.setBackgroundResource(R.drawable.up);
			iv_hushen_diefu.setBackgroundResource(R.drawable.down);
			iv_hushen_chje.setBackgroundResource(R.drawable.down);
		} else if ("ZhangFu".equals(orderby) && "false".equals(desc)) {
			lv_hushen_diefu.setVisibility(View.VISIBLE);
			mQuotesCommonAdapter.setType(2);
			lv_hushen_chje.setVisibility(View.GONE);
			lv_hushen_zhfu.setVisibility(View.GONE);
			iv_hushen_zhfu_open.setBackgroundResource(R.drawable.down);
			iv_hushen_diefu.setBackgroundResource(R.drawable.up);
			iv_hushen_chje.setBackgroundResource(R.drawable.down);
		} else if ("ChengJiaoE".equals(orderby) && "true".equals(desc)) {
			lv_hushen_chje.setVisibility(View.VISIBLE);
			mQuotesCommonAdapter.setType(3);
			lv_hushen_zhfu.setVisibility(View.GONE);
			lv_hushen_diefu.setVisibility(View.GONE);
			iv_hushen_zhfu_open.setBackgroundResource(R.drawable.down);
			iv_hushen_diefu.setBackgroundResource(R.drawable.down);
			iv_hushen_chje.setBackgroundResource(R.drawable.up);
		}
		mQuotesCommonAdapter.setmDatas(mDatas);
		mQuotesCommonAdapter.notifyDataSetChanged();
	}

	@Override
	public void refreshTop(List<MarketTopRepDataStkData> topList) {
	}

	/**
	 * Bound to the looper of the thread that creates the fragment, so runnable runs on that
	 * thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable runnable = new Runnable() {

		// 每10秒重新请求一次列表数据
		@Override
		public void run() {
			// The next run is scheduled even when the fetch is skipped, so polling resumes by
			// itself once changeView opens a section again.
			if (mSectionOpen) {
				mPresenter.getListDatas(mParamListData,false);
			}
			mHandler.postDelayed(this, 10000);
		}
	};
}
