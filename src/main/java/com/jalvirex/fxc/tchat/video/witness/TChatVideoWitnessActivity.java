package com.jalvirex.fxc.tchat.video.witness;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.fxc.tchat.R;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.tchat.TChatSdk;

/**
 * 双向视频见证：与坐席（customUser）在同一房间视频，本人画面为前置摄像头预览；
 * 坐席离开时结束，挂断时退出房间并登出视频服务器。
 */
public class TChatVideoWitnessActivity extends OpenAcBaseActivity implements TChatSdk.TChatEventListener {
    private OpenPhotoView mLocalView;
    private TextView mNotice;
    private Button mHangUp;
    private UserBean mCustomUser;

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_tchat_activity_video_witness;
    }

    @Override
    protected void findViews() {
        mLocalView = (OpenPhotoView) findViewById(R.id.fxc_tchat_witness_local);
        mNotice = (TextView) findViewById(R.id.fxc_tchat_witness_notice);
        mHangUp = (Button) findViewById(R.id.fxc_tchat_witness_hang_up);
    }

    @Override
    protected void initData() {
        super.initData();
        mCustomUser = (UserBean) getIntent().getSerializableExtra("customUser");
        TChatSdk.getInstance().SetEventListener(this);
    }

    @Override
    protected void initViews() {
        mLocalView.setCamera_Orientation(OpenPhotoView.FRONT_CAMERA);
        mNotice.setText(mCustomUser == null ? "正在等待坐席..." : "正在与坐席" + mCustomUser.getUserId() + "视频见证");
    }

    @Override
    protected void setListeners() {
        mHangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocalView.startPreView();
    }

    @Override
    protected void onPause() {
        mLocalView.close();
        super.onPause();
    }

    @Override
    public void finish() {
        TChatSdk.getInstance().SetEventListener(null);
        if (transformer != null) {
            TChatSdk.getInstance().LeaveRoom(transformer.getmRoomId());
        }
        TChatSdk.getInstance().Logout();
        super.finish();
    }

    @Override
    public void OnConnect(boolean success, int errorCode) {
        if (!success) {
            Common.tips(this, "视频连接已断开");
            finish();
        }
    }

    @Override
    public void OnLogin(String userId, int errorCode) {
    }

    @Override
    public void OnEnterRoom(int roomId, int errorCode) {
    }

    @Override
    public void OnUserEnterRoom(String userId) {
    }

    @Override
    public void OnUserLeaveRoom(String userId) {
        if (mCustomUser != null && mCustomUser.getUserId().equals(userId)) {
            Common.tips(this, "坐席已结束视频见证");
            finish();
        }
    }
}
