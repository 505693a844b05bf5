/*
 * Shows a pull-to-refresh list of industry news split into three tabs, keyed by the type_two codes
 * 51, 52 and 53. Each tab keeps its own row list, current page and total page count. Every request
 * is built from the shared map of query parameters; updateData hands a copy of it to
 * TradePresenter on a new thread. Results come back through refreshAdapter, which appends rows and
 * rebuilds the followed-industry summary, and through onFinishFreshAndLoad, which stops the
 * spinner and records the shown tab. The header row with the tabs must be added by heaherView
 * before any data arrives, because item positions are offset by it.
 */
package com.example.fragment.index.information;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.index.information.InformationCommonAdapter;
import com.example.adapter.index.information.TradeDynamicAdapter;
import com.example.entity.SerializableMap;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.ChooseTradeActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.iview.index.information.ITradeView;
import com.example.presenter.index.information.TradePresenter;
import com.example.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeFragment extends BaseFragment implements View.OnClickListener,ITradeView,AdapterView.OnItemClickListener {
	private PullToRefreshListView mPlv_information_trade;
	private View view;
	private ListView mLv_information_trade;
	private TradeDynamicAdapter mTradeDynamicAdapter;
	private InformationCommonAdapter mInformationCommonAdapter;
	/**
	 * Rows already loaded for tab 51; later pages are appended, and a pull-down clears it.
	 * mPolicyDatas and mDigitalDatas do the same for 52 and 53.
	 */
	private List<Map<String,Object>> mDynamicDatas = new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> mPolicyDatas = new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> mDigitalDatas = new ArrayList<Map<String,Object>>();
	/**
	 * Industry list from the latest page-1 response; it is passed to ChooseTradeActivity when the
	 * industry card is tapped.
	 */
	private List<Map<String,Object>> mTradeDatas = new ArrayList<Map<String,Object>>();

	private TextView mTv_information_trade_header_01,mTv_information_trade_header_02,mTv_information_trade_header_03,mTv_information_trade_header_trade,mTv_no_date;
	private ImageButton mIb_information_trade_header_trade;
	private CardView mCv_information_trade_header_trade;
	private TradePresenter mTradePresenter;
	/**
	 * Tab shown in the list; 51 is the default tab. It decides which list, counter and adapter the
	 * refresh, click and item handlers use.
	 */
	private int type_two = 51;
	/**
	 * white and black2 hold resolved colour values, while blue_bg and white_bg hold drawable
	 * resource ids for setBackgroundResource.
	 */
	private int white,black2,blue_bg,white_bg;
	private List<TextView> typeTextList = new ArrayList<>();
	/**
	 * Shared request parameters, changed on each action and copied by updateData, so keys set
	 * earlier (such as industry_one) stay in later requests.
	 */
	private Map<String,String> map = new HashMap<String,String>();
	/**
	 * Pages start at 1, and a pull-up advances them one at a time. The total-page fields come from
	 * the last response of each tab.
	 */
	private int currentPageDynamic = 1,currentPagePolicy = 1,currentPageDigital = 1;
	private int totalPageDynamic = 1,totalPagePolicy = 1,totalPageDigital = 1;
	private String industry_one = "";
	private String jsessionid;
	private SharedPreferences getSessionIdSp;
	private int requestCode = 1001;
	private int typeShow = 0; //1：隐藏行业选择，按二级行业筛选
	/**
	 * Number of followed industries counted in the last page-1 response; it is sent to
	 * ChooseTradeActivity as "count".
	 */
	private int mCount = 0;

	private final int REFRESH_RESULT = 0x00010012;
	/**
	 * Handler() binds to the looper of the thread that creates the fragment, so REFRESH_RESULT is
	 * handled there. Posting it instead of calling directly lets the refresh view finish its
	 * current callback before onRefreshComplete runs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REFRESH_RESULT) {
				onFinishFreshAndLoad(type_two);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so setup, including the first request, runs once per
		// fragment instance, not on each onCreateView.
		if(view == null) {
			view = inflater.inflate(R.layout.fragment_information_trade,null);

			mContext = this.getActivity();
			white = mContext.getResources().getColor(R.color.white);
			black2 = mContext.getResources().getColor(R.color.black2);
			blue_bg = R.drawable.shape_nowork_bg;
			white_bg = R.drawable.shape_auditing_bg2;

			mTradePresenter = new TradePresenter(this, mContext,this.getActivity());

			getSessionIdSp = mContext.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
			jsessionid = getSessionIdSp.getString("jsessionid","");
			init();
		}
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent != null){
			parent.removeView(view);
		}

		return view;
	}

	/**
	 * Takes effect only if called before init copies the value into the request map; later calls
	 * do not change the map.
	 */
	public void setIndustry_one(String industry_one) {
		this.industry_one = industry_one;
	}

	public void init(){
		// getArguments() must be non-null here. typeShow 1 hides the industry card and the tab
		// row, and filters by the value sent under "erji".
		typeShow = getArguments().getInt("typeShow",0);
		mPlv_information_trade = (PullToRefreshListView) view.findViewById(R.id.plv_information_trade);
		mLv_information_trade = mPlv_information_trade.getRefreshableView();
		// Mode BOTH allows pull-down (reload page 1) and pull-up (next page); onRefresh tells them
		// apart by which loading view is shown.
		mPlv_information_trade.setMode(PullToRefreshBase.Mode.BOTH);
		mTradeDynamicAdapter = new TradeDynamicAdapter(mContext);
		mInformationCommonAdapter = new InformationCommonAdapter(mContext);
		mPlv_information_trade.setAdapter(mTradeDynamicAdapter);
		mPlv_information_trade.setOnItemClickListener(this);

		mTradeDynamicAdapter.setmDatas(mDynamicDatas);
		mTradeDynamicAdapter.notifyDataSetChanged();

		heaherView();

		// With typeShow 1 the value goes under "erji" and no jsessionid is sent; otherwise it goes
		// under "industry_one" with the stored session id.
		map.put("mobileType","ad");
		map.put("currentPage",""+currentPageDynamic);
		map.put("type_two",""+type_two);
		map.put("type_one","5");
		if(typeShow == 1){
			map.put("erji",industry_one);
		}else{
			map.put("industry_one",industry_one);
			map.put("jsessionid",jsessionid);
		}

		updateData();

		mPlv_information_trade.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Pull-down: empties the shown tab's rows and resets its page to 1 before
				// requesting, so refreshAdapter appends onto an empty list.
				if(mPlv_information_trade.isHeaderShown()){

					if(type_two == 51){
						mDynamicDatas.clear();
						currentPageDynamic = 1;
						map.put("currentPage", ""+currentPageDynamic);
					}else if(type_two == 52){
						mPolicyDatas.clear();
						currentPagePolicy = 1;
						map.put("currentPage", "" + currentPagePolicy);
					}else if(type_two == 53){
						mDigitalDatas.clear();
						currentPageDigital = 1;
						map.put("currentPage",""+currentPageDigital);
					}

					map.put("type_two",""+type_two);
					updateData();

				}else if(mPlv_information_trade.isFooterShown()){

					if(type_two == 51){
						// Pull-up: the page is advanced first and only requested if it is within
						// the total. For example, with totalPageDynamic 3 and the counter at 3, it
						// becomes 4, shows the no-more toast and only stops the spinner through
						// the handler.
						currentPageDynamic++;

						if(currentPageDynamic != 1 && currentPageDynamic>totalPageDynamic){

							ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));

						}else{
							map.put("currentPage",""+ currentPageDynamic);
							map.put("type_two",""+type_two);
							updateData();
						}
					}else if(type_two == 52){
						currentPagePolicy++;

						if(currentPagePolicy != 1 && currentPagePolicy>totalPagePolicy){
							ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));

						}else{
							map.put("currentPage",""+ currentPagePolicy);
							map.put("type_two",""+type_two);
							updateData();
						}
					}else if(type_two == 53){
						currentPageDigital++;

						if(currentPageDigital != 1 && currentPageDigital>totalPageDigital){
							ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));

						}else{
							map.put("currentPage",""+ currentPageDigital);
							map.put("type_two",""+type_two);
							updateData();
						}
					}
				}
			}

		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for requestCode 1001 with resultCode 1002. All three tabs are emptied and
		// reset to page 1 because the industry filter changes every list.
		if(requestCode == 1001 && resultCode == 1002){
			mDynamicDatas.clear();
			currentPageDynamic = 1;
			mPolicyDatas.clear();
			currentPagePolicy = 1;
			mDigitalDatas.clear();
			currentPageDigital = 1;

			// This local shadows the field, so the field keeps its old value and only the request
			// map gets the chosen industry.
			String industry_one = data.getStringExtra("industry_one");
			map.put("currentPage",""+1);
			map.put("type_two",""+type_two);
			map.put("industry_one",industry_one);
			updateData();
		}
	}

	public void updateData()
	{
		// The copy freezes the parameters for this request, so later changes to map on the UI
		// thread cannot alter a request already on its way.
		final Map<String,String> params = new HashMap<String,String>(map);
		new Thread(){
			@Override
			public void run() {
				mTradePresenter.getData(params);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_information_trade_header_01:
				changeButtonStyle(mTv_information_trade_header_01);
				// A tab that has never loaded (page 1, no rows) triggers a request. type_two is
				// not changed on this path and is only updated through onFinishFreshAndLoad. A tab
				// with cached rows swaps its list and adapter in at once.
				if(currentPageDynamic == 1 && mDynamicDatas.size() < 1){
					map.put("type_two","51");
					map.put("currentPage",""+currentPageDynamic);
					updateData();
				}else{
					if (mDynamicDatas.size() > 0){
						mTv_no_date.setVisibility(View.GONE);
					} else {
						mTv_no_date.setVisibility(View.VISIBLE);
					}
					mTradeDynamicAdapter.setmDatas(mDynamicDatas);
					mPlv_information_trade.setAdapter(mTradeDynamicAdapter);
					type_two = 51;
				}
				break;
			case R.id.tv_information_trade_header_02:
				changeButtonStyle(mTv_information_trade_header_02);
				if(currentPagePolicy ==1 && mPolicyDatas.size() < 1){
					map.put("type_two","52");
					map.put("currentPage",""+currentPagePolicy);
					updateData();
				}else{
					if (mPolicyDatas.size() > 0){
						mTv_no_date.setVisibility(View.GONE);
					} else {
						mTv_no_date.setVisibility(View.VISIBLE);
					}
					mInformationCommonAdapter.setmDatas(mPolicyDatas);
					mPlv_information_trade.setAdapter(mInformationCommonAdapter);
					type_two = 52;
				}
				break;
			case R.id.tv_information_trade_header_03:
				changeButtonStyle(mTv_information_trade_header_03);
				if(currentPageDigital == 1 && mDigitalDatas.size() < 1 ){
					map.put("type_two","53");
					map.put("currentPage",""+currentPageDigital);
					updateData();
				}else{
					if (mDigitalDatas.size() > 0){
						mTv_no_date.setVisibility(View.GONE);
					} else {
						mTv_no_date.setVisibility(View.VISIBLE);
					}
					mInformationCommonAdapter.setmDatas(mDigitalDatas);
					mPlv_information_trade.setAdapter(mInformationCommonAdapter);
					type_two = 53;
				}
				break;
			case R.id.cv_information_trade_header_trade:
				Intent intent = new Intent( );
				intent.setClass(mContext, ChooseTradeActivity.class);
				// This local map is only the payload for ChooseTradeActivity and shadows the
				// request-parameter field.
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("industryList",mTradeDatas);
				map.put("count",mCount);
				SerializableMap mSerializableMap = new SerializableMap();
				mSerializableMap.setMap(map);
				intent.putExtra("mSerializableMap",mSerializableMap);
				// requestCode holds 1001, the value onActivityResult checks for.
				startActivityForResult(intent, requestCode);
				break;
			default:
				break;
		}

	}

	@Override
	public void refreshAdapter(List<Map<String, Object>> mDatas,List<Map<String, Object>> mTradeDatas, int which,
							   int totalPage) {
		// mCount is reset on every call, even when the industry summary is not rebuilt.
		String text = "";
		mCount = 0;
		boolean flag = false;
		int currentPageChek = 1;

		// Rows are added to the list of the tab named by which, even if another tab is on screen.
		// If which is the shown tab, notifying is enough; otherwise its adapter is set on the
		// list.
		if(which == 51){
			totalPageDynamic = totalPage;
			mDynamicDatas.addAll(mDatas);
			mTradeDynamicAdapter.setmDatas(mDynamicDatas);
			if(type_two == which){
				mTradeDynamicAdapter.notifyDataSetChanged();
			}else{
				mPlv_information_trade.setAdapter(mTradeDynamicAdapter);
			}

			if (mDynamicDatas.size() > 0){
				mTv_no_date.setVisibility(View.GONE);
			} else {
				mTv_no_date.setVisibility(View.VISIBLE);
			}
			currentPageChek = currentPageDynamic;
		}else if(which == 52){
			totalPagePolicy = totalPage;
			mPolicyDatas.addAll(mDatas);
			mInformationCommonAdapter.setmDatas(mPolicyDatas);
			if(type_two == which){
				mInformationCommonAdapter.notifyDataSetChanged();
			}else{
				mPlv_information_trade.setAdapter(mInformationCommonAdapter);
			}

			if (mPolicyDatas.size() > 0){
				mTv_no_date.setVisibility(View.GONE);
			} else {
				mTv_no_date.setVisibility(View.VISIBLE);
			}
			currentPageChek = currentPagePolicy;
		}else if(which == 53){
			totalPageDigital = totalPage;
			mDigitalDatas.addAll(mDatas);
			mInformationCommonAdapter.setmDatas(mDigitalDatas);
			if(type_two == which){
				mInformationCommonAdapter.notifyDataSetChanged();
			}else{
				mPlv_information_trade.setAdapter(mInformationCommonAdapter);
			}

			if (mDigitalDatas.size() > 0){
				mTv_no_date.setVisibility(View.GONE);
			} else {
				mTv_no_date.setVisibility(View.VISIBLE);
			}
			currentPageChek = currentPageDigital;
		}


		// The summary is rebuilt only when the tab that answered is on page 1. For a which outside
		// 51–53, currentPageChek stays 1, so it is rebuilt too.
		if(currentPageChek == 1){
			if(mTradeDatas != null && mTradeDatas.size() > 0){
				this.mTradeDatas = mTradeDatas;
				int showMax = 3; //最多显示行业个数
				// Up to three names are listed, or the whole list if it has four or fewer entries.
				// Example: 5 entries with 4 followed gives 3 names, "等" and a count of 4. Each
				// entry needs non-null "isFollow" and "YIJI" values, or toString throws.
				if(mTradeDatas.size() > showMax + 1){
					showMax = 3;
				}else{
					showMax = mTradeDatas.size();
				}

				for(int i=0;i<mTradeDatas.size();i++){
					flag = Boolean.parseBoolean(mTradeDatas.get(i).get("isFollow").toString());
					if(flag){
						mCount +=1;
				        if(mCount <= showMax ) {
							text = text + mTradeDatas.get(i).get("YIJI").toString() + "、";
						}
					}
				}

				if(mCount >0 ){
					// Drops the trailing "、" added after the last listed name.
					text = text.substring(0,text.length() -1);
					if(mCount >3){
						text = text+"等";
					}


					mTv_information_trade_header_trade.setText("当前关注了"+text+"共"+mCount+"个行业");
				}else{
					mTv_information_trade_header_trade.setText("选择您感兴趣的行业");
				}
			}else{
				mTv_information_trade_header_trade.setText("选择您感兴趣的行业");
			}

		}

	}

	@Override
	public void onFinishFreshAndLoad(int which) {
		mPlv_information_trade.onRefreshComplete();
		// This is the only place, besides clicks on a tab with cached rows, where the shown tab
		// changes.
		type_two = which;
	}


	private void heaherView(){
		typeTextList.clear();
		mLv_information_trade = mPlv_information_trade.getRefreshableView();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated with the list as parent but not attached (false), then given AbsListView layout
		// params so addHeaderView can size it.
		View header = inflater.inflate(R.layout.activity_information_trade_header, mPlv_information_trade, false);

		mTv_no_date = (TextView) header.findViewById(R.id.tv_no_date);
		mTv_information_trade_header_01 = (TextView) header.findViewById(R.id.tv_information_trade_header_01);
		mTv_information_trade_header_02 = (TextView) header.findViewById(R.id.tv_information_trade_header_02);
		mTv_information_trade_header_03 = (TextView) header.findViewById(R.id.tv_information_trade_header_03);
		mTv_information_trade_header_trade = (TextView) header.findViewById(R.id.tv_information_trade_header_trade);
		mIb_information_trade_header_trade = (ImageButton) header.findViewById(R.id.ib_information_trade_header_trade);
		mCv_information_trade_header_trade = (CardView) header.findViewById(R.id.cv_information_trade_header_trade);

		LinearLayout mLl_change = (LinearLayout) header.findViewById(R.id.ll_change);
		if(typeShow == 1){
			mCv_information_trade_header_trade.setVisibility(View.GONE);
			mLl_change.setVisibility(View.GONE);
		}else{
			mCv_information_trade_header_trade.setVisibility(View.VISIBLE);
			mLl_change.setVisibility(View.VISIBLE);
		}
		mTv_information_trade_header_01.setOnClickListener(this);
		mTv_information_trade_header_02.setOnClickListener(this);
		mTv_information_trade_header_03.setOnClickListener(this);
		mCv_information_trade_header_trade.setOnClickListener(this);

		typeTextList.add(mTv_information_trade_header_01);
		typeTextList.add(mTv_information_trade_header_02);
		typeTextList.add(mTv_information_trade_header_03);

		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		mLv_information_trade.addHeaderView(header);

	}


	private void changeButtonStyle(TextView button){

		// All tabs are reset to black text on white_bg before the chosen one is highlighted, so at
		// most one tab looks selected.
		for(TextView textView : typeTextList) {
			textView.setTextColor(black2);
			textView.setBackgroundResource(white_bg);
		}

		button.setTextColor(white);
		button.setBackgroundResource(blue_bg);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The code treats the first two positions as non-data rows, so position 2 maps to index 0
		// of the shown tab's list. Taps there, or on a tab with no rows, do nothing.
		if(position > 1 ){
			Map<String, Object> map;
			if(type_two == 51 && mDynamicDatas.size() > 0){
				map = mDynamicDatas.get(position-2);
			}else if(type_two == 52 && mPolicyDatas.size() > 0){
				map = mPolicyDatas.get(position-2);
			}else if(type_two == 53 && mDigitalDatas.size() > 0){
				map = mDigitalDatas.get(position-2);
			}else{
				return;
			}

			Intent intent = new Intent(getActivity(), InformationDetailActivity.class);

			intent.putExtra("shareTitle",map.get("article_title").toString());
			intent.putExtra("informationId",map.get("flash_id").toString());
			intent.putExtra("imgUrl",map.get("article_img").toString());
			intent.putExtra("title","资讯-行业");
			intent.putExtra("flashDetail",1);

			// Only the first 40 characters of the article body are passed as "content".
			if(map.get("article_content").toString().length()>40){
				intent.putExtra("content",map.get("article_content").toString().substring(0, 40));
			}else{
				intent.putExtra("content",map.get("article_content").toString());
			}
			startActivity(intent);
		}
	}



}
