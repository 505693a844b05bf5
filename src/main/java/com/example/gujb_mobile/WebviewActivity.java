package com.example.gujb_mobile;

import android.content.Intent;

import com.example.gujb_mobile.index.PlateWebviewActivity;

/**
 * 推送广告网页：与 PlateWebviewActivity 相同(extras url、type、title)；
 * 从推送打开(extra Jpsh)时，返回回到主界面
 */
public class WebviewActivity extends PlateWebviewActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFinishing() && "Jpsh".equals(getIntent().getStringExtra("Jpsh"))) {
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        }
    }
}
