/*
 * Shows one security's quote detail screen. It reads the current code and name from the
 * "MarketCode" preferences, fetches a token and then a quote over Volley to fill the header, and
 * lets the user switch two rows of tabs that swap fragments into R.id.content and R.id.content_1.
 * The value in marketCode drives every request and decides whether the reference button, the badge
 * area and the two badges filled by isChuang and isZuoShi are shown. init must run before getData
 * or any click, because it sets up the views, the tab lists, the fragment managers and the request
 * queue. A new intent, a pull refresh or a tab click resets or swaps fragments with fresh
 * transactions, and scrolling moves the search_edit bar between two horizontal containers.
 */
package com.example.gujb_mobile.market;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.market.detail.MarketDetailContent;
import com.example.entity.market.detail.MarketDetailRepDataStkData;
import com.example.fragment.market.Fragment_Board;
import com.example.fragment.market.Fragment_CW;
import com.example.fragment.market.Fragment_F10;
import com.example.fragment.market.Fragment_Industry;
import com.example.fragment.market.Fragment_Market;
import com.example.fragment.market.Fragment_News;
import com.example.fragment.market.Fragment_Notice;
import com.example.fragment.market.Fragment_PrivatePlacement;
import com.example.fragment.market.Fragment_RK;
import com.example.fragment.market.Fragment_Report;
import com.example.fragment.market.Fragment_RoadShow;
import com.example.fragment.market.Fragment_SK;
import com.example.fragment.market.Fragment_YK;
import com.example.fragment.market.Fragment_ZK;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.MarketBaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.report.FinanceActivity;
import com.example.listener.PermissionListener;
import com.example.util.DialogUtil;
import com.example.util.PopupWindowsUtils;
import com.example.util.ScreenShot;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.PullScrollView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

/**
 * 行情详情主页
 */
public class MarketDteailActivity extends MarketBaseActivity implements View.OnClickListener ,PullScrollView.OnScrollListener,PullToRefreshBase.OnRefreshListener<ScrollView>{

	/**
	 * Container whose bottom edge, read once the window has focus, becomes the scroll threshold
	 * for moving search_edit.
	 */
	private LinearLayout rlayout;
	/**
	 * Badge area shown together with bt_market_detail_ref, but only for codes that contain "SO" or
	 * are six characters long.
	 */
	protected LinearLayout mLlDetailMarketSbb;
	private LinearLayout search_edit;
	/**
	 * Built anew on each tap of the dialog button; initDialogView looks up its rows in the layout
	 * set on this dialog's window.
	 */
	private AlertDialog myDialog = null;

	private RelativeLayout rl_market_detail;
	/**
	 * sp holds the "MarketCode" file, which this screen reads for the code and name and writes
	 * back with the name from each quote; sp2 holds the "jsessionid" file that isLogin reads.
	 */
	private SharedPreferences sp, sp2;
	/**
	 * Callback for the share permission request; onRequestPermissionsResult calls it for request
	 * code 1, so it must be set before the system replies.
	 */
	private PermissionListener permissionListener;
	/**
	 * textview_1 to textview_9 and textview_hy sit in map beside the lower tabs, and textSelect
	 * shows only the one at the chosen index.
	 */
	private TextView textview_1, textview_2, textview_3, textview_4, textview_5, textview_6, textview_7, textview_8,
			textview_9, textview_hy, tv_market_detail_name,
			tv_market_detail_code, tv_market_detail_zuixinjia;
			
	private TextView tv_market_detail_ZhangDie, tv_market_detail_ZhangFu, tv_market_detail_huanshoulv, tv_market_detail_zuigaojia, tv_market_detail_chengjiaoliang, tv_market_detail_zuidijia;

	/**
	 * 涨停
	 */
	private TextView tv_market_dialog_detail_ZhangTing;
	/**
	 * 跌停
	 */
	private TextView tv_market_dialog_detail_DieTing;
	/**
	 * 量比
	 */
	private TextView tv_market_dialog_detail_LiangBi;
	/**
	 * 均价
	 */
	private TextView tv_market_dialog_detail_JunJia;
	/**
	 * 换手
	 */
	private TextView tv_market_dialog_detail_HuanShou;
	/**
	 * 开盘
	 */
	private TextView tv_market_dialog_detail_KaiPan;
	/**
	 * 涨幅
	 */
	private TextView tv_market_dialog_detail_ZhangFu;
	/**
	 * 昨收
	 */
	private TextView tv_market_dialog_detail_ZuoShou;
	/**
	 * 委比
	 */
	private TextView tv_market_dialog_detail_Weibi;
	/**
	 * 总笔
	 */
	private TextView tv_market_dialog_detail_ZongBi;
	/**
	 * 最高
	 */
	private TextView tv_market_dialog_detail_ZuiGao;
	/**
	 * 最低
	 */
	private TextView tv_market_dialog_detail_ZuiDi;
	/**
	 * 内盘
	 */
	private TextView tv_market_dialog_detail_NiePan;
	/**
	 * 外盘
	 */
	private TextView tv_market_dialog_detail_WaiPan;
	/**
	 * 其他流通股
	 */
	private TextView tv_market_dialog_detail_LiuTongGu;
	/**
	 * 流通市值
	 */
	private TextView tv_market_dialog_detail_LiuTongZhi;
	/**
	 * 总股本
	 */
	private TextView tv_market_dialog_detail_ZongGuBen;
	/**
	 * 总市值
	 */
	private TextView tv_market_dialog_detail_ZongShiZhi;
	/**
	 * 市盈率(动)
	 */
	private TextView tv_market_dialog_detail_ShiYingLv;
	/**
	 * 市净率
	 */
	private TextView tv_market_dialog_detail_ShiJingLv;
	/**
	 * Upper tab row for the R.id.content fragments; these four views fill map2 in order, so their
	 * indexes 0 to 3 match the textSelect1 argument.
	 */
	private TextView tv1 = null;
	private TextView tv2 = null;
	private TextView tv3 = null;
	private TextView tv4 = null;
	/**
	 * fm and fm_1 both come from getFragmentManager, so they are the same manager; ft and ft_1 are
	 * single-use transactions that are begun again before each set of replace calls.
	 */
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	private FragmentManager fm_1 = null;
	private FragmentTransaction ft_1 = null;
	/**
	 * Lower tab row for the R.id.content_1 fragments, stored in map1 so that textSelect can colour
	 * them by index.
	 */
	private TextView tv_1 = null;
	private TextView tv_2 = null;
	private TextView tv_3 = null;
	private TextView tv_4 = null;
	private TextView tv_5 = null;
	private TextView tv_6 = null;
	private TextView tv_7 = null;
	private TextView tv_8 = null;
	private TextView tv_9 = null;
	private TextView tv_hy = null;
	/**
	 * Loading dialog returned by DialogUtil.showDoalgo in getDialogData; each success or failure
	 * path of that request chain dismisses it.
	 */
	private LodingActivity lodingActivity;
	/**
	 * Filled by the first request in getData or getDialogData and sent by the quote request that
	 * follows, so the second request always uses the token fetched just before it.
	 */
	private String token = "";
	/**
	 * A non-empty value opens the lower row on Fragment_Industry, at index 4, in place of
	 * Fragment_F10.
	 */
	private String ISHYXF;// 板块旋风点击进入行业Fragment_Industry标识

