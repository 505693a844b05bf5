package com.example.gujb_mobile.secretary.bulletin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.SerializableMap;
import com.example.fragment.secretary.transaction.TransactionChapter3Fragment;
import com.example.fragment.secretary.transaction.TransactionChapter7Fragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.secretary.ITransactionView;
import com.example.listener.OnJumpChangeInterface;
import com.example.presenter.secretary.TransactionPresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关联交易公告：章节目录，点章节进入填写(第三章关联方介绍、第七章备查文件)，各章保存后回到目录，最后统一提交。
 * extra type：0 新建(默认)，其他为编辑已有公告(extra id)，章节按 type 显示只读或修改意见。
 */
public class TransactionActivity extends BaseFragmentActivity implements ITransactionView, OnJumpChangeInterface,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private TransactionPresenter mPresenter;
    private SharedPreferences sp;
    private ListView mLvCatalog;
    private View mFlChapter;
    private TextView title;
    private TextView action;
    private CatalogAdapter mCatalogAdapter;
    private int type;
    private String id;
    private String catalogTitle = "关联交易公告";
    //各章节填写的参数，最后统一提交
    private Map<String, String> mapParams = new HashMap<String, String>();
    private TransactionChapter3Fragment mChapter3;
    private TransactionChapter7Fragment mChapter7;
    //当前显示的章节，-1 为目录
    private int mChapter = -1;
    private LodingActivity lodingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_catalog);
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        mapParams.put("glfjbqks", "[]");
        mapParams.put("bcwjurl", "[]");

        ImageButton back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        title.setText(catalogTitle);
        action.setText("提交");
        back.setOnClickListener(this);
        action.setOnClickListener(this);
        mLvCatalog = (ListView) findViewById(R.id.lv_transaction_catalog);
        mFlChapter = findViewById(R.id.fl_transaction_chapter);
        mCatalogAdapter = new CatalogAdapter(this);
        mLvCatalog.setAdapter(mCatalogAdapter);
        mLvCatalog.setOnItemClickListener(this);

        mPresenter = new TransactionPresenter(this, this, this);
        mPresenter.setId(id);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobileType", "ad");
        params.put("jsessionid", sp.getString("jsessionid", ""));
        params.put("id", "" + id);
        mPresenter.initData(type, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> list) {
        // 编辑时用已保存的公告内容作为各章节的初始参数
        if (!TextUtils.isEmpty(mPresenter.getDetail())) {
            try {
                JSONObject detail = new JSONObject(mPresenter.getDetail());
                Iterator<String> keys = detail.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    mapParams.put(key, detail.optString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCatalogAdapter.setmDatas(list);
        mCatalogAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        Fragment fragment;
        if (position == 2) {//第三章
            if (mChapter3 == null) {
                mChapter3 = new TransactionChapter3Fragment();
                mChapter3.setArguments(chapterArguments());
                mChapter3.setOnJumpChangeInterface(this);
            }
            fragment = mChapter3;
        } else if (position == 6) {//第七章
            if (mChapter7 == null) {
                mChapter7 = new TransactionChapter7Fragment();
                mChapter7.setArguments(chapterArguments());
                mChapter7.setOnJumpChangeInterface(this);
            }
            fragment = mChapter7;
        } else {
            return;
        }
        mChapter = position;
        title.setText("" + mCatalogAdapter.getItem(position).get("NAME"));
        action.setText("保存");
        mLvCatalog.setVisibility(View.GONE);
        mFlChapter.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_transaction_chapter, fragment).commitNow();
    }

    private Bundle chapterArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("mulus", mPresenter.getMulus());
        bundle.putInt("type", type);
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(mapParams);
        bundle.putSerializable("mapParams", serializableMap);
        return bundle;
    }

    /**
     * 章节保存完成，回到目录
     */
    @Override
    public void jump(int index) {
        showCatalog();
    }

    private void showCatalog() {
        mChapter = -1;
        title.setText(catalogTitle);
        action.setText("提交");
        mFlChapter.setVisibility(View.GONE);
        mLvCatalog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                onBackPressed();
                break;
            case R.id.action:
                if (mChapter == 2) {
                    mChapter3.submitParameters();
                } else if (mChapter == 6) {
                    mChapter7.submitParameters();
                } else {
                    submit();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mChapter != -1) {
            showCatalog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mChapter7 != null) {
            mChapter7.onRequestPermissions(permissions, grantResults);
        }
    }

    /**
     * 提交公告：新建或修改
     */
    private void submit() {
        showDialog();
        String url = type == 0 ? "https://www.app.example/secretaries/intelligenceGg6.html"
                : "https://www.app.example/secretaries/updateIntelligenceGg6.html";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.optString("state");
                    if ("100000".equals(state)) {
                        showToast(jsonObject.optString("info"));
                        finish();
                    } else if ("200027".equals(state)) {
                        ToastUtil.showTwo(TransactionActivity.this, R.string.nologin, R.drawable.tishi);
                        startActivity(new Intent(TransactionActivity.this, LoginActivity.class));
                    } else {
                        showToast(jsonObject.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(getResources().getString(R.string.timeOut));
                dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>(mapParams);
                params.put("mobileType", "ad");
                params.put("jsessionid", sp.getString("jsessionid", ""));
                if (type != 0) {
                    params.put("id", "" + id);
                }
                return params;
            }
        };
        Utils.setTimeOutTag(request, this);
        mPresenter.requestQueue.add(request);
    }

    @Override
    public void showDialog() {
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lod) {
                lodingActivity = lod;
            }
        });
    }

    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTwo(this, msg, R.drawable.tishi);
    }

    /**
     * 目录：章节名称，有修改意见的章节显示红点
     */
    static class CatalogAdapter extends MyBaseAdapter<Map<String, Object>> {

        CatalogAdapter(Context context) {
            super(context, R.layout.item_transaction_catalog);
        }

        @Override
        public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
            ((TextView) holder.getView(R.id.tv_item_catalog_name)).setText("" + item.get("NAME"));
            holder.getView(R.id.view_item_catalog_point).setVisibility(
                    "1".equals("" + item.get("SHOWPOINT")) ? View.VISIBLE : View.GONE);
        }
    }
}
