/*
 * Shows the user's certification status and details, filled from JSON that either came with the
 * launching Intent under "JsonData" or is fetched through CertificationDetailsPresenter. onCreate
 * builds the presenter and reads the extra, and onResume chooses the source. Both paths end in
 * refreshAdapter, which the presenter calls back through the ICertificationDetailsView interface.
 * refreshAdapter sets the bottom button's label, clickability and background from "state", loads
 * two images, fills the text fields and maps type/companyNature codes to a nature label. The
 * bottom button opens CertificationActivity, and the presenter is released in onDestroy.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.CertificationActivity;
import com.example.presenter.user.CertificationDetailsPresenter;
import com.example.util.Utils;
import com.example.view.RoundImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationDetailsActivity  extends BaseActivity implements View.OnClickListener,CertificationDetailsPresenter.ICertificationDetailsView{
    private CertificationDetailsPresenter mPresenter;
    private RoundImageView rvCertificationDetailsUser;
    private TextView tvCertificationDetailsName;
    private TextView tvCertificationDetailsPosition;
    private TextView tvCertificationDetailsMobile;
    private TextView tvCertificationDetailsChange;
    private RoundImageView rvCertificationDetailsLogo;
    private TextView tvCertificationDetailsCompany;
    private TextView tvCertificationDetailsNature;
    private TextView tvCertificationDetailsIntroduce;
    private Button btnCertificationDetails;
    private Context mContext;
    /**
     * Holds the JSON handed over by the caller. getStringExtra yields null when the extra is
     * absent, and TextUtils.isEmpty treats null and "" alike, so either case falls through to a
     * network fetch.
     */
    private String mJsonData = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_details);
        mContext = CertificationDetailsActivity.this;
        // Mode 0 is Context.MODE_PRIVATE. The stored "jsessionid" value is read from this file
        // before each request.
        sp = getSharedPreferences("jsessionid", 0);
        mPresenter = new CertificationDetailsPresenter(this,mContext,this);

        Intent intent = getIntent();
        mJsonData = intent.getStringExtra("JsonData");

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
        ImageButton ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        TextView title = (TextView) findViewById(R.id.title);
        TextView action = (TextView) findViewById(R.id.action);
        title.setText("认证详情");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        rvCertificationDetailsUser = (RoundImageView) findViewById(R.id.rv_certification_details_user);
        tvCertificationDetailsName = (TextView) findViewById(R.id.tv_certification_details_name);
        tvCertificationDetailsPosition = (TextView) findViewById(R.id.tv_certification_details_position);
        tvCertificationDetailsMobile = (TextView) findViewById(R.id.tv_certification_details_mobile);
        tvCertificationDetailsChange = (TextView) findViewById(R.id.tv_certification_details_change);
        rvCertificationDetailsLogo = (RoundImageView) findViewById(R.id.rv_certification_details_logo);
        tvCertificationDetailsCompany = (TextView) findViewById(R.id.tv_certification_details_company);
        tvCertificationDetailsNature = (TextView) findViewById(R.id.tv_certification_details_nature);
        tvCertificationDetailsIntroduce = (TextView) findViewById(R.id.tv_certification_details_introduce);
        btnCertificationDetails = (Button) findViewById(R.id.btn_certification_details);
        btnCertificationDetails.setClickable(false);
        btnCertificationDetails.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, for example back from
        // CertificationActivity. With passed-in data, the same JSON is rendered again. Without it,
        // a fresh request is sent and its result arrives through refreshAdapter.
        if(!TextUtils.isEmpty(mJsonData)){
            refreshAdapter(mJsonData);
        }else{
            Map<String, String> map = new HashMap<>();
            map.put("mobileType","ad");
            jsessionid = sp.getString("jsessionid", "");
            map.put("jsessionid",jsessionid);
            mPresenter.getDatas(map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_dongmq_fatie_back:
                onBackPressed();
                break;
            case R.id.btn_certification_details:
                Intent intent = new Intent(CertificationDetailsActivity.this,CertificationActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void refreshAdapter(String jsonData) {
        try {
            JSONObject obj = new JSONObject(jsonData);
            // A missing "state" reads as 0 and therefore lands in the pending branch, which shows
            // the button grey and not clickable.
            int state = obj.optInt("state");
            if(state == 1){
                //已认证
                btnCertificationDetails.setText("更改认证");
                btnCertificationDetails.setClickable(true);
                btnCertificationDetails.setBackground(getResources().getDrawable(R.drawable.submit_button));
            }else if(state == 0){
                //待认证
                btnCertificationDetails.setText("待审核");
                btnCertificationDetails.setClickable(false);
                btnCertificationDetails.setBackgroundColor(getResources().getColor(R.color.gary));
            }else{
                //未认证
                btnCertificationDetails.setText("重新认证");
                btnCertificationDetails.setClickable(true);
                btnCertificationDetails.setBackground(getResources().getDrawable(R.drawable.submit_button));
            }
            String userUrl = obj.optString("card");
            Utils.getImg(mContext,userUrl,rvCertificationDetailsUser,"dp");
            String companyUrl = obj.optString("companyLogo");
            Utils.getImg(mContext,companyUrl,rvCertificationDetailsLogo,"logo");
            tvCertificationDetailsName.setText(obj.optString("name"));
            tvCertificationDetailsPosition.setText(obj.optString("position"));
            tvCertificationDetailsCompany.setText(obj.optString("companyAbbreName"));
            tvCertificationDetailsIntroduce.setText(obj.optString("introduce"));
            // The label depends on type first, then companyNature. For example, type 3 with
            // ispersonal 1 and companyNature 2 gives "研究员". Any unmatched combination, such as
            // type 1 with companyNature 3, leaves the label as "".
            int type = obj.optInt("type");
            int companyNature = obj.optInt("companyNature");
            String certificationNatureText = "";
            if(type == 1){
                if(companyNature  == 1){
                    certificationNatureText = "上市公司";
                }else if(companyNature == 2){
                    certificationNatureText = "拟上市公司";
                }
            }else if(type == 2){
                if(companyNature  == 1){
                    certificationNatureText = "券商";
                }else if(companyNature == 2){
                    certificationNatureText = "FA";
                }else if(companyNature == 3){
                    certificationNatureText = "其他中间商";
                }
            }else if(type == 3){
                // ispersonal is read only for type 3. It selects between the institutional list
                // (0) and the individual list (1); any other value leaves the label empty.
                int ispersonal = obj.optInt("ispersonal");
                if(ispersonal == 0){
                    if(companyNature  == 1){
                        certificationNatureText = "天使投资人";
                    }else if(companyNature == 2){
                        certificationNatureText = "VC";
                    }else if(companyNature == 3){
                        certificationNatureText = "PE";
                    }else if(companyNature == 4){
                        certificationNatureText = "FOF";
                    }else if(companyNature == 5){
                        certificationNatureText = "公募";
                    }
                }else if(ispersonal == 1){
                    if(companyNature == 1){
                        certificationNatureText = "独立分析师";
                    }else if(companyNature == 2){
                        certificationNatureText = "研究员";
                    }else if(companyNature == 3){
                        certificationNatureText = "普通投资人";
                    }
                }
            }
            tvCertificationDetailsNature.setText(certificationNatureText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
