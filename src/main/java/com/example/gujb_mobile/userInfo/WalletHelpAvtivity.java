/*
 * Shows a static help page titled "帮助" with the action hidden; tapping the back button closes it.
 */
package com.example.gujb_mobile.userInfo;

import android.os.Bundle;
import android.view.View;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

public class WalletHelpAvtivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_help);
        initTitle();
    }

    private void initTitle() {
        // title, action and ib_dongmq_fatie_back are inherited fields used right after this call,
        // so it must come first in initTitle.
        super.initCommonTitle();
        title.setText("帮助");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
        }
    }
}