	/**
	 * Order matters: the indexes are 0 to 3 for textview_1 to textview_4, 4 for textview_hy, then
	 * 5 to 9, and map1 uses the same layout so that one index picks one matching pair.
	 */
	private List<TextView> map = new ArrayList<TextView>();
	/**
	 * Lower tab labels, in the same index order as map; the click handler passes 4 for tb_hy and 5
	 * to 9 for tb_5 to tb_9.
	 */
	private List<TextView> map1 = new ArrayList<TextView>();
	/**
	 * Upper tab labels tv1 to tv4, coloured by textSelect1.
	 */
	private List<TextView> map2 = new ArrayList<TextView>();

	/**
	 * marketCode is either a bare code or a code that contains "SO", and the request builders
	 * check its length and that marker; marketName is overwritten by each quote response.
	 */
	private String marketName, marketCode,
			jsessionid, zuiXinJia, zhangDie;
	// 网络请求队列
	private RequestQueue requestQueue;
	private PullScrollView myScrollView;
	private HorizontalScrollView search02;
	private HorizontalScrollView search01;
	private Button bt_market_detail_zsandxy,bt_market_detail_add,bt_market_detail_share,bt_market_detail_chuang, bt_market_detail_ref;
	private ImageButton ib_market_detail_back,ib_market_detail_dialog,ib_market_detail_sous;

