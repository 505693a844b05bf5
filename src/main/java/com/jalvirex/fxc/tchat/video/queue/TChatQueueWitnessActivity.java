/*
 * Runs the waiting screen of a video witness queue. It reads launch parameters from the intent,
 * sets up the shared TChatSdk instance and hands both to a QueuePresenter; the QueueContract.View
 * callbacks below receive queue replies and connection results. Queue replies go to
 * refreshQueueView. When the position reaches 0, it parses the room string, stops queueing and
 * starts a chain that runs connectServer, connectSuccess, login, loginSuccess, enterRoom and
 * enterRoomSuccess, and ends in gotoWitness. The hasMatch and customUser fields make that chain
 * start once and open the witness screen once. The cancel button and the back key both cancel the
 * request and close the screen.
 */
package com.jalvirex.fxc.tchat.video.queue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.fxc.tchat.R;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.fxc.tchat.video.witness.TChatVideoWitnessActivity;
import com.jalvirex.tchat.TChatSdk;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TChatQueueWitnessActivity extends OpenAcBaseActivity implements  QueueContract.View {

    /**
     * The %s takes the position as a string, so location 3 fills in "3".
     */
    static private String NOTICE_APPLY_POSITION = "您当前排在第%s位";
    private QueueContract.Presenter mPresenter;
    private TextView holdDown; //取消排队
    private OpenPhotoView mSurfaceView;
    // sdk 对象
    private TChatSdk mTChatSdk;
    private UserBean customUser;
    private TextView seatStateNotice;
    private TextView securitiesCustomName;
    private String customTitleName;
    private PowerManager.WakeLock wakeLock;
    // 是否已匹配到坐席
    boolean hasMatch;
    /**
     * Launch parameters from the intent extra "intent_all_params"; the whole map is also handed to
     * the presenter.
     */
    private HashMap<String, String> all_params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start() relies on initData having created mPresenter, so it must come after
        // super.onCreate.
        mPresenter.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_tchat_activity_apply_witness_video;
    }

    @Override
    protected void findViews() {
        // The cast expects the extra to be a HashMap of strings; if the extra is absent,
        // all_params is null and the next line fails.
        this.all_params = (HashMap<String, String>) this.getIntent().getSerializableExtra("intent_all_params");
        customTitleName = this.all_params.get("customTitleName");
        mSurfaceView = (OpenPhotoView) findViewById(R.id.fxc_kh_apply_surface);
        holdDown = (TextView) findViewById(R.id.fxc_kh_two_way_hold_down);
        seatStateNotice = (TextView) findViewById(R.id.fxc_kh_two_way_video_notice);
        securitiesCustomName = (TextView) findViewById(R.id.fxc_kh_apply_cs_name);
    }

    @Override
    protected void setListeners() {
        holdDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.cancelRequest();
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Cleared here and in onDestroy so the screen starts unmatched.
        hasMatch = false;
        PowerManager pm;
        pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The lock is only created here; onStart acquires it and onStop releases it, so the screen
        // stays bright while the user waits.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "SingleWayVideoActivity");
        // 初始化sdk
        initSDK();
        // 设置媒体配置
        applyVideoConfig();
        // The presenter is built last because it takes mTChatSdk, which initSDK must set first.
        mPresenter = new QueuePresenter(this, all_params, mTChatSdk);
    }

    @Override
    protected void initViews() {
         // This default text stays until the first queue reply, and it comes back whenever
         // staff_exist is not "true".
         seatStateNotice.setText("坐席可能不在线上，建议稍后尝试");
        mSurfaceView.setCamera_Orientation(OpenPhotoView.FRONT_CAMERA);
        if(!TextUtils.isEmpty(customTitleName)) {
            securitiesCustomName.setText(customTitleName);
        }
    }

    /**
     * 初始化sdk
     */
    private void initSDK() {
        mTChatSdk = TChatSdk.getInstance();
        // InitSDK runs before the other SDK settings in this method and before applyVideoConfig.
        mTChatSdk.InitSDK(getApplicationContext(), 0);
        mTChatSdk.ActiveCallLog(true);
        // 设置服务器密码
        mTChatSdk.SetServerAuthPass(ConfigManager.getInstance().getSystemConfigValue("VIDEO_SERVER_AUTH_PASS"));
        MyLogger.e("sdkVersion == " + mTChatSdk.GetSDKOptionInt(2));
    }

    /**
     * 设置媒体配置
     */
    private void applyVideoConfig() {
        final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Sets option 6 on the singleton, which is the same object as mTChatSdk, to the external
        // storage root path.
        TChatSdk.getInstance().SetSDKOptionString(6, PATH);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the release in onStop, so each visible period holds the lock once.
        wakeLock.acquire();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSurfaceView.close();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onPause() {
        MyLogger.e("camera activity onPause");
        // Closed on pause and reopened in onResume, so the preview runs only while the screen is
        // in front.
        mSurfaceView.close();
        super.onPause();
    }

    @Override
    protected void onResume() {
        MyLogger.e("camera activity onResume");
        mSurfaceView.startPreView();
        super.onResume();
    }

    /**
     * 连接服务器
     *
     * @param ip
     * @param port
     */
    private void connectServer(final String ip, final int port) {
        MyLogger.e("连接视频服务器 ip = " + ip + " port = " + port);
        // Only starts the connection; the flow continues when connectSuccess is called, which then
        // logs in.
        mPresenter.connect(ip, port);
    }

    /**
     * 进入视频见证界面
     */
    private void gotoWitness() {
        // The preview is closed before the delay, so it is no longer running when the witness
        // screen opens.
        mSurfaceView.close();
        // Runs 333 ms later on the framework handler. customUser has been set by enterRoomSuccess
        // before gotoWitness is called; a screen closed or destroyed in the meantime opens nothing.
        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                Intent intent = new Intent(TChatQueueWitnessActivity.this, TChatVideoWitnessActivity.class);
                // transformer carries the room id set in refreshQueueView and the user id used at
                // login into the next screen.
                intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
                MyLogger.d(customUser.getUserId() + "sdsd");
                intent.putExtra("customUser", customUser);
                startActivity(intent);
                finish();
            }
        }, 333);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same as the cancel button: tell the server to leave the queue, then close. Returning
            // true keeps the default back handling from also running.
            mPresenter.cancelRequest();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting customUser and hasMatch undoes the once-only guards used by enterRoomSuccess
        // and refreshQueueView.
        mPresenter.stop();
        customUser = null;
        hasMatch = false;
    }

    @Override
    public synchronized void refreshQueueView(JSONObject object) {
        MyLogger.e(object.toString());
        if (hasMatch) {
            return;
        }
        try {
            // Only the first element of "results" is read. A missing array or a non-object element
            // throws JSONException, which is printed and leaves the notice text unchanged.
            JSONObject j = object.getJSONArray("results").getJSONObject(0);
            if (j.optString("staff_exist", "false").equals("true")) {
                String queueLocation = j.optString("queue_location");
                MyLogger.e("asos", queueLocation);
                int location;
                if(!TextUtils.isEmpty(queueLocation)) {
                    location = Integer.parseInt(queueLocation);
                    // -1 and -999 are codes answered with a waiting message and no position
                    // number.
                    if (location == -1) {
                        seatStateNotice.setText("正在等待坐席确认,请稍后...");
                        return;
                    }
                    if (location == -999) {
                        seatStateNotice.setText("坐席繁忙,请稍后...");
                        return;
                    }
                } else {
                    location = -999;
                }
                // Position 0 means a seat is ready for this user.
                if (location == 0) {
                    String roomNo = j.optString("server_roomNo", "0");
                    // ip:port:roomId
                    String[] strs = roomNo.split(":");
                    // Example: "host:8906:12" splits into three parts, giving ip "host", port 8906
                    // and room 12. The default "0" gives one part, so the screen shows a tip and
                    // closes.
                    if(strs.length <3) {
                        Common.tips(this, "获取房间号异常,请重试!");
                        finish();
                        return ;
                    }
                    // Set before connecting, so queue replies that arrive during the connect and
                    // login steps are dropped.
                    hasMatch = true;
                    seatStateNotice.setText("正在进入视频房间，请稍候~.~");
                    String ip = strs[0];
                    int port = Integer.valueOf(strs[1]);
                    int roomName = Integer.valueOf(strs[2]);
                    // 匹配到坐席后，停止当前的排队
                    mPresenter.stopQueue();
                    // Stored on transformer so that loginSuccess can pass it to enterRoom and the
                    // witness screen can receive it.
                    transformer.setmRoomId(roomName);
                    connectServer(ip, port);
                    MyLogger.e( "ip : " + ip + "port : " + port + "roomName : " + roomName);
                } else {
                    // For example, location 5 shows the position text with 5 filled in.
                    seatStateNotice.setText(String.format(NOTICE_APPLY_POSITION, String.valueOf(location)));
                }
            } else {
                seatStateNotice.setText("坐席可能不在线上，建议稍后尝试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLogoutDialog() {
        showLogoutNoticeDialog(-999, "你还未登录！");
    }

    @Override
    public void toastErrorMsg(String msg, boolean finish) {
        Common.tips(this, msg);
        if(finish) {
            finish();
        }
    }

    @Override
    public void loginSuccess() {
        MyLogger.e("asos", "登录成功,准备进入房间");
        // The room id comes from transformer, set in refreshQueueView; an empty string is passed
        // as the second argument.
        mPresenter.enterRoom(transformer.getmRoomId(), "");
    }

    @Override
    public void loginFailure() {
        MyLogger.e("asos", "登录失败");
        Common.tips(TChatQueueWitnessActivity.this, "登录视频服务器失败,请重新发起视频见证");
        finish();
    }

    @Override
    public void connectSuccess() {
        MyLogger.e("asos", "连接视频服务成功,去登录 userId = " + transformer.getUserId());
        // Logs in with transformer's user id and a password read from system config under the key
        // VIDEO_LOGIN_PASS.
        mPresenter.login(transformer.getUserId(), ConfigManager.getInstance().getSystemConfigValue("VIDEO_LOGIN_PASS"));
    }

    @Override
    public void enterRoomSuccess(UserBean customUser1) {
        // Only the first success is used. Further calls while customUser is set do nothing, so
        // gotoWitness runs once per screen.
        if (customUser == null) {
            customUser = customUser1;
            gotoWitness();
        }
    }

    @Override
    public void enterRoomFailure() {
        Common.tips(TChatQueueWitnessActivity.this, "进入房间失败,请重新发起视频见证");
        finish();
    }

    @Override
    public void setPresenter(QueueContract.Presenter presenter) {
        // Replaces mPresenter with the given one, overriding the presenter built in initData.
        mPresenter = presenter;
    }

}
