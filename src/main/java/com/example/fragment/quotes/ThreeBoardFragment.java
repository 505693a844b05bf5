/*
 * Shows a quotes screen built from two data paths that both go through HuShenPresenter. The first
 * is a block of seven index rows, refreshed by a Runnable that calls getTopDatas every 30 seconds
 * while the fragment is resumed; results come back through refreshTop. The second is three
 * collapsible ranked lists that share one adapter: ZhangFu descending, ZhangFu ascending and
 * ChengJiaoE descending. They are filled by getListDatas and refreshed through refreshAdapter.
 * Five tab buttons pick a market path that goes into the list parameters and reopens the first
 * list. onCreateView must create the presenter and run initView before onResume starts polling,
 * because the Runnable uses mPresenter and mParamTopData.
 */
package com.example.fragment.quotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreeBoardFragment extends BaseFragment implements View.OnClickListener,HuShenPresenter.IHuShenView{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated only once and kept in a field, so a recreated fragment view
		// reuses the same hierarchy, while initView still runs on every call.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_quotes_three, null);
		}			
		mContext = getActivity();
		// The fragment is passed as the view callback, so the presenter's results arrive in
		// refreshAdapter and refreshTop below.
		mPresenter = new HuShenPresenter(this, mContext, getActivity());
		// This must follow presenter creation, because initView ends in selectFragemnt(0), which
		// can call mPresenter.getListDatas through changeView.
		initView();
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;		
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// Removing the pending Runnable ends the 30-second polling chain, so no top-data request
		// is made while paused.
		mHandler.removeCallbacks(runnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// post runs the Runnable on the next loop pass, and the Runnable then reschedules itself;
		// because onPause removed the pending copy, each resume starts one fresh chain.
		mHandler.post(runnable);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers the case where the fragment is destroyed before onCreateView ever
		// created a presenter.
		if(mPresenter != null){
			mPresenter.onDestroy();
		}
	}

	
	private Context mContext;
	private View view;
	private QuotesCommonAdapter mQuotesCommonAdapter;
	private HuShenPresenter mPresenter; 
	/**
	 * Request parameters for the list interface. selectFragemnt updates "str" in it, and
	 * changeView updates "orderby" and "desc" before every request.
	 */
	private Map<String, String> mParamListData = new HashMap<String, String>();
	/**
	 * All three lists use the same adapter, so only one of them is meant to be shown at a time.
	 */
	private ListViewForScrollView lv_hushen_zhfu,lv_hushen_diefu,lv_hushen_chje;
	
	private ImageView iv_hushen_zhfu_open,iv_hushen_diefu,iv_hushen_chje;
	private Button bt_hushen_zhfu_more, bt_hushen_diefu_more, bt_hushen_chje_more;
	private RelativeLayout rl_hushen_chje, rl_hushen_zhfu, ll_hushen_diefu;
	
	// 底部 行情(从第一个开始)
	private Button btMarketSanb, btMarketZuos, btMarketXiey, btMarketJic, btMarketChuangx;
	private View tvFragmentMarket1, tvFragmentMarket2, tvFragmentMarket3, tvFragmentMarket4, tvFragmentMarket5;

	
	// 新三板
	private ImageView ivMarketSanbImg, ivMarketCzImg, ivMarketCxImg, ivMarketLtImg, ivMarketZzImg, ivMarketFwImg, ivMarketYyImg;
	private TextView tvMarketSanbZsZuiXinJia, tvMarketSanbZsZhangDie, tvMarketSanbZsZhangFu;
	private TextView tvMarketSanbCzZuiXinJia, tvMarketSanbCzZhangDie, tvMarketSanbCzZhangFu;
	private TextView tvMarketCxCzZuiXinJia, tvMarketCxCzZhangDie, tvMarketCxCzZhangFu;
	private TextView tvMarketSanbLtZuiXinJia, tvMarketSanbLtZhangDie, tvMarketSanbLtZhangFu;
	private TextView tvMarketSanbZzZuiXinJia, tvMarketSanbZzZhangDie, tvMarketSanbZzZhangFu;
	private TextView tvMarketSanbFwZuiXinJia, tvMarketSanbFwZhangDie, tvMarketSanbFwZhangFu;
	private TextView tvMarketSanbYyZuiXinJia, tvMarketSanbYyZhangDie, tvMarketSanbYyZhangFu;
	
	private List<Button> mButtonList = new ArrayList<Button>();
	private List<View> mViewList = new ArrayList<View>();
	/**
	 * Request parameters for the top interface, filled once in initView and reused by every
	 * polling tick.
	 */
	private Map<String,String> mParamTopData = new HashMap<String, String>();
	
	/**
	 * Holds the sort key and direction for the next list request. onClick or selectFragemnt sets
	 * them just before changeView reads them.
	 */
	private String orderby = "ZhangFu",desc="true";
	/**
	 * The initial value matches the path that selectFragemnt assigns for position 0.
	 */
	private String marketName = "股票\\新三板";
	/**
	 * The Handler is created with the fragment on the thread that builds it, and the polling
	 * Runnable runs on that thread.
	 */
	private Handler mHandler = new Handler();		
		
	private void initView() {
		findViews();
		// A new adapter is created each time the view is set up. refreshAdapter switches its type
		// to 1, 2 or 3 to match whichever list is showing.
		mQuotesCommonAdapter = new QuotesCommonAdapter(mContext);
		lv_hushen_zhfu.setAdapter(mQuotesCommonAdapter);
		lv_hushen_diefu.setAdapter(mQuotesCommonAdapter);
		lv_hushen_chje.setAdapter(mQuotesCommonAdapter);
		//行情top接口需要入参
		mParamTopData.put("obj", "SO899002,SO899001,SO899003,SO899301,SO899302,SO899303,SO899304");
		mParamTopData.put("field", "ZhongWenJianCheng,ZuiXinJia,ZhangFu,ZhangDie");
		//行情list接口需要入参
		mParamListData.put("field", "ZhongWenJianCheng,ZhangFu,ChengJiaoE,ZuiXinJia");
		mParamListData.put("mobileType", "ad");
		// The list requests start at 1 and ask for 10 rows.
		mParamListData.put("start", "1");
		mParamListData.put("count", "10");
		
		mParamListData.put("orderby", orderby);
		mParamListData.put("desc", desc);
		
		
		// Selecting the first tab also triggers the first list request, because lv_hushen_zhfu is
		// still GONE at this point.
		selectFragemnt(0);
	}

	private void findViews() {
		// 新三板
		ivMarketSanbImg = (ImageView) view.findViewById(R.id.iv_market_sanb_img);
		tvMarketSanbZsZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_zs_ZuiXinJia);
		tvMarketSanbZsZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_zs_ZhangDie);
		tvMarketSanbZsZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_zs_ZhangFu);
		
		ivMarketCzImg = (ImageView) view.findViewById(R.id.iv_market_cz_img);
		tvMarketSanbCzZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_cz_ZuiXinJia);
		tvMarketSanbCzZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_cz_ZhangDie);
		tvMarketSanbCzZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_cz_ZhangFu);
		
		ivMarketCxImg = (ImageView) view.findViewById(R.id.iv_market_cx_img);
		tvMarketCxCzZuiXinJia = (TextView) view.findViewById(R.id.tv_market_cx_cz_ZuiXinJia);
		tvMarketCxCzZhangDie = (TextView) view.findViewById(R.id.tv_market_cx_cz_ZhangDie);
		tvMarketCxCzZhangFu = (TextView) view.findViewById(R.id.tv_market_cx_cz_ZhangFu);
		
		ivMarketLtImg = (ImageView) view.findViewById(R.id.iv_market_lt_img);
		tvMarketSanbLtZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_lt_ZuiXinJia);
		tvMarketSanbLtZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_lt_ZhangDie);
		tvMarketSanbLtZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_lt_ZhangFu);
		
		ivMarketZzImg = (ImageView) view.findViewById(R.id.iv_market_zz_img);
		tvMarketSanbZzZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_zz_ZuiXinJia);
		tvMarketSanbZzZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_zz_ZhangDie);
		tvMarketSanbZzZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_zz_ZhangFu);
				
		ivMarketFwImg = (ImageView) view.findViewById(R.id.iv_market_fw_img);
		tvMarketSanbFwZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_fw_ZuiXinJia);
		tvMarketSanbFwZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_fw_ZhangDie);
		tvMarketSanbFwZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_fw_ZhangFu);
		
		ivMarketYyImg = (ImageView) view.findViewById(R.id.iv_market_yy_img);
		tvMarketSanbYyZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_yy_ZuiXinJia);
		tvMarketSanbYyZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_yy_ZhangDie);
		tvMarketSanbYyZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_yy_ZhangFu);
		
		// 底部 行情
		btMarketSanb = (Button) view.findViewById(R.id.bt_market_sanb);
		tvFragmentMarket1 = view.findViewById(R.id.tv_fragment_market_1);
		btMarketZuos = (Button) view.findViewById(R.id.bt_market_zuos);
		tvFragmentMarket2 = view.findViewById(R.id.tv_fragment_market_2);
		btMarketXiey = (Button) view.findViewById(R.id.bt_market_xiey);
		tvFragmentMarket3 = view.findViewById(R.id.tv_fragment_market_3);
		btMarketJic = (Button) view.findViewById(R.id.bt_market_jic);
		tvFragmentMarket4 = view.findViewById(R.id.tv_fragment_market_4);
		btMarketChuangx = (Button) view.findViewById(R.id.bt_market_chuangx);
		tvFragmentMarket5 = view.findViewById(R.id.tv_fragment_market_5);
		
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
		 //---------------沪深	
		lv_hushen_zhfu.setVisibility(View.GONE);
		iv_hushen_zhfu_open.setBackgroundResource(R.drawable.up);
		ll_hushen_diefu.setOnClickListener(this);
		rl_hushen_zhfu.setOnClickListener(this);
		rl_hushen_chje.setOnClickListener(this);
		
		bt_hushen_zhfu_more.setOnClickListener(this);
		bt_hushen_diefu_more.setOnClickListener(this);
		bt_hushen_chje_more.setOnClickListener(this);
		
		// Both lists are cleared first because findViews runs again on every onCreateView with the
		// cached view; without this, the buttons and indicators would be added twice.
		mButtonList.clear();
		// Index order matters: positions 0 to 4 in mButtonList and mViewList are the indices that
		// selectFragemnt and onClick use, and that selectFragemnt maps to marketName.
		mButtonList.add(btMarketSanb);
		mButtonList.add(btMarketZuos);
		mButtonList.add(btMarketXiey);
		mButtonList.add(btMarketJic);
		mButtonList.add(btMarketChuangx);
		
		mViewList.clear();
		mViewList.add(tvFragmentMarket1);
		mViewList.add(tvFragmentMarket2);
		mViewList.add(tvFragmentMarket3);
		mViewList.add(tvFragmentMarket4);
		mViewList.add(tvFragmentMarket5);
		
		btMarketSanb.setOnClickListener(this);
		btMarketZuos.setOnClickListener(this);
		btMarketXiey.setOnClickListener(this);
		btMarketJic.setOnClickListener(this);
		btMarketChuangx.setOnClickListener(this);
	}

	/**
	 * Each tick requests top data and schedules itself 30000 ms later. The loop runs until onPause
	 * removes it, and it fires whether or not the network is available.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mPresenter.getTopDatas(mParamTopData);
			mHandler.postDelayed(this, 30000);
		}
	};
	
	@Override
	public void onClick(View v) {
		// The intent is only used by the three "more" cases; the tab and header cases ignore it.
		Intent intent = new Intent();
		switch (v.getId()) {
			// Each "more" button opens QuotesMoreActivity with its own sort key and direction, the
			// current marketName, and a type of 0, 1 or 2. These type values are separate from the
			// adapter types 1 to 3.
			case R.id.bt_hushen_chje_more:
				intent.setClass(mContext, QuotesMoreActivity.class);
				intent.putExtra("orderby", "ChengJiaoE");
				intent.putExtra("desc", "true");
				intent.putExtra("str", marketName);
				intent.putExtra("type", 2);
				startActivity(intent);
				break;
				
			case R.id.bt_hushen_diefu_more:
				intent.setClass(mContext, QuotesMoreActivity.class);
				intent.putExtra("orderby", "ZhangFu");
				intent.putExtra("desc", "false");
				intent.putExtra("str", marketName);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
				
			case R.id.bt_hushen_zhfu_more:
				intent.setClass(mContext, QuotesMoreActivity.class);
				intent.putExtra("orderby", "ZhangFu");
				intent.putExtra("desc", "true");
				intent.putExtra("str", marketName);
				intent.putExtra("type", 0);
				startActivity(intent);
				break;
				
			case R.id.bt_market_chuangx:
				// The rising list is hidden first so that the changeView call inside
				// selectFragemnt reopens it with a fresh request for the new market, instead of
				// collapsing it because it was already open.
				lv_hushen_zhfu.setVisibility(View.GONE);
				selectFragemnt(4);
				
				break;
			case R.id.bt_market_jic:
				lv_hushen_zhfu.setVisibility(View.GONE);
				selectFragemnt(3);
				break;
			case R.id.bt_market_sanb:
				lv_hushen_zhfu.setVisibility(View.GONE);
				selectFragemnt(0);
				break;
			case R.id.bt_market_xiey:
				lv_hushen_zhfu.setVisibility(View.GONE);
				selectFragemnt(2);
				break;
			case R.id.bt_market_zuos:
				lv_hushen_zhfu.setVisibility(View.GONE);
				selectFragemnt(1);
				break;
				
			case R.id.ll_hushen_diefu:
				// Header taps set the sort fields before changeView, because changeView copies
				// them into mParamListData when it expands a list.
				orderby = "ZhangFu";
				desc = "false";
				changeView(lv_hushen_diefu,iv_hushen_diefu);
				break;
			case R.id.rl_hushen_chje:
				orderby = "ChengJiaoE";
				desc = "true";
				changeView(lv_hushen_chje,iv_hushen_chje);
				break;
			case R.id.rl_hushen_zhfu:
				orderby = "ZhangFu";
				desc = "true";
				changeView(lv_hushen_zhfu, iv_hushen_zhfu_open);
				break;				
			default:
				break;
		}
	}
	
	/**
	 * Toggles one list. If it is visible, it is collapsed and its icon set to down, with no
	 * request. If not, the icon is set to up, orderby and desc are copied into the params, and
	 * data is requested when the network is up, or a toast is shown otherwise. The list itself
	 * becomes visible only when refreshAdapter receives the data. For example, tapping
	 * rl_hushen_chje while the rising list is open requests ChengJiaoE/true and collapses the
	 * other two lists.
	 */
	private void changeView(ListViewForScrollView lv, ImageView iv) {
		if (lv.getVisibility() == View.VISIBLE) {
			lv.setVisibility(View.GONE);
			iv.setBackgroundResource(R.drawable.down);
		} else{
			iv.setBackgroundResource(R.drawable.up);
			mParamListData.put("orderby", orderby);
			mParamListData.put("desc", desc);
			if (Utils.isNetworkAvailable(mContext)) {
				mPresenter.getListDatas(mParamListData, true);
			} else {
				ToastUtil.show(mContext, R.string.timeOutone);
			}
		}
		// The other lists are told apart by view id, which relies on the three lists having
		// distinct ids in the layout.
		if (lv.getId() != lv_hushen_zhfu.getId()) {
			lv_hushen_zhfu.setVisibility(View.GONE);
			iv_hushen_zhfu_open.setBackgroundResource(R.drawable.down);
		}
		if (lv.getId() != lv_hushen_diefu.getId()) {
			lv_hushen_diefu.setVisibility(View.GONE);
			iv_hushen_diefu.setBackgroundResource(R.drawable.down);
		}
		if (lv.getId() != lv_hushen_chje.getId()) {
			lv_hushen_chje.setVisibility(View.GONE);
			iv_hushen_chje.setBackgroundResource(R.drawable.down);
		}
	}
	//选择上面Fragment
	private void selectFragemnt(int position) {
		// The chosen index gets main_tone text at 15 dip and a VISIBLE indicator; every other
		// index gets black2 text at 13 dip and an INVISIBLE indicator, which keeps its space. A
		// position outside 0 to 4 highlights nothing and sends no request.
		for (int i = 0; i < mButtonList.size(); i++) {
			if (i == position) {
				Button bt = mButtonList.get(position);
				bt.setTextColor(getResources().getColor(R.color.main_tone));
				bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
				mViewList.get(position).setVisibility(View.VISIBLE);
				// Each position maps to a backslash-separated market path, which is reused as
				// "str" in the list params and in the "more" intents.
				if (position == 0) {
					marketName = "股票\\新三板";
				} else if (position==1) {
					marketName = "股票\\新三板\\做市";
				} else if(position==2){
					marketName = "股票\\新三板\\协议";
				} else if (position == 3) {
					marketName = "股票\\新三板\\创新层";
				}else if (position == 4) {
					marketName = "股票\\新三板\\基础层";
				}
				mParamListData.put("str", marketName);
				// Switching tabs resets the sort to rising ZhangFu and opens that list. Callers
				// hide lv_hushen_zhfu beforehand, so changeView issues a request rather than
				// collapsing the list.
				orderby = "ZhangFu";
				desc = "true";
				changeView(lv_hushen_zhfu, iv_hushen_zhfu_open);
			} else {
				Button bt = mButtonList.get(i);
				bt.setTextColor(getResources().getColor(R.color.black2));
				bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				mViewList.get(i).setVisibility(View.INVISIBLE);
			}
		}
		
	}

	
	/**
	 * The orderby and desc handed back with the data decide which list is shown and which adapter
	 * type is set. If the pair matches none of the three cases, visibility and type stay as they
	 * were, but the rows are still replaced.
	 */
	@Override//调用list接口后刷新数据
	public void refreshAdapter(List<MarketData> mDatas, String orderby, String desc) {		
			if ("ZhangFu".equals(orderby) && "true".equals(desc)) {
				lv_hushen_zhfu.setVisibility(View.VISIBLE);
				lv_hushen_chje.setVisibility(View.GONE);
				lv_hushen_diefu.setVisibility(View.GONE);
				mQuotesCommonAdapter.setType(1);
			} else if ("ZhangFu".equals(orderby) && "false".equals(desc)) {
				lv_hushen_diefu.setVisibility(View.VISIBLE);
				mQuotesCommonAdapter.setType(2);
				lv_hushen_chje.setVisibility(View.GONE);
				lv_hushen_zhfu.setVisibility(View.GONE);
			} else if ("ChengJiaoE".equals(orderby) && "true".equals(desc)) {
				lv_hushen_chje.setVisibility(View.VISIBLE);
				mQuotesCommonAdapter.setType(3);
				lv_hushen_zhfu.setVisibility(View.GONE);
				lv_hushen_diefu.setVisibility(View.GONE);
			}
			// Because the adapter is shared, new rows change what all three lists hold, which is
			// why only the matching list is left visible.
			mQuotesCommonAdapter.setmDatas(mDatas);
			mQuotesCommonAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void refreshTop(List<MarketTopRepDataStkData> mDatas) {		
		// A null or empty result leaves the previously shown index values untouched.
		if (mDatas != null && mDatas.size() > 0) {
			for (MarketTopRepDataStkData mData : mDatas) {
				// Missing fields are replaced by the placeholder "--", which getData shows without
				// formatting.
				String zuixinjia = Utils.getString(mData.getZuiXinJia(), "--");
				String zhangdie = Utils.getString(mData.getZhangDie(), "--");
				String zhangfu = Utils.getString(mData.getZhangFu(), "--");
				
				// Each item is tested against all seven codes with separate ifs; an item whose
				// code matches none of them updates nothing.
				if (mData.getObj().equals("SO899002")) {
					getData(mData, zuixinjia, zhangdie, zhangfu,
							tvMarketSanbZsZuiXinJia, tvMarketSanbZsZhangDie, tvMarketSanbZsZhangFu, ivMarketSanbImg);
				}
				
				if (mData.getObj().equals("SO899001")) {
					getData(mData, zuixinjia, zhangdie, zhangfu,
							tvMarketSanbCzZuiXinJia, tvMarketSanbCzZhangDie, tvMarketSanbCzZhangFu, ivMarketCzImg);
				}
				if (mData.getObj().equals("SO899003")){
					getData(mData, zuixinjia, zhangdie, zhangfu,
							tvMarketCxCzZuiXinJia, tvMarketCxCzZhangDie, tvMarketCxCzZhangFu, ivMarketCxImg);
				}
				if (mData.getObj().equals("SO899301")){
					getData(mData, zuixinjia, zhangdie, zhangfu,
							tvMarketSanbLtZuiXinJia, tvMarketSanbLtZhangDie, tvMarketSanbLtZhangFu, ivMarketLtImg);
				}
				
				if (mData.getObj().equals("SO899302")){
					getData(mData, zuixinjia, zhangdie, zhangfu,
							tvMarketSanbZzZuiXinJia, tvMarketSanbZzZhangDie, tvMarketSanbZzZhangFu, ivMarketZzImg);
				}
				
				if (mData.getObj().equals("SO899303")){
					getData(mData, zuixinjia, zhangdie, zhangfu,
							tvMarketSanbFwZuiXinJia, tvMarketSanbFwZhangDie, tvMarketSanbFwZhangFu, ivMarketFwImg);
				}
				
				if (mData.getObj().equals("SO899304")){
					getData(mData, zuixinjia, zhangdie, zhangfu,
							tvMarketSanbYyZuiXinJia, tvMarketSanbYyZhangDie, tvMarketSanbYyZhangFu, ivMarketYyImg);
				}
				
			}
		}
	}
	
	//赋值加判断涨跌
	private void getData(MarketTopRepDataStkData mData, String zuixinjia, String zhangdie,
			String zhangfu, TextView tvXinjia, TextView tvZhangdie, TextView tvZhangfu, ImageView ivImg) {
		 // The colour and icon follow the sign of ZhangDie. A missing value parses as 0.00 and
		 // counts as non-negative. Non-negative values get the red text and up icon the layout
		 // starts with.
		 if (Double.parseDouble(Utils.getString(mData.getZhangDie(),"0.00")) < 0) {
				tvXinjia.setTextColor(0xFF247923);
				tvZhangdie.setTextColor(0xFF247923);
				tvZhangfu.setTextColor(0xFF247923);
				ivImg.setBackgroundResource(R.drawable.index_down);
			}else{
				tvXinjia.setTextColor(0xFF9D2239);
				tvZhangdie.setTextColor(0xFF9D2239);
				tvZhangfu.setTextColor(0xFF9D2239);
				ivImg.setBackgroundResource(R.drawable.index_up);
			}
		// 赋值
		tvXinjia.setText(zuixinjia.equals("--")?zuixinjia:Utils.numberWithDouble(zuixinjia, "######0.00"));
		// The sign test on ZhangDie is repeated here to choose the prefix: for example, "-0.05"
		// parses below 0 and is shown without a sign, while "0.12" is shown with a leading "+".
		if (Double.parseDouble(Utils.getString(mData.getZhangDie(),"0.00")) < 0) {
			tvZhangdie.setText(zhangdie.equals("--")?zhangdie:Utils.numberWithDouble(zhangdie, "######0.00"));
		}else{
			tvZhangdie.setText(new StringBuilder().append("+").append(zhangdie.equals("--")?zhangdie:Utils.numberWithDouble(zhangdie, "######0.00")).toString());
		}
		// The ZhangFu prefix follows ZhangFu's own sign, while the colours above follow ZhangDie.
		// A formatted value gets a "%" suffix, but the "--" placeholder does not.
		if (Double.parseDouble(Utils.getString(mData.getZhangFu(),"0.00")) < 0) {
			tvZhangfu.setText(zhangfu.equals("--")?zhangfu:Utils.numberWithDouble(zhangfu, "######0.00")+"%");
		}else{
			tvZhangfu.setText(new StringBuilder().append("+").append(zhangfu.equals("--")?zhangfu:Utils.numberWithDouble(zhangfu, "######0.00")+"%").toString());
		}
	}

}
