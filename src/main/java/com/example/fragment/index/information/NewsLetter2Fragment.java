/*
 * Shows a paged, pull-to-refresh list of newsletter items split into five tabs keyed by a type_two
 * value ("" and "11" to "14"). Each tab has its own cached list, page counter and page total. Tab
 * clicks, refresh and load-more write type_two and currentPage into a shared parameter map, and
 * updataData hands a copy of that map to the presenter on a background thread. The presenter
 * answers through refreshAdapter, which appends to the matching tab's list and redraws only if
 * that tab is still selected. Item taps open a detail screen, and long presses share a screenshot
 * of the pressed view, asking for storage permissions first on API 23 and above.
 */
package com.example.fragment.index.information;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.adapter.index.information.NewsLetterAdapter;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.iview.index.information.INewsLetterView;
import com.example.listener.PermissionListener;
import com.example.presenter.index.information.NewsLetter2Presenter;
import com.example.util.ScreenShot;
import com.example.util.TitleItemDecoration;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.recycleRefresh.DefaultFooter;
import com.example.view.recycleRefresh.DefaultHeader;
import com.example.view.recycleRefresh.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for SpringView pulls, tab clicks, presenter callbacks and adapter item
 * and long clicks, so every event lands in a method of this class.
 */
public class NewsLetter2Fragment extends BaseFragment implements SpringView.OnFreshListener,View.OnClickListener,INewsLetterView, NewsLetterAdapter.onItemClickEvent,NewsLetterAdapter.OnLongClickNewEvent {
	/**
	 * Inflated once and then kept, so later onCreateView calls reuse the same view tree, adapter,
	 * lists and counters.
	 */
	private View view;
	/**
	 * Text colours held as resolved colour ints, while blue_bg and white_bg below hold drawable
	 * resource ids; changeButtonStyle pairs white with blue_bg for the selected tab and black2
	 * with white_bg for the rest.
	 */
	private int white;
	private int black2;
	private int blue_bg;
	private int white_bg;
	private TextView mShow_time;
	private SpringView mSpringview_nformation_newsletter;
	private RecyclerView mRecyclerView_nformation_newsletter; 
	private NewsLetterAdapter mNewsLetterAdapter;
	private NewsLetter2Presenter mNewsLetterPresenter;
	private LinearLayoutManager mLayoutManager; 
	private TextView mTv_nothing_information;
	private TextView mTv_information_newsletter_01;
	private TextView mTv_information_newsletter_02;
	private TextView mTv_information_newsletter_03;
	private TextView mTv_information_newsletter_04;
	private TextView mTv_information_newsletter_05;
	/**
	 * Next page to request for each tab, in the order "", "11", "12", "13", "14"; refresh and a
	 * first load set it back to 1, and load-more raises it before asking.
	 */
	private int currentPage1 = 1;
	private int currentPage2 = 1;
	private int currentPage3 = 1;
	private int currentPage4 = 1;
	private int currentPage5 = 1;
	/**
	 * Items loaded so far for each tab, in the same order. They grow as pages arrive and are
	 * cleared only by a refresh of that tab, so switching back to a tab shows them without a new
	 * request.
	 */
	private List<Map<String, Object>> mDatas1 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> mDatas2 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> mDatas3 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> mDatas4 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> mDatas5 = new ArrayList<Map<String, Object>>();
	/**
	 * The five tab labels in tab order, walked by changeButtonStyle to highlight one and reset the
	 * others.
	 */
	private List<TextView> typeTextList =new ArrayList<TextView>();
	/**
	 * These are the shared request parameters for every tab. The type_two and currentPage values
	 * must be written before each updataData call, because each call copies this map as it
	 * stands.
	 */
	private Map<String,String> map = new HashMap<String, String>();
	/**
	 * Type value of the selected tab, where the empty string is the first tab. It picks which
	 * counter and list onRefresh and onLoadmore touch, and refreshAdapter compares the presenter's
	 * type with it to decide whether to redraw.
	 */
	private String type_two = "";
	/**
	 * Page totals from the latest response of each tab, starting at 1 until one arrives;
	 * onLoadmore stops once a tab's counter passes its total.
	 */
	private int totalPage1 = 1;
	private int totalPage2 = 1;
	private int totalPage3 = 1;
	private int totalPage4 = 1;
	private int totalPage5 = 1;
	/**
	 * Message code that mHandler turns into a call to onFinishFreshAndLoad.
	 */
	private final int REFRESH_RESULT = 65554;
	/**
	 * Listener from the latest requestRuntimePermission call, kept so onRequestPermissionsResult
	 * can report to it; each new request replaces it.
	 */
	private PermissionListener permissionListener;
	/**
	 * Decoration currently attached to the list, kept so it can be removed before a new one is
	 * added.
	 */
	private TitleItemDecoration mTitleItemDecoration;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only on the first call, and the presenter is created before init because init
		// ends by sending the first request.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_information_newsletter, null);
			this.mContext = getActivity();
			this.white = mContext.getResources().getColor(R.color.white);
			this.black2 = mContext.getResources().getColor(R.color.black2);
			this.blue_bg = R.drawable.submit_button;
			this.white_bg = R.drawable.shape_auditing_bg;
			mNewsLetterPresenter = new NewsLetter2Presenter(this, mContext, getActivity());
			init();
		}
		// The cached view may still be attached to an earlier container, and Android throws when a
		// view that already has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets the presenter release what it holds; the null check covers a fragment destroyed
		// before its view was ever created.
		if (mNewsLetterPresenter != null) {
			mNewsLetterPresenter.onDestroy();
		}
	}
	
	/**
	 * Swaps the list's decoration for one built from the given tab's items and the "time_yy" key;
	 * removing the old one first keeps a single decoration attached instead of adding one more per
	 * tab switch or response.
	 */
	private void setTitleItemDecoration(List<Map<String, Object>> datas){
		if(mTitleItemDecoration!=null){
			mRecyclerView_nformation_newsletter.removeItemDecoration(mTitleItemDecoration);
		}
		mTitleItemDecoration = new TitleItemDecoration(mContext, datas,"time_yy");
		mRecyclerView_nformation_newsletter.addItemDecoration(mTitleItemDecoration);
	}
	
	/**
	 * Binds views and listeners, configures the list and its pull-to-refresh wrapper, then
	 * requests page 1 of the first tab.
	 */
	public void init(){
		mShow_time = (TextView)view.findViewById(R.id.show_time);
		mTv_nothing_information = (TextView)view.findViewById(R.id.tv_nothing_information);
		
		mTv_information_newsletter_01 = (TextView)view.findViewById(R.id.tv_information_newsletter_01);
		mTv_information_newsletter_02 = (TextView)view.findViewById(R.id.tv_information_newsletter_02);
		mTv_information_newsletter_03 = (TextView)view.findViewById(R.id.tv_information_newsletter_03);
		mTv_information_newsletter_04 = (TextView)view.findViewById(R.id.tv_information_newsletter_04);
		mTv_information_newsletter_05 = (TextView)view.findViewById(R.id.tv_information_newsletter_05);
		
		mTv_information_newsletter_01.setOnClickListener(this);
		mTv_information_newsletter_02.setOnClickListener(this);
		mTv_information_newsletter_03.setOnClickListener(this);
		mTv_information_newsletter_04.setOnClickListener(this);
		mTv_information_newsletter_05.setOnClickListener(this);
		
		// Added in tab order, matching the type values "" and "11" to "14".
		this.typeTextList.add(mTv_information_newsletter_01);
		this.typeTextList.add(mTv_information_newsletter_02);
		this.typeTextList.add(mTv_information_newsletter_03);
		this.typeTextList.add(mTv_information_newsletter_04);
		this.typeTextList.add(mTv_information_newsletter_05);
		
		mSpringview_nformation_newsletter = (SpringView)view.findViewById(R.id.springview_nformation_newsletter);
		mRecyclerView_nformation_newsletter = (RecyclerView) view.findViewById(R.id.recyclerView_nformation_newsletter);
		
		mLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
		mRecyclerView_nformation_newsletter.setLayoutManager(mLayoutManager);
		mRecyclerView_nformation_newsletter.setItemAnimator(new DefaultItemAnimator());
		
		mSpringview_nformation_newsletter.setHeader(new DefaultHeader(mContext));
		mSpringview_nformation_newsletter.setFooter(new DefaultFooter(mContext));
		mSpringview_nformation_newsletter.setType(SpringView.Type.FOLLOW);
		mSpringview_nformation_newsletter.setListener(this);
		
		mNewsLetterAdapter = new NewsLetterAdapter(mContext);
		mNewsLetterAdapter.setOnItemClickEvent(NewsLetter2Fragment.this);
		mNewsLetterAdapter.setOnLongClickNewEvent(this);
		mRecyclerView_nformation_newsletter.setAdapter(mNewsLetterAdapter);
		
		
		// Initial parameters for the first tab; mobileType and type_one are never rewritten
		// afterwards, so every request sends them unchanged.
		map.put("mobileType", "ad");
		map.put("type_one", "1");
		map.put("type_two", type_two);
		map.put("currentPage", ""+currentPage1);
		updataData();
	}
	
	/**
	 * Copies the parameter map before starting the thread, so the presenter reads the values as
	 * they were at this call even if a tab click or pull writes to the map meanwhile. getData runs
	 * off the main thread, and each call starts its own thread, so requests can overlap.
	 */
	public void updataData(){
		final Map<String,String> params = new HashMap<String, String>(map);
		new Thread() {
			public void run() {
				mNewsLetterPresenter.getData(params);
			};
		}.start();
	}
	
	@Override
	public void onRefresh() {
		if(TextUtils.isEmpty(type_two)){
			currentPage1 = 1;
			this.mDatas1.clear();
			map.put("currentPage", ""+currentPage1);
		}else if("11".equals(type_two)){
			currentPage2 = 1;
			this.mDatas2.clear();
			map.put("currentPage", ""+currentPage2);
		}else if("12".equals(type_two)){
			currentPage3 = 1;
			this.mDatas3.clear();
			map.put("currentPage", ""+currentPage3);
		}else if("13".equals(type_two)){
			currentPage4 = 1;
			this.mDatas4.clear();
			map.put("currentPage", ""+currentPage4);
		}else if("14".equals(type_two)){
			currentPage5 = 1;
			this.mDatas5.clear();
			map.put("currentPage", ""+currentPage5);
		}
		map.put("type_two",type_two ); 
		updataData();
	}
	
	@Override
	public void onLoadmore() {
		if(TextUtils.isEmpty(type_two)){
			
			currentPage1++;
			if(currentPage1!=1&&currentPage1>totalPage1){
				ToastUtil.showTwo(mContext, R.string.tishi_no_more,R.drawable.tishi);
				// The pull is ended through a handler message rather than a direct call, so
				// onFinishFreshAndLoad runs after this callback has returned.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				return;
			}else{
				// Both keys are written because the map may still hold another tab's type or page
				// from an earlier request.
				map.put("type_two", type_two);
				map.put("currentPage", ""+currentPage1);
				updataData();
			}
		}else if("11".equals(type_two)){
			currentPage2++;
			if(currentPage2!=1&&currentPage2>totalPage2){
				ToastUtil.showTwo(mContext, R.string.tishi_no_more,R.drawable.tishi);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				return;
			}else{
				map.put("type_two", type_two);
				map.put("currentPage", ""+currentPage2);
				updataData();
			}
		}else if("12".equals(type_two)){
			currentPage3++;
			if(currentPage3!=1&&currentPage3>totalPage3){
				ToastUtil.showTwo(mContext, R.string.tishi_no_more,R.drawable.tishi);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				return;
			}else{
				map.put("type_two", type_two);
				map.put("currentPage", ""+currentPage3);
				updataData();
			}
		}else if("13".equals(type_two)){
			currentPage4++;
			if(currentPage4!=1&&currentPage4>totalPage4){
				ToastUtil.showTwo(mContext, R.string.tishi_no_more,R.drawable.tishi);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				return;
			}else{
				map.put("type_two", type_two);
				map.put("currentPage", ""+currentPage4);
				updataData();
			}
		}else if("14".equals(type_two)){
			currentPage5++;
			if(currentPage5!=1&&currentPage5>totalPage5){
				ToastUtil.showTwo(mContext, R.string.tishi_no_more,R.drawable.tishi);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				return;
			}else{
				map.put("type_two", type_two);
				map.put("currentPage", ""+currentPage5);
				updataData();
			}
		}
	}
	
	/**
	 * Highlights the pressed tab and makes it current. A tab with items already loaded is shown
	 * from its list at once; an empty one is requested again from page 1, and until that answer
	 * arrives the adapter keeps showing the previous tab's items.
	 */
	@Override
	public void onClick(View v) {
	 
		switch (v.getId()) {
		case R.id.tv_information_newsletter_01:
			this.changeButtonStyle(mTv_information_newsletter_01);
			// type_two is set before the request is sent, since refreshAdapter only draws results
			// whose type matches it.
			type_two = "";
			if(mDatas1!=null&&mDatas1.size()>0){
				mNewsLetterAdapter.setDatas(mDatas1);
				setTitleItemDecoration(mDatas1);
				mNewsLetterAdapter.notifyDataSetChanged();
				mTv_nothing_information.setVisibility(View.GONE);
			}else{
				currentPage1=1;
				map.put("type_two", type_two);
				map.put("currentPage", currentPage1+"");
				updataData();
			}
			
			break;
		case R.id.tv_information_newsletter_02:
			this.changeButtonStyle(mTv_information_newsletter_02);
			type_two = "11";
			if(mDatas2!=null&&mDatas2.size()>0){
				mNewsLetterAdapter.setDatas(mDatas2);
				setTitleItemDecoration(mDatas2);
				mNewsLetterAdapter.notifyDataSetChanged();
				mTv_nothing_information.setVisibility(View.GONE);
			}else{
				currentPage2=1;
				map.put("type_two", type_two);
				map.put("currentPage", currentPage2+"");
				updataData();
			}
		
			break;
		case R.id.tv_information_newsletter_03:
			this.changeButtonStyle(mTv_information_newsletter_03);
			type_two = "12";
			if(mDatas3!=null&&mDatas3.size()>0){
				mNewsLetterAdapter.setDatas(mDatas3);
				setTitleItemDecoration(mDatas3);
				mNewsLetterAdapter.notifyDataSetChanged();
				mTv_nothing_information.setVisibility(View.GONE);
			}else{
				currentPage3=1;
				map.put("type_two", type_two);
				map.put("currentPage", currentPage3+"");
				updataData();
			}
			
			break;
		case R.id.tv_information_newsletter_04:
			this.changeButtonStyle(mTv_information_newsletter_04);
			type_two = "13";
			if(mDatas4!=null&&mDatas4.size()>0){
				mNewsLetterAdapter.setDatas(mDatas4);
				setTitleItemDecoration(mDatas4);
				mNewsLetterAdapter.notifyDataSetChanged();
				mTv_nothing_information.setVisibility(View.GONE);
			}else{
				currentPage4=1;
				map.put("type_two", type_two);
				map.put("currentPage", currentPage4+"");
				updataData();
			}
			
			break;
		case R.id.tv_information_newsletter_05:
			this.changeButtonStyle(mTv_information_newsletter_05);
			type_two = "14";
			if(mDatas5!=null&&mDatas5.size()>0){
				mNewsLetterAdapter.setDatas(mDatas5);
				setTitleItemDecoration(mDatas5);
				mNewsLetterAdapter.notifyDataSetChanged();
				mTv_nothing_information.setVisibility(View.GONE);
			}else{
				currentPage5=1;
				map.put("type_two", type_two);
				map.put("currentPage", currentPage5+"");
				updataData();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(Map<String, Object> map) {
		Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
		intent.putExtra("shareTitle", map.get("article_title").toString());
		intent.putExtra("informationId", map.get("flash_id").toString());
		intent.putExtra("imgUrl", map.get("article_img").toString());
		intent.putExtra("title", "资讯-快讯");
		intent.putExtra("flashDetail", 1);
		if(map.get("article_content").toString().length()>40){
			intent.putExtra("content", map.get("article_content").toString().substring(0, 40));
		}else{
			intent.putExtra("content", map.get("article_content").toString());
		}
		
		startActivity(intent);
	}

	/**
	 * Results go to the tab that asked for them and are shown only while that tab is selected.
	 * Pages are appended, so a refresh must clear the tab's list first.
	 */
	@Override
	public void refreshAdapter(List<Map<String, Object>> list, int totalPage) {
		// This local value is the presenter's type for the response and hides the field, which
		// names the selected tab; the checks below compare the two.
		String type_two = mNewsLetterPresenter.getType_two();
		if(TextUtils.isEmpty(type_two)){
			// The total and items are stored before the selection check. For example, if a "12"
			// response arrives while "11" is shown, totalPage3 and mDatas3 are updated but nothing
			// is redrawn, and a later click on the third tab shows mDatas3 without a new request.
			totalPage1 = totalPage;
			mDatas1.addAll(list);
			if(!type_two.equals(this.type_two)) return;
			mNewsLetterAdapter.setDatas(mDatas1);
			setTitleItemDecoration(mDatas1);
			mNewsLetterAdapter.notifyDataSetChanged();
			// The empty notice shows only when the tab holds no items at all, so an empty
			// load-more page keeps the earlier items on screen.
			if(mDatas1.size()>0){
				mTv_nothing_information.setVisibility(View.GONE);
			}else{
				mTv_nothing_information.setVisibility(View.VISIBLE);
			}
		}else if("11".equals(type_two)){
			totalPage2 = totalPage;
			mDatas2.addAll(list);
			if(!type_two.equals(this.type_two)) return;
			mNewsLetterAdapter.setDatas(mDatas2);
			setTitleItemDecoration(mDatas2);
			mNewsLetterAdapter.notifyDataSetChanged();
			if(mDatas2.size()>0){
				mTv_nothing_information.setVisibility(View.GONE);
			}else{
				mTv_nothing_information.setVisibility(View.VISIBLE);
			}
		}else if("12".equals(type_two)){
			totalPage3 = totalPage;
			mDatas3.addAll(list);
			if(!type_two.equals(this.type_two)) return;
			mNewsLetterAdapter.setDatas(mDatas3);
			setTitleItemDecoration(mDatas3);
			mNewsLetterAdapter.notifyDataSetChanged();
			if(mDatas3.size()>0){
				mTv_nothing_information.setVisibility(View.GONE);
			}else{
				mTv_nothing_information.setVisibility(View.VISIBLE);
			}
		}else if("13".equals(type_two)){
			totalPage4 = totalPage;
			mDatas4.addAll(list);
			if(!type_two.equals(this.type_two)) return;
			mNewsLetterAdapter.setDatas(mDatas4);
			setTitleItemDecoration(mDatas4);
			mNewsLetterAdapter.notifyDataSetChanged();
			if(mDatas4.size()>0){
				mTv_nothing_information.setVisibility(View.GONE);
			}else{
				mTv_nothing_information.setVisibility(View.VISIBLE);
			}
		}else if("14".equals(type_two)){
			totalPage5 = totalPage;
			mDatas5.addAll(list);
			if(!type_two.equals(this.type_two)) return;
			mNewsLetterAdapter.setDatas(mDatas5);
			setTitleItemDecoration(mDatas5);
			mNewsLetterAdapter.notifyDataSetChanged();
			if(mDatas5.size()>0){
				mTv_nothing_information.setVisibility(View.GONE);
			}else{
				mTv_nothing_information.setVisibility(View.VISIBLE);
			}
		}
	
	}

	@Override
	public void onFinishFreshAndLoad() {
		// Stops the header or footer animation; the null check covers a call before init has found
		// the SpringView.
		if(mSpringview_nformation_newsletter!=null){
			mSpringview_nformation_newsletter.onFinishFreshAndLoad();
		}		
	}
	
	/**
	 * Bound to the looper of the thread that creates the fragment, so REFRESH_RESULT is handled
	 * there once the current callback has finished.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				onFinishFreshAndLoad();
				break;
			}
		}
	};
	/**
	 * Compares by view id, so the label whose id matches gets white text on blue_bg and every
	 * other label gets black2 on white_bg; this relies on the five labels having distinct ids.
	 */
	private void changeButtonStyle(TextView mTextView){
		for(TextView mTextView_current : this.typeTextList){
			if(mTextView_current.getId()!= mTextView.getId()){
				mTextView_current.setTextColor(black2);
				mTextView_current.setBackgroundResource(white_bg);
			}else{
				mTextView_current.setTextColor(white);
				mTextView_current.setBackgroundResource(blue_bg);
			}
		}
	}

	@Override
	public void onLongClick(final View targetView) {
		 // From API 23 storage permissions are granted at run time, so the share waits for them;
		 // on older versions they are granted at install and the screenshot is shared at once.
		 if (Build.VERSION.SDK_INT >= 23) {
		 
		      // 先检查需要获取的权限，存放到集合中，然后一一请求权限
		      // 我们先检查外部权限是否已经被授予
		      requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
		          new PermissionListener() {
		            @Override
		            public void onGranted() {
		              Utils.marketShare(NewsLetter2Fragment.this.getActivity(), ScreenShot.shoot(targetView));
		            }
		     
		            @Override
		            public void onDenied(List<String> deniedPermissions) {
		              // A refusal only shows a notice; no screenshot is taken or shared.
		              ToastUtil.show(mContext,R.string.permission_denied);//暂无此权限，无法使用此功能
		            }
		      });
		    } else {
		    	Utils.marketShare(NewsLetter2Fragment.this.getActivity(), ScreenShot.shoot(targetView));
		    }
	}
	
	
	/** 
	   * 申请尚未授予的权限，全部已授予时直接回调 onGranted
	   */ 
	  public void requestRuntimePermission(String[] permissions, PermissionListener listener) { 
	    // Stored before the check because the answer arrives later in onRequestPermissionsResult;
	    // when every permission is already granted, onGranted runs right away within this call
	    // instead.
	    this.permissionListener = listener; 
	    List<String> permissionList = new ArrayList<>(); 
	    // 把没有的权限都请求一次 
	    for (String permission : permissions) { 
	      if (ContextCompat.checkSelfPermission(this.getActivity(), permission) 
	          != PackageManager.PERMISSION_GRANTED) { 
	        permissionList.add(permission); 
	      } 
	    } 
	    //申请权限 
	    if (!permissionList.isEmpty()) {  // 存在未授予的权限 
	      // Only the missing permissions are requested, under request code 1, which
	      // onRequestPermissionsResult checks before using the stored listener.
	      requestPermissions(
	          permissionList.toArray(new String[permissionList.size()]), 1); 
	    } else { //已经全部授权 
	      listener.onGranted(); 
	    } 
	  } 
	 
	  @Override 
	  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, 
	      @NonNull int[] grantResults) { 
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults); 
	    if (requestCode == 1) { 
	      // Empty results come back when the request is interrupted, and then neither callback
	      // runs. Otherwise permissions[i] pairs with grantResults[i], and a single refusal sends
	      // the list of denied permissions to onDenied instead of onGranted.
	      if (grantResults.length > 0) { 
	        List<String> deniedPermissions = new ArrayList<>(); 
	        for (int i = 0; i < grantResults.length; i++) { 
	          int grantResult = grantResults[i]; 
	          String permission = permissions[i]; 
	          if (grantResult != PackageManager.PERMISSION_GRANTED) { 
	            deniedPermissions.add(permission); 
	          } 
	        } 
	        if (deniedPermissions.isEmpty()) { 
	          permissionListener.onGranted(); 
	        } else { 
	          permissionListener.onDenied(deniedPermissions); 
	        } 
	      } 
	    } 
	  } 
}
