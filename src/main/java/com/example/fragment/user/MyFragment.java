/*
 * Builds the personal-center screen: it inflates one cached layout and routes twelve rows to a
 * single click handler. On every resume it re-reads the stored session id and posts two requests,
 * a login check and a pay-password check. The login check's response chooses which of two header
 * layouts is shown and fills the name, signature and avatar. It also registers the phone number
 * for push and, on success, chains a request for the risk-assessment level. Its result is kept in
 * islogin, which onClick reads through isloginUserLogin before opening most pages, so a click made
 * before the response arrives uses the value from the previous check.
 */
package com.example.fragment.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.registerentity.LoginRegisterEntity;
import com.example.entity.userinfo.MyUserFxcpEntity;
import com.example.entity.userinfo.UserInfoImage;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.userInfo.InstalledActivity;
import com.example.gujb_mobile.userInfo.InvestorActivity;
import com.example.gujb_mobile.userInfo.MyCollectionActivity;
import com.example.gujb_mobile.userInfo.MyMessageActivity;
import com.example.gujb_mobile.userInfo.MyRoadActivity;
import com.example.gujb_mobile.userInfo.MyUpdateinfoActivity;
import com.example.gujb_mobile.userInfo.PartnerManagerActivity;
import com.example.gujb_mobile.userInfo.RiskAssessmentActivity;
import com.example.gujb_mobile.userInfo.WalletIndexAvtivity;
import com.example.gujb_mobile.userInfo.WormActivity;
import com.example.gujb_mobile.userInfo.YaoqhyActivity;
import com.example.listener.PermissionListener;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.RoundImageView;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and kept across view re-creations; onCreateView returns this same instance
     * each time.
     */
    private View view;
    private RequestQueue requestQueue;
    private ImageButton ib_dongmq_fatie_back;//返回操作按钮
    private TextView title;
    private TextView action;
    private TextView tv_fragment_my_name;
    private TextView tv_fragment_my_qm;
    private RoundImageView iv_fragment_my_img;
    private TextView tv_fragment_my_fxlx;
    /**
     * Read from getSessionIdSp in init and again in every onResume, then sent as a POST parameter
     * by all three requests (the login check omits it when empty) and appended to the forecast
     * page address.
     */
    private String jsessionid;
    /**
     * Preferences file named "jsessionid"; it holds the jsessionid key and the full username saved
     * after a successful login check, and is emptied entirely when that check fails.
     */
    private SharedPreferences getSessionIdSp;
    /**
     * Callback of the latest runtime permission request; a new request replaces it, so only one
     * pending result can be handled at a time.
     */
    private PermissionListener permissionListener;
    private LinearLayout ll_fragment_my_login;
    private LinearLayout ll_fragment_my_islogin;
    /**
     * Reused by most onClick branches; isloginUserLogin builds its own local Intent instead.
     */
    private Intent intent;
    private RelativeLayout rl_fragment_my_tzrbd;
    private RelativeLayout rl_fragment_my_ylyc;
    private RelativeLayout rl_fragment_my_huzq;
    private RelativeLayout rl_fragment_my_zhgl;
    private RelativeLayout rl_fragment_my_xtsz;
    private RelativeLayout rl_fragment_my_xxtz;
    private RelativeLayout rl_fragment_my_wdrm;
    private RelativeLayout rl_fragment_my_yqhy;
    private RelativeLayout rl_fragment_my_wdsc;
    private RelativeLayout rl_fragment_my_fxcpwj;
    /**
     * Set only by GetUserImageRequest's response; until a first response arrives it stays false,
     * so gated rows open the login page.
     */
    private boolean islogin = false;//判断是否已经登录
    private String userId = "";
    /**
     * Display name; after a successful check it is cut to 9 characters plus "..." when longer than
     * 10, and that shortened form is what onClick passes on.
     */
    private String username;
    private RelativeLayout mRl_fragment_my_hzf;
    /**
     * Avatar address from the last successful login check; the logged-out branch leaves it set.
     */
    private String userImg;
    private RelativeLayout mRl_fragment_my_road;
    /**
     * Loading dialog created in init; only ISMyWdzhRequest's two callbacks dismiss it.
     */
    private LodingActivity lodingActivity;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised only on the first call; later calls reuse it, so
        // the fields and listeners set in init stay valid.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my, null);
            init();
        }
        // A reused view may still be attached to an earlier container, and Android refuses to add
        // a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read here because a login on another screen may have saved a new session id since
        // init ran.
        jsessionid = getSessionIdSp.getString("jsessionid", "");
        // Both requests are asynchronous; their responses arrive later on the main thread in no
        // guaranteed order.
        GetUserImageRequest();
        ISMyWdzhRequest();
    }

    /**
     * 初始化方法
     */
    public void init() {
        // Must run before onResume, which reads getSessionIdSp; the fragment lifecycle calls
        // onCreateView first.
        getSessionIdSp = getActivity().getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
        jsessionid = getSessionIdSp.getString("jsessionid", "");
        // Utils.getRequestQueue receives the still-null queue field, and its result is kept for
        // every later request.
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
        ib_dongmq_fatie_back = (ImageButton) view.findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setVisibility(View.GONE);
        title = (TextView) view.findViewById(R.id.title);
        action = (TextView) view.findViewById(R.id.action);
        action.setVisibility(View.GONE);
        title.setText("个人中心");
        tv_fragment_my_name = (TextView) view.findViewById(R.id.tv_fragment_my_name);
        tv_fragment_my_qm = (TextView) view.findViewById(R.id.tv_fragment_my_qm);
        iv_fragment_my_img = (RoundImageView) view.findViewById(R.id.iv_fragment_my_img);
        tv_fragment_my_fxlx = (TextView) view.findViewById(R.id.tv_fragment_my_fxlx);
        ll_fragment_my_login = (LinearLayout) view.findViewById(R.id.ll_fragment_my_login);
        ll_fragment_my_islogin = (LinearLayout) view.findViewById(R.id.ll_fragment_my_islogin);
        rl_fragment_my_tzrbd = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_tzrbd);
        rl_fragment_my_ylyc = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_ylyc);
        rl_fragment_my_huzq = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_huzq);
        rl_fragment_my_xtsz = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_xtsz);
        rl_fragment_my_zhgl = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_zhgl);
        rl_fragment_my_xxtz = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_xxtz);
        rl_fragment_my_wdrm = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_wdrm);
        rl_fragment_my_yqhy = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_yqhy);
        rl_fragment_my_wdsc = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_wdsc);
        rl_fragment_my_fxcpwj = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_fxcpwj);
        mRl_fragment_my_hzf = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_hzf);
        mRl_fragment_my_road = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_road);
        rl_fragment_my_tzrbd.setOnClickListener(this);
        rl_fragment_my_ylyc.setOnClickListener(this);
        rl_fragment_my_huzq.setOnClickListener(this);
        rl_fragment_my_zhgl.setOnClickListener(this);
        rl_fragment_my_xtsz.setOnClickListener(this);
        rl_fragment_my_xxtz.setOnClickListener(this);
        rl_fragment_my_wdrm.setOnClickListener(this);
        rl_fragment_my_yqhy.setOnClickListener(this);
        rl_fragment_my_fxcpwj.setOnClickListener(this);
        rl_fragment_my_wdsc.setOnClickListener(this);
        mRl_fragment_my_hzf.setOnClickListener(this);
        mRl_fragment_my_road.setOnClickListener(this);
        // The returned dialog stays referenced so ISMyWdzhRequest can dismiss it when its response
        // or error arrives.
        lodingActivity = DialogUtil.showDoalgo(getActivity(), ProgressDialog.STYLE_SPINNER, 0);
    }

    /**
     * 控件的点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // Every case except rl_fragment_my_tzrbd and rl_fragment_my_xtsz first calls
        // isloginUserLogin, which opens the login page and makes the branch return when islogin is
        // false.
        switch (v.getId()) {
            case R.id.rl_fragment_my_tzrbd://投资人报到
                intent = new Intent(getActivity(), InvestorActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_fragment_my_ylyc://估值预测
                if (!isloginUserLogin()) return;
                intent = new Intent(getActivity(), PlateWebviewActivity.class);
                // The session id travels both in the page address query and as a separate extra.
                intent.putExtra("url", "https://www.invest-portal.example/active/forecast.html?mobileType=ad&jsessionid=" + jsessionid);
                intent.putExtra("type", "StockForecastFragment");
                intent.putExtra("jsessionid", jsessionid);
                intent.putExtra("title", "估值预测");
                startActivity(intent);
                break;
            case R.id.rl_fragment_my_huzq://互助账号
                if (!isloginUserLogin()) return;
                intent = new Intent(getActivity(), WalletIndexAvtivity.class);
                startActivity(intent);
                break;
            case R.id.rl_fragment_my_zhgl://账户管理
                if (!isloginUserLogin()) return;
                intent = new Intent(getActivity(), MyUpdateinfoActivity.class);
                intent.putExtra("userImg", userImg);
                startActivity(intent);
                break;
            case R.id.rl_fragment_my_xtsz://通用设置
                intent = new Intent(getActivity(), InstalledActivity.class);
                // Passed as the string "true" or "false", not as a boolean extra.
                intent.putExtra("islogin", islogin + "");
                startActivity(intent);
                break;
            case R.id.rl_fragment_my_xxtz://消息通知
                if (!isloginUserLogin()) return;
                intent = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_fragment_my_wdrm://我的人脉
                if (!isloginUserLogin()) return;
                // Before Android 6.0 permissions are granted at install, so the page opens
                // directly; from 6.0 on, READ_CONTACTS is checked and requested at runtime.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestRuntimePermission(new String[]{Manifest.permission.READ_CONTACTS}, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            // Runs either at once, when the permission is already granted, or
                            // later from onRequestPermissionsResult.
                            intent = new Intent(getActivity(), WormActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            ToastUtil.show(getActivity(), R.string.permission_denied);
                        }
                    });
                } else {
                    intent = new Intent(getActivity(), WormActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_fragment_my_yqhy://邀请好友
                if (!isloginUserLogin()) return;
                intent = new Intent(getActivity(), YaoqhyActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_fragment_my_fxcpwj://风险测评问卷
                if (!isloginUserLogin()) return;
                intent = new Intent(getActivity(), RiskAssessmentActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_fragment_my_wdsc://我的收藏
                if (!isloginUserLogin()) return;
                intent = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_fragment_my_hzf://合作方管理
                if (!isloginUserLogin()) return;
                intent = new Intent(getActivity(), PartnerManagerActivity.class);
                // username here is the possibly shortened display form; for example, a
                // 12-character name arrives as its first 9 characters plus "...".
                intent.putExtra("checked", false);
                intent.putExtra("userId", userId);
                intent.putExtra("username", username);
                startActivity(intent);
                break;
            case R.id.rl_fragment_my_road:
                if (!isloginUserLogin()) return;
                intent = new Intent(getActivity(), MyRoadActivity.class);
                // Carries the last known avatar address and display name, both still null if no
                // login check has succeeded yet.
                intent.putExtra("userImg", userImg);
                intent.putExtra("userName", username);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取运行时权限
     *
     * @param permissions        需要申请的权限
     * @param permissionListener 权限申请结果回调
     */
    public void requestRuntimePermission(String[] permissions, PermissionListener permissionListener) {
        // Stored before any request so the result callback can reach it.
        this.permissionListener = permissionListener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {//收集尚未授予的权限
                permissionList.add(permission);
            }
        }
        // Only the missing permissions are requested, under request code 1; if none are missing,
        // including when the array is empty, onGranted runs synchronously.
        if (!permissionList.isEmpty()) {
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), 1);
        } else {//权限均已授予
            permissionListener.onGranted();
        }
    }

    /**
     * 对申请的权限结果进行处理
     *
     * @param requestCode  请求码
     * @param permissions  权限数组,可以是多个权限
     * @param grantResults 授权结果数组，可以是多个结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode == 1) {
            // An empty results array, which Android delivers when the request is interrupted,
            // triggers neither callback.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                // permissions and grantResults are parallel arrays; entry i of each describes the
                // same permission.
                for (int i = 0; i < grantResults.length; i++) {//遍历对获取的权限进行判断
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
                // onGranted runs only when every requested permission was granted; otherwise
                // onDenied gets the refused ones, for example a one-element list when
                // READ_CONTACTS is refused.
                if (deniedPermissions.isEmpty()) {
                    permissionListener.onGranted();
                } else {
                    permissionListener.onDenied(deniedPermissions);
                }
            }
        }
    }

    /**
     * 判断是否登录
     */
    public void GetUserImageRequest() {
        // The response sets login state as well as the avatar: a state of "101101" is handled as
        // logged in, and any other state as logged out.
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.invest-portal.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    // The body is parsed twice: JSONObject reads state, then Gson maps the full
                    // body into UserInfoImage.
                    if ("101101".equals(js.getString("state"))) {
                        UserInfoImage uii = new Gson().fromJson(response, UserInfoImage.class);
                        username = uii.getData().getUserName();
                        userId = uii.getData().getUserId();
                        tv_fragment_my_qm.setText(uii.getData().getUserSigned().equals("") ? "正在构思一个伟大的签名" : uii.getData().getUserSigned());
                        userImg = uii.getData().getUserImg();
                        String userPhone = uii.getData().getMobile();//获取用户电话
                        Utils.getImg(getActivity(), uii.getData().getUserImg(), iv_fragment_my_img, "dp");//获取用户头像
                        // The full name is saved before the display form is shortened below.
                        getSessionIdSp.edit().putString("username", username).commit();//保存用户名称
                        // A 10-character name stays as is; one of 11 or more keeps its first 9
                        // characters, so an 11-character name becomes 9 characters plus "...".
                        if (username.length() > 10)
                            username = username.substring(0, 9) + "...";//当用户名称长度大于10时截取用户名称
                        XGPushManager.registerPush(getActivity().getApplicationContext(), userPhone);//注册信鸽推送
                        XGPushManager.bindAccount(getActivity().getApplicationContext(), userPhone);//绑定别名为用户手机号
                        ll_fragment_my_login.setVisibility(View.GONE);//隐藏未登录界面
                        ll_fragment_my_islogin.setVisibility(View.VISIBLE);//显示登录界面
                        // Chained here, so the risk-level request is sent only after a successful
                        // login check.
                        isFXCPRequest();//查询风险测评等级
                        // islogin is set last, so an exception thrown earlier in this branch
                        // leaves it at its previous value.
                        islogin = true;//记录用户是否已登录
                    } else {
                        islogin = false;
                        username = "";
                        // clear() empties the whole preferences file, removing both the stored
                        // session id and the username.
                        getSessionIdSp.edit().clear().commit();
                        ll_fragment_my_islogin.setVisibility(View.GONE);
                        ll_fragment_my_login.setVisibility(View.VISIBLE);
                        tv_fragment_my_fxlx.setText("");
                        // The default head is reloaded only when an avatar address was recorded by
                        // an earlier successful check; NO_CACHE makes Picasso skip its memory
                        // cache for this load.
                        if (!TextUtils.isEmpty(userImg)) {
                            Picasso.with(getActivity()).load(R.drawable.myhead).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_fragment_my_img);
                        }
                        // The server's info text is shown to the user.
                        ToastUtil.showTwo(getActivity(), js.getString("info"), R.drawable.tishi);
                    }
                    // Runs for both branches, so a logged-out check shows an empty name.
                    tv_fragment_my_name.setText(username);
                } catch (Exception e) {
                    // Parsing or missing-field errors are only logged; the UI keeps whatever this
                    // handler had already changed.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout leaves islogin and the header unchanged.
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The session id is omitted when empty, while mobileType is always sent.
                if (!TextUtils.isEmpty(jsessionid))
                    map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(sr, getActivity());
        requestQueue.add(sr);
    }

    /**
     * 获取用户风险测评等级
     */
    public void isFXCPRequest() {
        // Called only from the successful branch of GetUserImageRequest, so jsessionid holds the
        // session that check accepted.
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.invest-portal.example/security/personalinfo.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MyUserFxcpEntity mufe = new Gson().fromJson(response, MyUserFxcpEntity.class);
                    // Only state "100000" updates the label; any other state or a parse error
                    // leaves it as is, and network errors are ignored silently.
                    if (mufe.getState().equals("100000"))
                        tv_fragment_my_fxlx.setText(mufe.getDate().getRiskToleranceLevel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(sr, getActivity());
        requestQueue.add(sr);
    }

    /**
     * 页面跳转判断用户是否已经登录，未登录跳转到登录页面
     */
    public boolean isloginUserLogin() {
        // Reads the cached flag and sends no request; when false it also opens the login page, so
        // callers just return.
        if (!islogin) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 校验支付密码
     */
    public void ISMyWdzhRequest() {
        // Both callbacks dismiss the loading dialog created in init, and the error path also shows
        // the timeout message.
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.invest-portal.example/investment/verifyPayPass.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even when parsing throws.
                DialogUtil.dismissDialog(lodingActivity);
                try {
                    LoginRegisterEntity lre = new Gson().fromJson(response, LoginRegisterEntity.class);
                    lre.getState().equals("100000");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(sr, getActivity());
        requestQueue.add(sr);
    }
}
