/*
 * Recharge screen built on WXPayEntryActivity, which supplies the api used to send the payment.
 * Three price tiles show which one was tapped by swapping their backgrounds, and the title action
 * opens WalletHelpAvtivity. The add button builds order parameters and passes them to
 * WalletRechargePresenter.unifiedorder. refreshPay turns a returned order into a PayReq and sends
 * it through api. refreshData stores a record list and shows the totalFee amount.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.push.App;
import com.example.gujb_mobile.wxapi.WXPayEntryActivity;
import com.example.iview.user.IWalletRechargeView;
import com.example.presenter.user.WalletRechargePresenter;
import com.example.util.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包 充值界面
 *
 */
public class WalletRechargeAvtivity extends WXPayEntryActivity implements
        View.OnClickListener, IWalletRechargeView {
    /**
     * The three price tiles each have a w-numbered and a g-numbered background drawable;
     * mTv_wallet_recharge_czje shows totalFee from refreshData.
     */
    private TextView mTv_wallet_recharge_czje, mTv_wallet_recharge_dqje,
            mTv_wallet_recharge_price12, mTv_wallet_recharge_price18,
            mTv_wallet_recharge_price40, mTv_wallet_recharge_add;
    private WalletRechargePresenter mPresenter;

    /**
     * Replaced whole, not appended, by each refreshData call.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recharge);
        mPresenter = new WalletRechargePresenter(this, this, this);
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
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
    }

    private void initTitle() {
        super.initCommonTitle();
        title.setText("充值");
        ib_dongmq_fatie_back.setOnClickListener(this);
        // Unlike the wallet index screen, the title action here is visible and labelled for help.
        action.setOnClickListener(this);
        action.setText("帮助");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:// 充值帮助
                Intent in = new Intent();
                in.setClass(this, WalletHelpAvtivity.class);
                startActivity(in);
                break;
            // Each case gives the tapped tile its g drawable and the other two their w drawables;
            // the choice exists only in these backgrounds, as no field records it.
            case R.id.tv_wallet_recharge_price12:
                mTv_wallet_recharge_price18
                        .setBackgroundResource(R.drawable.icon_recharge_w2);
                mTv_wallet_recharge_price40
                        .setBackgroundResource(R.drawable.icon_recharge_w3);
                mTv_wallet_recharge_price12
                        .setBackgroundResource(R.drawable.icon_recharge_g1);
                break;
            case R.id.tv_wallet_recharge_price18:
                mTv_wallet_recharge_price12
                        .setBackgroundResource(R.drawable.icon_recharge_w1);
                mTv_wallet_recharge_price40
                        .setBackgroundResource(R.drawable.icon_recharge_w3);
                mTv_wallet_recharge_price18
                        .setBackgroundResource(R.drawable.icon_recharge_g2);
                break;
            case R.id.tv_wallet_recharge_price40:
                mTv_wallet_recharge_price18
                        .setBackgroundResource(R.drawable.icon_recharge_w2);
                mTv_wallet_recharge_price12
                        .setBackgroundResource(R.drawable.icon_recharge_w1);
                mTv_wallet_recharge_price40
                        .setBackgroundResource(R.drawable.icon_recharge_g3);
                break;
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_wallet_recharge_add:
                // A fresh map per tap holding fixed body, fee and product values, the device id
                // from App and the IP from Utils.getIpAddress.
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("body", "股金宝研报");
                map.put("device_info", App.mDeviceId);
                map.put("total_fee", "1");
                map.put("spbill_create_ip", Utils.getIpAddress(this));
                map.put("product_id", "11");
                map.put("attach", "{'total_fee':'12','gjbbean':'12','Discount':'10}");
                mPresenter.unifiedorder(map);
                break;

            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // make the price buttons square
        int w = mTv_wallet_recharge_price12.getWidth();
        // The cast needs a FrameLayout parent. All three tiles share this one params object, so a
        // width of 240 makes each tile 240 by 240.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTv_wallet_recharge_price12.getLayoutParams();
        lp.height = w;
        lp.width = w;
        mTv_wallet_recharge_price12.setLayoutParams(lp);
        mTv_wallet_recharge_price18.setLayoutParams(lp);
        mTv_wallet_recharge_price40.setLayoutParams(lp);

    }

    @Override
    public void refreshPay(Map<String, Object> mData) {
        // 发起微信支付
        PayReq req = new PayReq();
        // String.valueOf turns a missing key into the text "null" rather than throwing, so the
        // request is still built.
        req.appId = String.valueOf(mData.get("appid"));
        req.partnerId = String.valueOf(mData.get("partnerid"));
        req.prepayId = String.valueOf(mData.get("prepayid"));
        // The fixed package value the WeChat app-pay request takes; every other field comes from
        // the order response.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = String.valueOf(mData.get("noncestr"));
        req.timeStamp = String.valueOf(mData.get("timestamp"));
        req.sign = String.valueOf(mData.get("sign"));
        // api is inherited from WXPayEntryActivity.
        api.sendReq(req);
    }

    @Override
    public void refreshData(Map<String, Object> data, List<Map<String, Object>> mData) {
        // 刷新UI
        this.mData = mData;
        // data must be non-null and contain totalFee, or toString throws.
        mTv_wallet_recharge_czje.setText(data.get("totalFee").toString());
    }
}
