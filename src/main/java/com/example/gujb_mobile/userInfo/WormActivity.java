package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.database.Cursor;
import android.icu.text.Transliterator;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.MywdrmAdapter;
import com.example.entity.userinfo.wdrm.PhoneModel;
import com.example.entity.userinfo.wdrm.PhoneNumberModel;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的人脉：通讯录里已注册的联系人(股金宝人脉)排在前面，其余按姓名首字母分组，可短信邀请。
 * 通讯录权限由我的页面在打开前申请。
 */
public class WormActivity extends BaseActivity implements View.OnClickListener {

    /** 已注册联系人的分组字母，排在 A-Z 和 # 前面 */
    private static final String REGISTERED = "★";

    private RequestQueue requestQueue;
    private MywdrmAdapter mAdapter;
    private TextView tv_worm_nodata;
    /** 手机号 -> 通讯录姓名 */
    private Map<String, String> contacts = new LinkedHashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worm);
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        initCommonTitle();
        title.setText("我的人脉");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        tv_worm_nodata = (TextView) findViewById(R.id.tv_worm_nodata);
        mAdapter = new MywdrmAdapter(this);
        ((ListView) findViewById(R.id.lv_worm)).setAdapter(mAdapter);

        readContacts();
        if (contacts.isEmpty()) {
            tv_worm_nodata.setVisibility(View.VISIBLE);
        } else {
            renmai();
        }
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
        }
    }

    /**
     * 读取通讯录的姓名和手机号
     */
    private void readContacts() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                number = number.replaceAll("[^0-9]", "");
                if (number.startsWith("86") && number.length() == 13) {
                    number = number.substring(2);
                }
                contacts.put(number, TextUtils.isEmpty(name) ? number : name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 查询通讯录中已注册的手机号
     */
    private void renmai() {
        showDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.stock-portal.example/userCenter/renmai.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                try {
                    JSONObject js = new JSONObject(response);
                    String state = js.optString("state");
                    if ("100000".equals(state)) {
                        Map<String, String> registered = new HashMap<String, String>();
                        JSONArray data = js.optJSONArray("data");
                        for (int i = 0; data != null && i < data.length(); i++) {
                            JSONObject o = data.optJSONObject(i);
                            registered.put(o.optString("mobile"), o.optString("userName"));
                        }
                        show(registered);
                    } else if ("200027".equals(state)) {
                        ToastUtil.showTwo(WormActivity.this, R.string.nologin, R.drawable.tishi);
                        startActivity(new Intent(WormActivity.this, LoginActivity.class));
                    } else {
                        showToast(js.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                ToastUtil.showTwo(WormActivity.this, R.string.timeOut, R.drawable.tishi);
                // 查询失败时仍列出通讯录，都可邀请
                show(new HashMap<String, String>());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("jsessionid", sp.getString("jsessionid", ""));
                map.put("mobileType", "ad");
                map.put("phones", TextUtils.join(",", contacts.keySet()));
                return map;
            }
        };
        Utils.setTimeOutTag(sr, this);
        requestQueue.add(sr);
    }

    /**
     * 已注册的在前(state 1，带昵称)，未注册的按首字母排(state 0)
     */
    private void show(Map<String, String> registered) {
        List<PhoneModel> list = new ArrayList<PhoneModel>();
        List<PhoneModel> others = new ArrayList<PhoneModel>();
        List<PhoneNumberModel> phoneNumberModels = new ArrayList<PhoneNumberModel>();
        for (Map.Entry<String, String> contact : contacts.entrySet()) {
            if (registered.containsKey(contact.getKey())) {
                list.add(new PhoneModel(contact.getValue(), contact.getKey(), REGISTERED, "1", registered.get(contact.getKey())));
                phoneNumberModels.add(new PhoneNumberModel());
            } else {
                others.add(new PhoneModel(contact.getValue(), contact.getKey(), sortLetter(contact.getValue()), "0", ""));
            }
        }
        Collections.sort(others, new Comparator<PhoneModel>() {
            @Override
            public int compare(PhoneModel a, PhoneModel b) {
                // # 排在字母后面
                if (!a.getSortLetters().equals(b.getSortLetters())) {
                    if ("#".equals(a.getSortLetters())) return 1;
                    if ("#".equals(b.getSortLetters())) return -1;
                    return a.getSortLetters().compareTo(b.getSortLetters());
                }
                return a.getName().compareTo(b.getName());
            }
        });
        list.addAll(others);
        mAdapter.setPhoneNumberModels(phoneNumberModels);
        mAdapter.updateListView(list);
        tv_worm_nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 姓名拼音的首字母(大写)，不是字母时为 #
     */
    private static String sortLetter(String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            String letter = name.substring(0, 1).toUpperCase();
            return letter.matches("[A-Z]") ? letter : "#";
        }
        String latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(name.substring(0, 1));
        String letter = latin.length() > 0 ? latin.substring(0, 1).toUpperCase() : "#";
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
