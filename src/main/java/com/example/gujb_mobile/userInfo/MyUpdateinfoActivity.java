package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.userinfo.UserInfoImage;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.MultipartRequest;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.util.view.PhotoPopView;
import com.example.view.RoundImageView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账户管理：头像、昵称、签名，路演认证。我的页面打开时带头像地址 userImg，路演认证完成后打开时不带。
 */
public class MyUpdateinfoActivity extends BaseActivity implements View.OnClickListener {

    private RequestQueue requestQueue;
    private RoundImageView iv_my_updateinfo_img;
    private EditText et_my_updateinfo_name;
    private EditText et_my_updateinfo_qm;
    private TextView tv_my_updateinfo_mobile;
    private PhotoPopView mPhotoPopView;
    private String userImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_updateinfo);
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        initCommonTitle();
        title.setText("账户管理");
        action.setText("保存");
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setOnClickListener(this);

        iv_my_updateinfo_img = (RoundImageView) findViewById(R.id.iv_my_updateinfo_img);
        et_my_updateinfo_name = (EditText) findViewById(R.id.et_my_updateinfo_name);
        et_my_updateinfo_qm = (EditText) findViewById(R.id.et_my_updateinfo_qm);
        tv_my_updateinfo_mobile = (TextView) findViewById(R.id.tv_my_updateinfo_mobile);
        findViewById(R.id.rl_my_updateinfo_img).setOnClickListener(this);
        findViewById(R.id.rl_my_updateinfo_rz).setOnClickListener(this);

        userImg = getIntent().getStringExtra("userImg");
        if (!TextUtils.isEmpty(userImg)) {
            Utils.getImg(this, userImg, iv_my_updateinfo_img, "dp");
        }
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.rl_my_updateinfo_img://修改头像
                mPhotoPopView = new PhotoPopView(this) {
                    @Override
                    public void notifyView(Bitmap bitmap, File file) {
                        iv_my_updateinfo_img.setImageBitmap(bitmap);
                        uploadImg(file);
                    }
                };
                mPhotoPopView.show(v);
                break;
            case R.id.rl_my_updateinfo_rz://路演认证：认证详情，从那里重新认证
                startActivity(new Intent(this, CertificationDetailsActivity.class));
                break;
            case R.id.action://保存昵称和签名
                String name = et_my_updateinfo_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入昵称");
                    return;
                }
                updateUser(name, et_my_updateinfo_qm.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPhotoPopView != null) {
            mPhotoPopView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 当前用户的信息
     */
    private void getUserInfo() {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.invest-portal.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    if ("101101".equals(js.optString("state"))) {
                        UserInfoImage uii = new Gson().fromJson(response, UserInfoImage.class);
                        et_my_updateinfo_name.setText(uii.getData().getUserName());
                        et_my_updateinfo_qm.setText(uii.getData().getUserSigned());
                        tv_my_updateinfo_mobile.setText(uii.getData().getMobile());
                        if (TextUtils.isEmpty(userImg)) {
                            userImg = uii.getData().getUserImg();
                            Utils.getImg(MyUpdateinfoActivity.this, userImg, iv_my_updateinfo_img, "dp");
                        }
                    } else {
                        toLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showTwo(MyUpdateinfoActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("jsessionid", sp.getString("jsessionid", ""));
                map.put("mobileType", "ad");
                return map;
            }
        };
        Utils.setTimeOutTag(sr, this);
        requestQueue.add(sr);
    }

    /**
     * 修改昵称和签名
     */
    private void updateUser(final String userName, final String userSigned) {
        showDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.stock-portal.example/userCenter/updateUser.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                onResult(response, "修改成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                ToastUtil.showTwo(MyUpdateinfoActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("jsessionid", sp.getString("jsessionid", ""));
                map.put("mobileType", "ad");
                map.put("userName", userName);
                map.put("userSigned", userSigned);
                return map;
            }
        };
        Utils.setTimeOutTag(sr, this);
        requestQueue.add(sr);
    }

    /**
     * 上传头像
     */
    private void uploadImg(final File file) {
        Part[] parts;
        try {
            parts = new Part[]{new StringPart("mobileType", "ad"),
                    new StringPart("jsessionid", sp.getString("jsessionid", "")),
                    new FilePart("userImg", file)};
        } catch (FileNotFoundException e) {
            showToast("图片读取失败");
            return;
        }
        showDialog();
        MultipartRequest request = new MultipartRequest("https://www.stock-portal.example/app/sendPhoto.html", parts, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                //删除裁剪后的图片
                if (file.exists()) {
                    file.delete();
                }
                onResult(response, "头像修改成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                ToastUtil.showTwo(MyUpdateinfoActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        });
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /**
     * 100000 成功，200027 未登录，其他提示 info
     */
    private void onResult(String response, String success) {
        try {
            JSONObject js = new JSONObject(response);
            String state = js.optString("state");
            if ("100000".equals(state)) {
                showToast(success);
            } else if ("200027".equals(state)) {
                ToastUtil.showTwo(this, R.string.nologin, R.drawable.tishi);
                toLogin();
            } else {
                showToast(js.optString("info"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }
}
