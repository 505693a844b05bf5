package com.example.gujb_mobile.userInfo;

import android.os.Bundle;
import android.view.View;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * 邀请好友：把下载链接分享给好友
 */
public class YaoqhyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqhy);
        initCommonTitle();
        title.setText("邀请好友");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        findViewById(R.id.tv_yaoqhy_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_yaoqhy_share:
                Utils.showShare(this, "https://www.stockapp.example/iphone/index.html", "慧投--新三板的价值发现者！",
                        "https://www.stockapp.example/other/imgs/uc/logo3.png",
                        "慧投新三板APP,新版本上线啦!快来下载注册啦!了解新三板最新动态行情!");
                break;
        }
    }
}