	/**
	 * Stays 0 until the first focus gain, so until then any scrollY of 0 or more counts as past
	 * the threshold.
	 */
	private int searchLayoutTop;
	/**
	 * Created once in init and kept across onNewIntent calls, which never run init again.
	 */
	private FinalDb finalDb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_detail);
		// 初始化
		init();
		getData();
		// Badge lookups run for six-character codes and for codes that contain "SO", unless the
		// code contains "899001" or "899002"; for example "SO123456" qualifies and "1234" does
		// not.
		if((marketCode.length()==6 && !marketCode.contains("899001") && !marketCode.contains("899002")) || (marketCode.indexOf("SO") != -1 && !marketCode.contains("899001") && !marketCode.contains("899002"))){
			isChuang();
			isZuoShi();
		}
		// Other codes keep the reference button and badge area hidden, because their views are set
		// to GONE here.
		if(marketCode.indexOf("SO") != -1 || marketCode.length()==6){
			bt_market_detail_ref.setVisibility(View.VISIBLE);
			mLlDetailMarketSbb.setVisibility(View.VISIBLE);
		}else{
			bt_market_detail_ref.setVisibility(View.GONE);
			mLlDetailMarketSbb.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This local sp shadows the field, but it opens the same "MarketCode" file, so both read
		// the same values.
		SharedPreferences	sp = getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
		marketCode = sp.getString("MarketCode","");
		marketName = sp.getString("MarketName","");
		
		if(marketName != null){
			tv_market_detail_name.setText(marketName );
		}
		
		// An empty code leaves the previous code text on screen.
		if (!TextUtils.isEmpty(marketCode)) {
			tv_market_detail_code.setText(marketCode);
		}
		
		// New transactions are begun here, because transactions committed earlier cannot be
		// reused; both rows return to their first tabs, Fragment_SK and Fragment_F10.
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		fm_1 = getFragmentManager();
		ft_1 = fm_1.beginTransaction();
		textSelect(0);
		ft.replace(R.id.content, new Fragment_SK());
		ft.commit();

		textSelect1(0);
		ft_1.replace(R.id.content_1, new Fragment_F10());
		ft_1.commit();
		// getData is called after the fragments are reset, so the header for the new code
		// refreshes while the tabs are already back at index 0.
		getData();
		if(marketCode.indexOf("SO") != -1 || marketCode.length()==6){
			bt_market_detail_ref.setVisibility(View.VISIBLE);
			mLlDetailMarketSbb.setVisibility(View.VISIBLE);
		}else{
			bt_market_detail_ref.setVisibility(View.GONE);
			mLlDetailMarketSbb.setVisibility(View.GONE);
		}
		// The same rule as in onCreate, except that codes which fail it get both badges hidden
		// here, so badges from the previous code do not stay on screen.
		if((marketCode.length()==6 && !marketCode.contains("899001") && !marketCode.contains("899002")) || (marketCode.indexOf("SO") != -1 && !marketCode.contains("899001") && !marketCode.contains("899002"))){
			isChuang();
			isZuoShi();
		}else{
			bt_market_detail_chuang.setVisibility(View.GONE);
			bt_market_detail_zsandxy.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Null when the caller sent no such extra, which leaves the default F10 tab in use.
		ISHYXF=getIntent().getStringExtra("ISHYXF");
		// Utils.getRequestQueue receives the current field, which is still null here, and its
		// result is stored for every later request.
		requestQueue = Utils.getRequestQueue(requestQueue, MarketDteailActivity.this);
		tv1 = (TextView) findViewById(R.id.tb1);
		tv2 = (TextView) findViewById(R.id.tb2);
		tv3 = (TextView) findViewById(R.id.tb3);
		tv4 = (TextView) findViewById(R.id.tb4);

        // The code and name come from preferences that another screen writes; an empty code still
        // lets the screen build, but the requests then send an empty code.
        sp = getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
		marketCode = sp.getString("MarketCode","");
		marketName = sp.getString("MarketName","");

		tv_market_detail_name = (TextView) findViewById(R.id.tv_market_detail_name);
		tv_market_detail_code = (TextView) findViewById(R.id.tv_market_detail_code);
		//创业或者基础
		bt_market_detail_chuang = (Button)findViewById(R.id.bt_market_detail_chuang);
		bt_market_detail_zsandxy = (Button)findViewById(R.id.bt_market_detail_zsandxy);

        ib_market_detail_back = (ImageButton)findViewById(R.id.ib_market_detail_back);
        bt_market_detail_ref = (Button)findViewById(R.id.bt_market_detail_ref);
        ib_market_detail_dialog = (ImageButton)findViewById(R.id.ib_market_detail_dialog);
        ib_market_detail_sous = (ImageButton)findViewById(R.id.ib_market_detail_sous);
        bt_market_detail_add = (Button)findViewById(R.id.bt_market_detail_add);
        bt_market_detail_share = (Button)findViewById(R.id.bt_market_detail_share);
        rl_market_detail = (RelativeLayout)findViewById(R.id.rl_market_detail);
		mLlDetailMarketSbb = (LinearLayout)findViewById(R.id.ll_detail_market_sbb);

		search_edit = (LinearLayout) findViewById(R.id.search_edit);
		myScrollView = (PullScrollView) findViewById(R.id.myScrollView);
		search01 = (HorizontalScrollView) findViewById(R.id.search01);
		search02 = (HorizontalScrollView) findViewById(R.id.search02);
		rlayout = (LinearLayout) findViewById(R.id.rlayout);
		myScrollView.setOnScrollListener(this);
		myScrollView.setOnRefreshListener(this);
		ib_market_detail_back.setOnClickListener(this);
		bt_market_detail_ref.setOnClickListener(this);
		ib_market_detail_dialog.setOnClickListener(this);
		ib_market_detail_sous.setOnClickListener(this);
		bt_market_detail_add.setOnClickListener(this);
		bt_market_detail_share.setOnClickListener(this);
		// The same visibility rule as in onCreate, applied early so the button is right before the
		// first quote arrives.
		if(marketCode.indexOf("SO") != -1 || marketCode.length()==6){
			bt_market_detail_ref.setVisibility(View.VISIBLE);
		}else{
			bt_market_detail_ref.setVisibility(View.GONE);
		}
		tv_1 = (TextView) findViewById(R.id.tb_1);
		tv_2 = (TextView) findViewById(R.id.tb_2);
		tv_3 = (TextView) findViewById(R.id.tb_3);
		tv_4 = (TextView) findViewById(R.id.tb_4);
		tv_5 = (TextView) findViewById(R.id.tb_5);
		tv_6 = (TextView) findViewById(R.id.tb_6);
		tv_7 = (TextView) findViewById(R.id.tb_7);
		tv_8 = (TextView) findViewById(R.id.tb_8);
		tv_9 = (TextView) findViewById(R.id.tb_9);
		tv_hy = (TextView) findViewById(R.id.tb_hy);

		textview_1 = (TextView) findViewById(R.id.textview_1);
		textview_2 = (TextView) findViewById(R.id.textview_2);
		textview_3 = (TextView) findViewById(R.id.textview_3);
		textview_4 = (TextView) findViewById(R.id.textview_4);
		textview_5 = (TextView) findViewById(R.id.textview_5);
		textview_6 = (TextView) findViewById(R.id.textview_6);
		textview_7 = (TextView) findViewById(R.id.textview_7);
		textview_8 = (TextView) findViewById(R.id.textview_8);
		textview_9 = (TextView) findViewById(R.id.textview_9);
		textview_hy = (TextView) findViewById(R.id.textview_hy);
		
		// The lists are cleared before they are filled, so calling init twice would not double
		// their entries and shift the indexes.
		map.clear();
		map.add(textview_1);
		map.add(textview_2);
		map.add(textview_3);
		map.add(textview_4);
		map.add(textview_hy);
		map.add(textview_5);
		map.add(textview_6);
		map.add(textview_7);
		map.add(textview_8);
		map.add(textview_9);

		map1.clear();
		map1.add(tv_1);
		map1.add(tv_2);
		map1.add(tv_3);
		map1.add(tv_4);
		map1.add(tv_hy);
		map1.add(tv_5);
		map1.add(tv_6);
		map1.add(tv_7);
		map1.add(tv_8);
		map1.add(tv_9);

		// map2 has four entries, while map and map1 have ten each, so textSelect1 and textSelect
		// accept different index ranges.
		map2.clear();
		map2.add(tv1);
		map2.add(tv2);
		map2.add(tv3);
		map2.add(tv4);
		// Marks the first upper tab before Fragment_SK is committed below.
		textSelect1(0);
		// Created only when still null.
		if(finalDb == null){
			finalDb = FinalDb.create(this);
		}
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_4.setOnClickListener(this);
		tv_5.setOnClickListener(this);
		tv_6.setOnClickListener(this);
		tv_7.setOnClickListener(this);
		tv_8.setOnClickListener(this);
		tv_9.setOnClickListener(this);
		tv_hy.setOnClickListener(this);
		
		
		// Both transactions come from the same manager but are committed separately, one for each
		// container.
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		fm_1 = getFragmentManager();
		ft_1 = fm_1.beginTransaction();
		ft.replace(R.id.content, new Fragment_SK());
		ft.commit();
		
		//旋风点击标识进入行业Fragment_Industry板块
		if(ISHYXF!=null&&!ISHYXF.equals("")){
			ft_1.replace(R.id.content_1, new Fragment_Industry());
			ft_1.commit();
			textSelect(4);
		}else{
			ft_1.replace(R.id.content_1, new Fragment_F10());
			ft_1.commit();
			textSelect(0);
		}
		
		

		tv_market_detail_zuixinjia = (TextView) findViewById(R.id.tv_market_detail_zuixinjia);
        tv_market_detail_ZhangDie = (TextView) findViewById(R.id.tv_market_detail_ZhangDie);
        tv_market_detail_ZhangFu = (TextView) findViewById(R.id.tv_market_detail_ZhangFu);
        tv_market_detail_huanshoulv = (TextView) findViewById(R.id.tv_market_detail_huanshoulv);
        tv_market_detail_zuigaojia = (TextView) findViewById(R.id.tv_market_detail_zuigaojia);
        tv_market_detail_zuidijia = (TextView) findViewById(R.id.tv_market_detail_zuidijia);
        tv_market_detail_chengjiaoliang = (TextView) findViewById(R.id.tv_market_detail_chengjiaoliang);
		// Only the code is set here; the name view waits for the first quote response to fill it.
		if (!TextUtils.isEmpty(marketCode)) {
			tv_market_detail_code.setText(marketCode);
		}
		// A fixed black background is set here, after the layout is inflated.
		rl_market_detail.setBackgroundColor(Color.BLACK);
	}

	//判断创业或者基础
		public void isChuang(){
			StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.quotes.example/sy/stockLayer.html", 
		    		new Response.Listener<String>(){
				        @Override
				        public void onResponse(String response){
				            try {
				            	JSONObject objectContent=new JSONObject(response);
				            	String obj = objectContent.getString("data");
				            	// "data" is compared exactly with the two resource strings, so a
				            	// value with different spacing or case falls through both
				            	// branches.
				            	if(!TextUtils.isEmpty(obj)){
				            		if(getResources().getString(R.string.market_type_cx).equals(obj)){//创新
				            			bt_market_detail_chuang.setText(getResources().getString(R.string.market_type_c));
				            			bt_market_detail_chuang.setBackgroundResource(R.drawable.chuangxin_button);
				            			bt_market_detail_chuang.setVisibility(View.VISIBLE);
				            		}else if(getResources().getString(R.string.market_type_jc).equals(obj)){//基础
				            			bt_market_detail_chuang.setText(getResources().getString(R.string.market_type_j));
				            			bt_market_detail_chuang.setBackgroundResource(R.drawable.jichu_button);
				            			bt_market_detail_chuang.setVisibility(View.VISIBLE);
				            		}
				            	}else{
				            		bt_market_detail_chuang.setVisibility(View.GONE);
				            	}
				            	
				            } catch (Exception e) {
				                e.printStackTrace();
				            }
				        }
				    }, new Response.ErrorListener() {
				  
				        @Override
				        public void onErrorResponse(VolleyError arg0) {
				        }
				    }
		    ) {
		        @Override
		        protected Map<String, String> getParams() throws AuthFailureError {
		        	 Map<String,String> map = new HashMap<String,String>();
		        	 String obj = "";
			    	 // "SO" anywhere in the code drops the first two characters, e.g. "SO123456"
			    	 // becomes "123456"; a code without "SO" is sent unchanged, and an empty code
			    	 // sends "".
			    	 if(!TextUtils.isEmpty(marketCode)){
			    		 obj = marketCode;
			    		 if(marketCode.indexOf("SO")!=-1){
			    			 obj = obj.substring(2);
			    		 }
			    	 }
			    	 map.put("account", obj);
			    	 map.put("mobileType", "ad");
			         return map;
		        }
		    };
		    Utils.setTimeOutTag(stringRequest,this);
		    requestQueue.add(stringRequest);
		    
		}
		//判断是否做市
		public void isZuoShi(){
			StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.quotes.example/dongcaiAPI/zouShiOrXieYi.html", 
		    		new Response.Listener<String>(){
				        @Override
				        public void onResponse(String response){
				            try {
				            	JSONObject objectContent=new JSONObject(response);
				            	// getJSONObject throws if "data" is missing or not an object, and
				            	// the catch below then leaves the button unchanged.
				            	JSONObject obj = objectContent.getJSONObject("data");
				            	
				            	String zuoShi = obj.getString("zouShiOrXieYi");
				            	
				            	if(!TextUtils.isEmpty(zuoShi)){
				            		// Only the exact string "true" picks the first label; any
				            		// other non-empty value, such as "false", picks the second
				            		// label with the same background drawable.
				            		if("true".equals(zuoShi)){//做市
				            			bt_market_detail_zsandxy.setText(getResources().getString(R.string.market_type_zs));
				            			bt_market_detail_zsandxy.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
				            			bt_market_detail_zsandxy.setVisibility(View.VISIBLE);
				            			
				            		}else{//协议
				            			bt_market_detail_zsandxy.setText(getResources().getString(R.string.market_type_jj));
				            			bt_market_detail_zsandxy.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
				            			bt_market_detail_zsandxy.setVisibility(View.VISIBLE);
				            		}
				            	}else{
				            		bt_market_detail_zsandxy.setVisibility(View.GONE);
				            	}
				            } catch (Exception e) {
				                e.printStackTrace();
				            }
				        }
				    }, new Response.ErrorListener() {
				  
				        @Override
				        public void onErrorResponse(VolleyError arg0) {
				        }
				    }
		    ) {
		        @Override
		        protected Map<String, String> getParams() throws AuthFailureError {
		        	 Map<String,String> map = new HashMap<String,String>();
		        	 String securityCode = "";
		        	 
		    		 // The code goes through the same "SO" stripping as in isChuang, but under the
		    		 // key "securityCode".
		    		 if(!TextUtils.isEmpty(marketCode)){
		    			 securityCode = marketCode;
		    			 if(marketCode.indexOf("SO")!=-1){
		    				 securityCode = securityCode.substring(2);
		    			 }
		    		 }
			    	 map.put("securityCode", securityCode);
			    	 map.put("mobileType", "ad");
			     	 Log.e("---MARKET---TAG---", "getParams----: "+map.toString());
			         return map;
		        }
		    };
		    Utils.setTimeOutTag(stringRequest,this);
		    requestQueue.add(stringRequest);
			
		}
	/**
	 * 改变文字颜色
	 * 
	 * @param i
	 */
	public void textSelect(int i) {
		for (int j = 0; j < map.size(); j++) {
			map.get(j).setVisibility(View.INVISIBLE);
			map1.get(j).setTextColor(Color.GRAY);
		}
		// The reset loop runs first, so exactly one indicator ends up visible, whatever was
		// selected before.
		map.get(i).setVisibility(View.VISIBLE);
		map1.get(i).setTextColor(Color.WHITE);
	}

	/**
	 * 改变文字颜色
	 * 
	 * @param i
	 */
	public void textSelect1(int i) {
		for (int j = 0; j < map2.size(); j++) {
			map2.get(j).setTextColor(Color.WHITE);
			if (j == i) {
				map2.get(j).setTextColor(0xFF9F203C);
			}
		}
	}

	/**
	 * 请求数据
	 */
	public void getData() {
		// Both containers are emptied before search_edit is added, because addView throws
		// IllegalStateException when the view still has a parent.
		search01.removeAllViews();
		search02.removeAllViews();
		search01.removeView(search_edit);
		search02.addView(search_edit);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"https://www.quotes.example/quickreport/getToken.html?mobileType=ad", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							// The token goes into the shared field read by getParams below, so the
							// quote request is built only after the token has arrived.
							token = jsonObject.getString("data");

							// A parse failure on the token response never reaches this point; the
							// catch at the end of the outer listener ends the refresh instead.
							StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/stkdata",
									new Response.Listener<String>() {

										@Override
										public void onResponse(String jsonMarket) {
											MarketDetailContent marketDetailContent;
											try {
												Gson gson  = new Gson();
												marketDetailContent = gson.fromJson(jsonMarket.toString(), MarketDetailContent.class);
												List<MarketDetailRepDataStkData> repDataStkDatas = marketDetailContent.getData().getRepDataStkData();
												// Every row in the response is applied in turn, so
												// when there are several rows the last one decides
												// the header; an empty list leaves the header as it
												// was.
												for (MarketDetailRepDataStkData marketDetailRepDataStkData : repDataStkDatas) {
													// trim throws if the name is missing, and the catch
													// then skips all the header updates for this
													// response.
													marketName = marketDetailRepDataStkData.getZhongWenJianCheng().trim();
													SharedPreferences.Editor editor = sp.edit();
													editor.putString("MarketName",marketName);
													editor.commit();
													tv_market_detail_name.setText(marketName);
													
													zuiXinJia = marketDetailRepDataStkData.getZuiXinJia();
													zhangDie = marketDetailRepDataStkData.getZhangDie();
													
													String zhangDieStr = Utils.getString(zhangDie, "--");
													String zuiXinJiaStr = Utils.getString(zuiXinJia, "--");
													String zhangFuStr = Utils.getString(marketDetailRepDataStkData.getZhangFu(),"--");
													
													// Written as "not <= 0", so only a change above zero
													// takes the 0xFF9F203C colour; 0 and negative values
													// take 0xFF4D8F2A. A missing change counts as "0".
													// For example "1.25" takes the first colour and
													// "-0.80" the second.
													if(!(Double.parseDouble(Utils.getString(marketDetailRepDataStkData.getZhangFu(), "0")) <= 0)){
														
														if(zhangDieStr.equals("--")){
															tv_market_detail_ZhangDie.setText("--");
															tv_market_detail_ZhangDie.setTextColor(Color.WHITE);
														}else{
															tv_market_detail_ZhangDie.setText(Utils.numberWithDouble(zhangDieStr, "######0.00"));
															tv_market_detail_ZhangDie.setTextColor(0xFF9F203C);
														}
														
														if(zuiXinJiaStr.equals("--")){
															tv_market_detail_zuixinjia.setText("--");
															tv_market_detail_zuixinjia.setTextColor(Color.WHITE);
														}else{
															tv_market_detail_zuixinjia.setText(Utils.numberWithDouble(zuiXinJiaStr, "######0.00"));
															tv_market_detail_zuixinjia.setTextColor(0xFF9F203C);
														}

														if(zhangFuStr.equals("--")){
															tv_market_detail_ZhangFu.setText("--");
															tv_market_detail_ZhangFu.setTextColor(Color.WHITE);
														}else{
															tv_market_detail_ZhangFu.setText(Utils.numberWithDouble(zhangFuStr, "######0.00")+"%");
															tv_market_detail_ZhangFu.setTextColor(0xFF9F203C);
														}
														
														
													}else{
														
														if(zhangDieStr.equals("--")){
															tv_market_detail_ZhangDie.setText("--");
															tv_market_detail_ZhangDie.setTextColor(Color.WHITE);
														}else{
															tv_market_detail_ZhangDie.setText(Utils.numberWithDouble(zhangDieStr, "######0.00"));
															tv_market_detail_ZhangDie.setTextColor(0xFF4D8F2A);
														}
														
														if(zuiXinJiaStr.equals("--")){
															tv_market_detail_zuixinjia.setText("--");
															tv_market_detail_zuixinjia.setTextColor(Color.WHITE);
														}else{
															tv_market_detail_zuixinjia.setText(Utils.numberWithDouble(zuiXinJiaStr, "######0.00"));
															tv_market_detail_zuixinjia.setTextColor(0xFF4D8F2A);
														}
														
														if(zhangFuStr.equals("--")){
															tv_market_detail_ZhangFu.setText("--");
															tv_market_detail_ZhangFu.setTextColor(Color.WHITE);
														}else{
															tv_market_detail_ZhangFu.setText(Utils.numberWithDouble(zhangFuStr, "######0.00")+"%");
															tv_market_detail_ZhangFu.setTextColor(0xFF4D8F2A);
														}
														
													}
													// Volume is divided by 100 and then formatted with
													// no decimals; for example "250000" becomes 2500.0,
													// which the "######" pattern shows as "2500".
													String cjl = Utils.getDouble(""+Double.parseDouble(Utils.getString(marketDetailRepDataStkData.getChengJiaoLiang(), "0.00"))/100, "######");
													// Text longer than seven characters is cut to its
													// first six plus "...", e.g. "123456789" becomes
													// "123456..."; exactly seven characters are kept
													// whole.
													if(cjl.length() >7){
														cjl = cjl.substring(0, 6) + "...";
													}
													tv_market_detail_chengjiaoliang.setText(cjl);
													// Turnover, high and low fall back to "0.00", not
													// "--", so a missing value shows as zero, and
													// turnover also gets "%".
													tv_market_detail_huanshoulv.setText(Utils.numberWithDouble(Utils.getString(marketDetailRepDataStkData.getHuanShou(), "0.00"), "######0.00")+"%");
													tv_market_detail_zuigaojia.setText(Utils.numberWithDouble(Utils.getString(marketDetailRepDataStkData.getZuiGaoJia(), "0.00"), "######0.00"));
													tv_market_detail_zuidijia.setText(Utils.numberWithDouble(Utils.getString(marketDetailRepDataStkData.getZuiDiJia(), "0.00"), "######0.00"));
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											// This runs after any quote response, whether parsing
											// succeeded or not. A network error on either request
											// ends the refresh in its error listener instead.
											myScrollView.onRefreshComplete();
										}

									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(VolleyError error) {
											// A network error on the quote request still ends the
											// pull refresh.
											myScrollView.onRefreshComplete();
										}
									}) {
								@Override
								protected Map<String, String> getParams() {
									Map<String, String> optionMap = new HashMap<String, String>();
									optionMap.put(
											"field",
											"ZuiXinJia,ZhangDie,ZhangFu,ChengJiaoLiang,HuanShou,ZuiGaoJia,ZuiDiJia,ZhongWenJianCheng");
									// A six-character code is sent as "SO" plus the code, e.g.
									// "123456" becomes "SO123456"; a code that already has "SO" or
									// another length is sent unchanged.
									optionMap.put("obj", !TextUtils.isEmpty(marketCode) && marketCode.length() == 6 ? "SO"+ marketCode : marketCode);
									optionMap.put("token", token);
									return optionMap;
								}
							};
							Utils.setTimeOutTag(stringRequest,MarketDteailActivity.this);
							requestQueue.add(stringRequest);
						} catch (Exception e) {
							e.printStackTrace();
							myScrollView.onRefreshComplete();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed token request also ends the refresh, so the quote request is
						// never sent.
						myScrollView.onRefreshComplete();
					}
				});
		Utils.setTimeOutTag(stringRequest,MarketDteailActivity.this);
		requestQueue.add(stringRequest);
	}

	
	// 详情切换fragment
	@Override
	public void onClick(View v) {
		// New transactions are needed on each click, because the ones from the last click are
		// already committed.
		ft = fm.beginTransaction();
		ft_1 = fm_1.beginTransaction();
		Intent intent = null;
		switch (v.getId()) {
			case R.id.tb1:
				ft.replace(R.id.content, new Fragment_SK());
				textSelect1(0);
				break;
	
			case R.id.tb2:
				ft.replace(R.id.content, new Fragment_RK());
				textSelect1(1);
				break;
	
			case R.id.tb3:
				ft.replace(R.id.content, new Fragment_ZK());
				textSelect1(2);
				break;
	
			case R.id.tb4:
				ft.replace(R.id.content, new Fragment_YK());
				textSelect1(3);
				break;
			// Each lower-tab case repeats the search_edit move from getData, so the bar starts in
			// search02 whenever the lower content changes.
			case R.id.tb_1:
				ft_1.replace(R.id.content_1, new Fragment_F10());
				textSelect(0);
				search01.removeAllViews();
				search02.removeAllViews();
				search01.removeView(search_edit);
				search02.addView(search_edit);
				break;
	
			case R.id.tb_2:
				ft_1.replace(R.id.content_1, new Fragment_Report());
				textSelect(1);
				search01.removeAllViews();
				search02.removeAllViews();
				search01.removeView(search_edit);
				search02.addView(search_edit);
				break;
	
			case R.id.tb_3:
				ft_1.replace(R.id.content_1, new Fragment_Notice());
				textSelect(2);
				search01.removeAllViews();
				search02.removeAllViews();
				search01.removeView(search_edit);
				search02.addView(search_edit);
				break;
	
			case R.id.tb_4:
				ft_1.replace(R.id.content_1, new Fragment_News());
				textSelect(3);
				search01.removeAllViews();
				search02.removeAllViews();
				search01.removeView(search_edit);
				search02.addView(search_edit);
				break;
	
			// The industry tab has index 4 in map and map1, which is why it passes 4 while tb_5
			// passes 5.
			case R.id.tb_hy:
				ft_1.replace(R.id.content_1, new Fragment_Industry());
				textSelect(4);
				search01.removeAllViews();
				search02.removeAllViews();
				search01.removeView(search_edit);
				search02.addView(search_edit);
				break;
	
			case R.id.tb_5:
				ft_1.replace(R.id.content_1, new Fragment_RoadShow());
				textSelect(5);
				search01.removeAllViews();
				search02.removeAllViews();
				search01.removeView(search_edit);
				search02.addView(search_edit);
				break;
	
			case R.id.tb_6:
				ft_1.replace(R.id.content_1, new Fragment_CW());
				textSelect(6);
				search01.removeAllViews();
				search02.removeAllViews();
				search01.removeView(search_edit);
				search02.addView(search_edit);
				break;
	
			case R.id.tb_7:
				ft_1.replace(R.id.content_1, new Fragment_Market());
				textSelect(7);
				search01.removeAllViews();
				search02.removeAllViews();
				search01.removeView(search_edit);
				search02.addView(search_edit);
				break;
	
			case R.id.tb_8:
				ft_1.replace(R.id.content_1, new Fragment_PrivatePlacement());
				textSelect(8);
				search01.removeAllViews();
				search02.removeAllViews();
				search01.removeView(search_edit);
				search02.addView(search_edit);
				break;
			case R.id.tb_9:
				ft_1.replace(R.id.content_1, new Fragment_Board());
				textSelect(9);
				search01.removeAllViews();
				search02.removeAllViews();
				search01.removeView(search_edit);
				search02.addView(search_edit);
				break;
			case R.id.ib_market_detail_back:
				finish();
				break;
			// show() comes before setContentView on the window, so the custom layout replaces the
			// dialog's own content.
			case R.id.ib_market_detail_dialog:
				myDialog = new AlertDialog.Builder(MarketDteailActivity.this).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.activity_market_dialog_detail);
				myDialog.setCanceledOnTouchOutside(true);
				// Views are looked up only after the layout is set, and getDialogData runs after
				// that because its responses write to these views.
				initDialogView();
				getDialogData();
				break;
			case R.id.ib_market_detail_sous:
				intent = new Intent(MarketDteailActivity.this,MarketSearchActivity.class);
				intent.putExtra("upParam", 1);
				startActivity(intent);
				break;
			// Opening the reference screen depends on the server-side login check in isLogin.
			case R.id.bt_market_detail_ref:
				isLogin("ref");
				break;
			case R.id.bt_market_detail_add:
				// The add-to-group popup receives the code as stored, with any "SO" marker still
				// in place.
				new PopupWindowsUtils(MarketDteailActivity.this,requestQueue,tv_market_detail_name).showGroupByOptional(marketCode);
				break;
			case R.id.bt_market_detail_share:
				// From API 23 on, storage permissions are checked before the screenshot is shared;
				// on older versions the share happens right away.
				if(Build.VERSION.SDK_INT >= 23){
					requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
					new PermissionListener() {

						@Override
						public void onGranted() {
							Utils.marketShare(MarketDteailActivity.this,ScreenShot.shoot(MarketDteailActivity.this));
						}

						@Override
						public void onDenied(List<String> deniedPermission) {
							ToastUtil.show(MarketDteailActivity.this, R.string.permission_denied);
						}
					});
					// 权限申请时不提交本次的fragment事务
					return;
				}else {
					Utils.marketShare(this,ScreenShot.shoot(this));
				}
				break;
			default:
				break;
		}
		// These commits run for every case except the share branch that requests permissions,
		// which returns early.
		ft.commit();
		ft_1.commit();
	}

	//动态申请权限
	public void requestRuntimePermission(String[] permissions, PermissionListener listener){
		permissionListener = listener;
		List<String> permissionList = new ArrayList<>();
		for (String permission:permissions) {
			// Each permission is checked on its own, so a partly granted set asks only for the
			// missing ones.
			if (ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED){
				permissionList.add(permission);
			}
		}
		if (!permissionList.isEmpty()){
			ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]),1);
		}else {
			listener.onGranted();
		}
	}

	//读取登录信息
	public void isLogin(final String type){
		sp2 = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		// An empty string is sent when no session was saved.
		jsessionid = sp2.getString("jsessionid", "");

		StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.quotes.example/userinfo/appIsLogin.html",
				new Response.Listener<String>(){
					@Override
					public void onResponse(String response){
						try {
							JSONObject jsonObject=new JSONObject(response);
							String state = jsonObject.getString("state");
							Intent intent = null;
							// Only the exact state "101101" counts as logged in; if type is not
							// "ref", nothing opens even then.
							if("101101".equals(state)){
								//已登录
								if("ref".equals(type)){
									//参考
									intent = new Intent(MarketDteailActivity.this,FinanceActivity.class);
									// A code containing "SO" has its first two characters removed,
									// e.g. "SO123456" is passed as "123456".
									intent.putExtra("MarketCode", marketCode.indexOf("SO") != -1 ? marketCode.substring(2) : marketCode);
									intent.putExtra("MarketName", marketName);
									startActivity(intent);
								}
							}else{
								//未登录跳转到登录页面
								intent = new Intent(MarketDteailActivity.this,LoginActivity.class);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
						}
					}
				},new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {


					}
				}
		){
			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map = new HashMap<String,String>();
				// getParams is called when Volley builds the request, after jsessionid has been
				// read above.
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest,this);
		requestQueue.add(stringRequest);
	}

	//动态申请权限回调
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode){
			case 1:
				if (grantResults.length > 0){
					List<String> deniedPermissions = new ArrayList<>();
					for (int i = 0; i < grantResults.length;i++){
						int grantResult = grantResults[i];
						// permissions and grantResults are parallel arrays, so index i pairs each
						// permission with its result.
						String permissions1 = permissions[i];
						if (grantResult != PackageManager.PERMISSION_GRANTED){
							deniedPermissions.add(permissions1);
						}
					}
					if (deniedPermissions.isEmpty()){
						permissionListener.onGranted();
					}else {
						permissionListener.onDenied(deniedPermissions);
					}
				}
				break;
				default:
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// This value is read again on every focus gain, so it follows any change in rlayout's
			// size.
			searchLayoutTop = rlayout.getBottom();
		}
	}

	@Override
	public void onScroll(int scrollY) {
		if (scrollY >= searchLayoutTop) {
			// The parent check skips repeated moves while the scroll stays on one side of the
			// threshold, and it avoids adding a view that already has a parent.
			if (search_edit.getParent() != search01) {
				search02.removeView(search_edit);
				search01.addView(search_edit);
			}
		} else {
			if (search_edit.getParent() != search02) {
				search01.removeView(search_edit);
				search02.addView(search_edit);
			}
		}
	}
	
	//初始化自定弹出框数据
	public void initDialogView(){
		tv_market_dialog_detail_ZhangTing = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZhangTing);
		tv_market_dialog_detail_DieTing = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_DieTing);
		tv_market_dialog_detail_LiangBi = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_LiangBi);
		tv_market_dialog_detail_JunJia = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_JunJia);
		tv_market_dialog_detail_HuanShou = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_HuanShou);
		tv_market_dialog_detail_KaiPan = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_KaiPan);
		tv_market_dialog_detail_ZhangFu = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZhangFu);
		tv_market_dialog_detail_ZuoShou = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZuoShou);
		tv_market_dialog_detail_Weibi = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_Weibi);
		tv_market_dialog_detail_ZuiGao = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZuiGao);
		tv_market_dialog_detail_ZongBi = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZongBi);
		tv_market_dialog_detail_ZuiDi = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZuiDi);
		tv_market_dialog_detail_WaiPan = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_WaiPan);
		tv_market_dialog_detail_NiePan = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_NiePan);
		tv_market_dialog_detail_LiuTongGu = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_LiuTongGu);
		tv_market_dialog_detail_LiuTongZhi = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_LiuTongZhi);
		tv_market_dialog_detail_ZongGuBen = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZongGuBen);
		tv_market_dialog_detail_ZongShiZhi = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ZongShiZhi);
		tv_market_dialog_detail_ShiYingLv = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ShiYingLv);
		tv_market_dialog_detail_ShiJingLv = (TextView) myDialog.getWindow().findViewById(R.id.tv_market_dialog_detail_ShiJingLv);
	}

	//获取自定弹出框数据
		public void getDialogData(){
			// The dialog handle is stored in a field, so a second tap before the first chain
			// finishes replaces it.
			lodingActivity= DialogUtil.showDoalgo(this,0,0);
			StringRequest stringRequest = new StringRequest(Request.Method.GET,
					"https://www.quotes.example/quickreport/getToken.html?mobileType=ad", new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(response);
								// The same token field as in getData is overwritten, which is
								// harmless because each chain reads it right after setting it.
								token = jsonObject.getString("data");

								StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/stkdata",
										new Response.Listener<String>() {

											@Override
											public void onResponse(String jsonMarket) {
												try {
													Gson gson  = new Gson();
													MarketDetailContent marketDetailContent = gson.fromJson(jsonMarket.toString(), MarketDetailContent.class);
													List<MarketDetailRepDataStkData> repDataStkDatas = marketDetailContent.getData().getRepDataStkData();
													// As in getData, every row writes to the same views,
													// so the last row is the one shown.
													for (MarketDetailRepDataStkData marketDetailRepDataStkData : repDataStkDatas) {
														String ZhangTing=Utils.getString(marketDetailRepDataStkData.getZhangTing(), "--");//涨停
														String DieTing=Utils.getString(marketDetailRepDataStkData.getDieTing(), "--");//跌停
														String LiangBi=Utils.getString(marketDetailRepDataStkData.getLiangBi(), "--");//量比
														String KaiPanJia=Utils.getString(marketDetailRepDataStkData.getKaiPanJia(), "--");//开盘
														String HuanShou=Utils.getString(marketDetailRepDataStkData.getHuanShou(), "--");//换手
														String JunJia=Utils.getString(marketDetailRepDataStkData.getJunJia(), "--");//均价
														String ZuoShou=Utils.getString(marketDetailRepDataStkData.getZuoShou(), "--");//昨收
														String WeiBi=Utils.getString(marketDetailRepDataStkData.getWeiBi(), "--");//委比
														String ZhangFu=Utils.getString(marketDetailRepDataStkData.getZhangFu(), "--");//涨幅
														String ZuiGaoJia=Utils.getString(marketDetailRepDataStkData.getZuiGaoJia(), "--");//最高
														String ChengJiaoLiang=Utils.getString(marketDetailRepDataStkData.getChengJiaoLiang(), "--");//总笔
														String ZuiDiJia=Utils.getString(marketDetailRepDataStkData.getZuiDiJia(), "--");//最低
														String WaiPan=Utils.getString(marketDetailRepDataStkData.getWaiPan(), "--");//外盘
														String NeiPan=Utils.getString(marketDetailRepDataStkData.getNeiPan(), "--");//内盘
														String QiTaLiuTongGu=Utils.getString(marketDetailRepDataStkData.getQiTaLiuTongGu(), "--");//其他流通股
														String LiuTongShiZhi=Utils.getString(marketDetailRepDataStkData.getLiuTongShiZhi(), "--");//流通市值
														String ZongGuBen=Utils.getString(marketDetailRepDataStkData.getZongGuBen(), "--");//总股本
														String ZongShiZhi=Utils.getString(marketDetailRepDataStkData.getZongShiZhi(), "--");//总市值
														String ShiYingLv=Utils.getString(marketDetailRepDataStkData.getShiYingLv(), "--");//市盈率(动)
														String ShiJingLv=Utils.getString(marketDetailRepDataStkData.getShiJingLv(), "--");//市净率
														
														// "--" is shown as it is; any other value is
														// formatted to two decimals by Utils.getDouble.
														tv_market_dialog_detail_ZhangTing.setText(ZhangTing.equals("--")?ZhangTing:Utils.getDouble(ZhangTing, "######0.00"));
														tv_market_dialog_detail_DieTing.setText(DieTing.equals("--")?DieTing:Utils.getDouble(DieTing, "######0.00"));
														tv_market_dialog_detail_LiangBi.setText(LiangBi.equals("--")?LiangBi:Utils.getDouble(LiangBi, "######0.00"));
														tv_market_dialog_detail_KaiPan.setText(KaiPanJia.equals("--")?KaiPanJia:Utils.getDouble(KaiPanJia, "######0.00"));
														tv_market_dialog_detail_HuanShou.setText(HuanShou.equals("--")?HuanShou:Utils.getDouble(HuanShou, "######0.00"));
														tv_market_dialog_detail_JunJia.setText(JunJia.equals("--")?JunJia:Utils.getDouble(JunJia, "######0.00"));
														tv_market_dialog_detail_ZuoShou.setText(ZuoShou.equals("--")?ZuoShou:Utils.getDouble(ZuoShou, "######0.00"));
														tv_market_dialog_detail_Weibi.setText(WeiBi.equals("--")?WeiBi:Utils.getDouble(WeiBi, "######0.00"));
														tv_market_dialog_detail_ZhangFu.setText(ZhangFu.equals("--")?ZhangFu:Utils.getDouble(ZhangFu, "######0.00"));
														tv_market_dialog_detail_ZuiGao.setText(ZuiGaoJia.equals("--")?ZuiGaoJia:Utils.getDouble(ZuiGaoJia, "######0.00"));
														// The count and the outer and inner volumes are
														// divided by 100 before formatting with no decimals;
														// Double.parseDouble runs only when the value is not
														// "--", and a non-numeric value throws into the
														// catch, which dismisses the loading dialog.
														tv_market_dialog_detail_ZongBi.setText(ChengJiaoLiang.equals("--")?ChengJiaoLiang:Utils.getDouble((""+Double.parseDouble(ChengJiaoLiang)/100), "######"));
														tv_market_dialog_detail_ZuiDi.setText(ZuiDiJia.equals("--")?ZuiDiJia:Utils.getDouble(ZuiDiJia, "######0.00"));
														tv_market_dialog_detail_WaiPan.setText(WaiPan.equals("--")?WaiPan:Utils.getDouble((""+Double.parseDouble(WaiPan)/100), "######"));
														tv_market_dialog_detail_NiePan.setText(NeiPan.equals("--")?NeiPan:Utils.getDouble((""+Double.parseDouble(NeiPan)/100), "######"));
														// The share and market-value fields are formatted
														// without decimals and get the "万" suffix, with no
														// scaling applied here; "--" gets no suffix.
														tv_market_dialog_detail_LiuTongGu.setText(QiTaLiuTongGu.equals("--")?QiTaLiuTongGu:Utils.getDouble(QiTaLiuTongGu, "######")+"万");
														tv_market_dialog_detail_LiuTongZhi.setText(LiuTongShiZhi.equals("--")?LiuTongShiZhi:Utils.getDouble(LiuTongShiZhi, "######")+"万");
														tv_market_dialog_detail_ZongGuBen.setText(ZongGuBen.equals("--")?ZongGuBen:Utils.getDouble(ZongGuBen, "######")+"万");
														tv_market_dialog_detail_ZongShiZhi.setText(ZongShiZhi.equals("--")?ZongShiZhi:Utils.getDouble(ZongShiZhi, "######")+"万");
														// The P/E row uses Utils.numberWithDouble, while the
														// rows around it use Utils.getDouble.
														tv_market_dialog_detail_ShiYingLv.setText(ShiYingLv.equals("--")?ShiYingLv:Utils.numberWithDouble(ShiYingLv, "######0.00"));
														tv_market_dialog_detail_ShiJingLv.setText(ShiJingLv.equals("--")?ShiJingLv:Utils.getDouble(ShiJingLv, "######0.00"));
													}
													// The loading dialog is closed here, after the
													// rows are filled. It is also closed in the
													// catch below and when either request fails.
													DialogUtil.dismissDialog(lodingActivity);
													

												} catch (Exception e) {
													e.printStackTrace();
													DialogUtil.dismissDialog(lodingActivity);
												}
											}
										}, new Response.ErrorListener() {

											@Override
											public void onErrorResponse(VolleyError arg0) {
												DialogUtil.dismissDialog(lodingActivity);
											}
										}) {
									@Override
									protected Map<String, String> getParams() {
										Map<String, String> optionMap = new HashMap<String, String>();
										optionMap.put(
												"field","ZuiXinJia,ZhangDie,ZhangFu,ChengJiaoLiang,ZhangTing,DieTing,LiangBi,JunJia,HuanShou,KaiPanJia,ZhenFu,ZuiGaoJia,WeiBi,ZuiDiJia,ZongChengJiaoBiShu,WaiPan,NeiPan,QiTaLiuTongGu,LiuTongShiZhi,ZongGuBen,ZongShiZhi,ShiYingLv,ShiJingLv,ZuoShou,ZhongWenJianCheng");
										// A six-character code gets the "SO" prefix, as in the
										// header request.
										optionMap.put("obj", !TextUtils.isEmpty(marketCode) && marketCode.length() == 6 ? "SO"+ marketCode : marketCode);
										optionMap.put("token", token);
										return optionMap;
									}
								};
								Utils.setTimeOutTag(stringRequest,MarketDteailActivity.this);
								requestQueue.add(stringRequest);
							} catch (Exception e) {
								e.printStackTrace();
								DialogUtil.dismissDialog(lodingActivity);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							DialogUtil.dismissDialog(lodingActivity);
						}
					});
			Utils.setTimeOutTag(stringRequest,MarketDteailActivity.this);
			requestQueue.add(stringRequest);
		}
		//上下拉刷新
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			ft = fm.beginTransaction();
			ft_1 = fm_1.beginTransaction();
			// getData starts the refresh asynchronously; the pull indicator ends only when one of
			// its listeners calls onRefreshComplete.
			getData();
			ft.replace(R.id.content, new Fragment_SK());
			textSelect1(0);
			ft_1.replace(R.id.content_1, new Fragment_F10());
			textSelect(0);
			// Both transactions are committed only after both tab rows are marked, so the
			// selection and the fragments change together.
			ft.commit();
			ft_1.commit();
		}
		
}
