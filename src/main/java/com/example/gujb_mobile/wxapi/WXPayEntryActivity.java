/*
 * Wallet recharge screen that loads three recharge options, places an order for the chosen one and
 * launches WeChat Pay. Data flows through WalletRechargePresenter: getRechargeData answers through
 * refreshData, and unifiedorder answers through refreshPay, which hands a PayReq to the WeChat
 * API. The payment result comes back through onResp, because onCreate and onNewIntent pass
 * incoming intents to api.handleIntent. The fields mData, rid, czPrice and totalFee are shared:
 * refreshData fills them, tile clicks pick an option, and onResp updates the displayed total.
 */
package com.example.gujb_mobile.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.push.App;
import com.example.gujb_mobile.userInfo.WalletHelpAvtivity;
import com.example.iview.user.IWalletRechargeView;
import com.example.presenter.user.WalletRechargePresenter;
import com.example.util.Utils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler,View.OnClickListener,IWalletRechargeView {
	
	/**
	 * Created and registered in onCreate before any intent is handled; refreshPay and onNewIntent
	 * both depend on it.
	 */
	public IWXAPI api;
	//充值12元
	private TextView mTv_wallet_recharge_price12;
	//充值18元
	private TextView mTv_wallet_recharge_price18;
	//充值40元
	private TextView mTv_wallet_recharge_price40;
	//立即充值
	private TextView mTv_wallet_recharge_add;
	//充值金额
	private TextView mTv_wallet_recharge_czje;
	//当前金额
	private TextView mTv_wallet_recharge_dqje;
	private WalletRechargePresenter mPresenter;
	/**
	 * Replaced by refreshData. The tile handlers read entries 0, 1 and 2 only when the list holds
	 * at least three.
	 */
	private List<Map<String,Object>> mData = new ArrayList<Map<String,Object>>();
	//折扣码
	private String rid = "";
	//充值的金额
	private int czPrice = 12;
	//当前总金额(接口返回)
	private int totalFee = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_recharge);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		api.handleIntent(getIntent(), this);
		
		// Must exist before initView runs, because initView immediately requests the recharge data
		// through it.
		mPresenter = new WalletRechargePresenter(this, this, this);
		initTitle();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mPresenter != null) mPresenter.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches only when the stored session id differs from the one held, so resuming with an
		// unchanged session makes no second request.
		if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
			jsessionid = sp.getString("jsessionid", "");
			Map<String,String> map = new HashMap<String, String>();
			map.put("jsessionid", jsessionid);
			map.put("mobileType", "ad");
			mPresenter.getRechargeData(map);
		}
	}
	
	private void initView() {
		mTv_wallet_recharge_czje = (TextView) findViewById(R.id.tv_wallet_recharge_czje);
		mTv_wallet_recharge_dqje = (TextView) findViewById(R.id.tv_wallet_recharge_dqje);
		mTv_wallet_recharge_price12 = (TextView) findViewById(R.id.tv_wallet_recharge_price12);
		mTv_wallet_recharge_price18 = (TextView) findViewById(R.id.tv_wallet_recharge_price18);
		mTv_wallet_recharge_price40 = (TextView) findViewById(R.id.tv_wallet_recharge_price40);
		mTv_wallet_recharge_add = (TextView) findViewById(R.id.tv_wallet_recharge_add);
		mTv_wallet_recharge_price12.setOnClickListener(this);
		mTv_wallet_recharge_price18.setOnClickListener(this);
		mTv_wallet_recharge_price40.setOnClickListener(this);
		mTv_wallet_recharge_add.setOnClickListener(this);
		
		Map<String,String> map = new HashMap<String, String>();
		map.put("jsessionid", jsessionid);
		map.put("mobileType", "ad");
		mPresenter.getRechargeData(map);
	}

	private void initTitle() {
		super.initCommonTitle();
		title.setText("充值");
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setOnClickListener(this);
		action.setText("帮助");
		
	}

	@Override
	public void onReq(BaseReq arg0) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.action://充值说明
			Intent intent = new Intent();
			intent.setClass(this,WalletHelpAvtivity.class);
			startActivity(intent);
			break;
		case R.id.tv_wallet_recharge_price12:
			// Without three loaded options, rid becomes "0" and czPrice keeps its old value, so
			// the recharge button later refuses to order.
			if (mData != null && mData.size() >= 3) {
				rid = mData.get(0).get("RID").toString();
				czPrice = Integer.parseInt(mData.get(0).get("TOTAL_FEE").toString());
			} else {
				rid = "0";
			}
			// Resets the other two tiles to their unselected backgrounds, then highlights this
			// one; the other two tile cases do the same.
			mTv_wallet_recharge_price18.setBackgroundResource(R.drawable.icon_recharge_w2);
			mTv_wallet_recharge_price40.setBackgroundResource(R.drawable.icon_recharge_w3);
			mTv_wallet_recharge_price12.setBackgroundResource(R.drawable.icon_recharge_g1);
			break;
		case R.id.tv_wallet_recharge_price18:
			if (mData != null && mData.size() >= 3) {
				rid = mData.get(1).get("RID").toString();
				czPrice = Integer.parseInt(mData.get(1).get("TOTAL_FEE").toString());
			} else {
				rid = "0";
			}
			mTv_wallet_recharge_price12.setBackgroundResource(R.drawable.icon_recharge_w1);
			mTv_wallet_recharge_price40.setBackgroundResource(R.drawable.icon_recharge_w3);
			mTv_wallet_recharge_price18.setBackgroundResource(R.drawable.icon_recharge_g2);
			break;
		case R.id.tv_wallet_recharge_price40:
			if (mData != null && mData.size() >= 3) {
				rid = mData.get(2).get("RID").toString();
				czPrice = Integer.parseInt(mData.get(2).get("TOTAL_FEE").toString());
			} else {
				rid = "0";
			}
			mTv_wallet_recharge_price18.setBackgroundResource(R.drawable.icon_recharge_w2);
			mTv_wallet_recharge_price12.setBackgroundResource(R.drawable.icon_recharge_w1);
			mTv_wallet_recharge_price40.setBackgroundResource(R.drawable.icon_recharge_g3);
			break;
		case R.id.tv_wallet_recharge_add:
			// Both checks stop the order: an empty rid means no selection, and "0" means the
			// options never loaded.
			if (TextUtils.isEmpty(rid)) {
				showToast("请选择充值金额");
				return;
			}
			if (!TextUtils.isEmpty(rid) && "0".equals(rid)) {
				showToast("折扣码获取失败，请重新获取");
				return;
			}
			// Builds the order request from the chosen rid and the device details; the presenter
			// answers through refreshPay.
			Map<String,String> map = new HashMap<String, String>();
			map.put("mobileType", "ad");
			map.put("jsessionid", jsessionid);
			map.put("rid", rid);
			map.put("device_info", App.mDeviceId);
			map.put("spbill_create_ip", Utils.getIpAddress(this));
			map.put("trade_type", "APP");
			mPresenter.unifiedorder(map);
			break;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Makes the three tiles square, using the first tile's rendered width for both sides. A
		// single LayoutParams object is applied to all three, and the cast requires a FrameLayout
		// parent.
		int w = mTv_wallet_recharge_price12.getWidth();
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTv_wallet_recharge_price12.getLayoutParams();
		layoutParams.height = w;
		layoutParams.width = w;
		mTv_wallet_recharge_price12.setLayoutParams(layoutParams);
		mTv_wallet_recharge_price18.setLayoutParams(layoutParams);
		mTv_wallet_recharge_price40.setLayoutParams(layoutParams);
	}

	@Override
	public void refreshPay(Map<String, Object> map) {
		//调起微信支付接口
		PayReq req = new PayReq();
		// String.valueOf turns a missing key into the text "null" instead of throwing.
		req.appId			= String.valueOf(map.get("appid"));
		req.partnerId		= String.valueOf(map.get("partnerid"));
		req.prepayId		= String.valueOf(map.get("prepayid"));
		// The fixed package value that WeChat Pay expects for in-app payment requests.
		req.packageValue	= "Sign=WXPay";
		req.nonceStr		= String.valueOf(map.get("noncestr"));
		req.timeStamp		= String.valueOf(map.get("timestamp"));
		req.sign			= String.valueOf(map.get("sign"));
		api.sendReq(req);
	}
	
	@Override
	public void refreshData(Map<String, Object> map,List<Map<String, Object>> mData) {
		this.mData = mData;
		// parseInt throws if totalFee is missing or not numeric, and toString throws on a missing
		// balance.
		totalFee = Integer.parseInt(map.get("totalFee").toString());
		mTv_wallet_recharge_czje.setText(totalFee + "");
		mTv_wallet_recharge_dqje.setText(map.get("balance").toString());
		
		// The tile labels and the default rid are set only when at least three options arrived.
		// Each label shows the price and the bean amount on two lines.
		if (mData != null && mData.size() > 2) {
			rid = mData.get(0).get("RID").toString();
			
			String price12 = mData.get(0).get("TOTAL_FEE").toString() + "元" + "\n" + mData.get(0).get("GJBBEAN").toString() + "股金豆";
			String price18 = mData.get(1).get("TOTAL_FEE").toString() + "元" + "\n" + mData.get(1).get("GJBBEAN").toString() + "股金豆";
			String price40 = mData.get(2).get("TOTAL_FEE").toString() + "元" + "\n" + mData.get(2).get("GJBBEAN").toString() + "股金豆";
			mTv_wallet_recharge_price12.setText(price12);
			mTv_wallet_recharge_price18.setText(price18);
			mTv_wallet_recharge_price40.setText(price40);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates the stored intent so getIntent matches the latest delivery, then lets the SDK
		// dispatch any payment result to onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled. errCode 0 is success, -1 is failure and -2 is a user
		// cancel. On success the total is updated locally without a refetch; for example, 30 plus
		// a chosen czPrice of 18 shows 48.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
		    switch (resp.errCode) {
	        case 0:
	        	totalFee += czPrice;
	        	mTv_wallet_recharge_czje.setText(totalFee + "");
	        	break;
	        case -1:
	        	showToast("支付失败");
	            break;
	        case -2:
	        	showToast("用户取消");
	            break;
	        }
		}
	}

}
