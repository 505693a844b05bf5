/*
 * Runs a form where a user publishes a merger demand, either as a buyer (type 1, the default) or a
 * seller (type 2), with the type read from the launching intent's "type" extra. Choice rows open a
 * SelectDialog wheel popup, and the target industry comes back from ListedIndustryActivity through
 * onActivityResult. Free-text fields are read only when submit is pressed. Submit checks the
 * required values in a fixed order and toasts the first one that is missing. When all are present,
 * it packs every value into a JSON "params" entry alongside the session id and hands the map to
 * PublishPresenter.saveMerge.
 */
package com.example.gujb_mobile.index.merge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.index.merge.PublishPresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;

import java.util.HashMap;
import java.util.Map;

/**
 * 购买/出售需求
 *  如果type为1，则是购买方需求，type为2,则是出售方需求
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener, IBaseView {
    private LinearLayout llMergerPublishBdhy;           //标的行业
    private TextView tvMergerPublishBdhy;
    private EditText etMergerPublishBddz;               //标的地址
    private LinearLayout llMergerPublishBdlx;           //标的类型
    private TextView tvMergerPublishBdlx;
    private LinearLayout llMergerPublishBdlr;           //标的利润
    private TextView tvMergerPublishBdlr;
    private LinearLayout llMergerPublishDd;             //是否需要对赌
    private TextView tvMergerPublishDd;
    private LinearLayout llMergerPublishGqbl;           //收购股权比例
    private TextView tvMergerPublishNameGqbl;
    private TextView tvMergerPublishGgbl;
    private TextView tvMergerPublishYq;                 //要求
    private EditText etMergerPublishYy;

    private LinearLayout llMergerPublishSf;             //身份
    private TextView tvMergerPublishSf;
    private EditText etMergerPublishHy;                 //所属行业
    private EditText etMergerPublishDq;                 //地区
    private LinearLayout llMergerPublishGyqy;           //是否为国有企业
    private TextView tvMergerPublishGyqy;
    private EditText etMergerPublishZsms;               //自身描述
    private EditText etMergerPublishLxr;                //联系人
    private EditText etMergerPublishLxdh;               //联系电话
    private EditText etMergerPublishYx;                 //邮箱
    private EditText etMergerPublishXqbt;               //需求标题

    private TextView tvMergerPublishTitle1;             //标的介绍

    private Button btnMergerPublishTj;
    private Context mContext;
    private PublishPresenter mPresenter;
    private int type = 1;                               //区分购买方和出售方(1为购买方，2为出售方)

    /**
     * Values sent on submit. Picker fields receive a code from SelectDialog or onActivityResult,
     * and text fields are copied from their EditTexts at submit time. An empty string means not
     * yet chosen, which is what the submit checks test for.
     */
    private String targetIndustry = "";                 //标的行业
    private String targetRegion = "";                   // 标的地区
    private String targetType = "";                     // 标的类型
    private String targetProfit = "";                   // 标的利润
    private String isBeton = "";                        // 是否需要对赌（1:需要，0:不需要）
    private String equityRatio = "";                    // 股权比例
    private String requirement = "";                    // 投资方要求
    private String userIdentity = "";                   // 用户身份
    private String userIndustry = "";                   // 用户所属行业
    private String userRegion = "";                     // 用户地区
    private String userIsSOE = "";                      // 是否国有企业（1：是，0：否）
    private String userDescribe = "";                   // 用户描述
    private String userName = "";                       // 联系人名字
    private String userPhone = "";                      // 联系人电话
    private String userEmail = "";                      // 联系人邮箱
    private String title = "";                          // 需求标题


    /**
     * The left and codes arrays are parallel: SelectDialog shows left[i] in the TextView and
     * stores codes[i]. For example, choosing "股权+资产" (index 2) stores "股权、资产".
     */
    String[] leftBdlx = {"股权","资产","股权+资产"};
    String[] codesBdlx = {"股权","资产","股权、资产"};
    /**
     * Used as both the labels and the codes, so the profit bucket is stored exactly as shown, e.g.
     * "<6".
     */
    String[] codesBdlr = {"<2", "<4","<6","<8","<10"};
    String[] leftBeton = {"需要对赌","无需对赌"};
    /**
     * Paired with leftBeton, so "需要对赌" stores "1" and "无需对赌" stores "0".
     */
    String[] codesBeton = {"1","0"};
    /**
     * Passed as both arrays, so the chosen ratio text such as "50%以上" is sent as is. The same
     * holds for leftIdentity.
     */
    String[] leftRatio = {"100%","50%以上","30%以上","其它"};
    String[] leftIdentity = {"自然人","企业","机构"};
    String[] leftSOE = {"是","否"};
    /**
     * Paired with leftSOE, so "是" stores "1" and "否" stores "0".
     */
    String[] codesSOE = {"1","0"};

    @Override
    protected void onDestroy() {
        // Forwards destruction to the presenter. The null check keeps this from failing if
        // onCreate never assigned it.
        super.onDestroy();
        if (mPresenter != null){
            mPresenter.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_publish);
        setTintColor(Color.WHITE);
        mContext = this;
        // The presenter is created before any view exists, since submit calls it later.
        mPresenter = new PublishPresenter(this,mContext,this);
        // The session id is read here, and read again just before submitting so a value stored
        // after creation is still sent.
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid","");
        Intent intent = getIntent();
        // Must run before findViews, because findViews chooses the labels from type. A missing
        // extra leaves the buyer form (1).
        type = intent.getIntExtra("type",1);
        findViews();
    }

    /**
     * Binds every view, routes all clickable rows and the back and submit buttons to onClick, then
     * relabels the form by type.
     */
    private void findViews() {
        ImageView ivBack = (ImageView) findViewById(R.id.ib_back);
        tvMergerPublishTitle1 = (TextView) findViewById(R.id.tv_merger_publish_title1);
        llMergerPublishBdhy = (LinearLayout) findViewById(R.id.ll_merger_publish_bdhy);
        tvMergerPublishBdhy = (TextView) findViewById(R.id.tv_merger_publish_bdhy);
        etMergerPublishBddz = (EditText) findViewById(R.id.et_merger_publish_bddz);
        llMergerPublishBdlx = (LinearLayout) findViewById(R.id.ll_merger_publish_bdlx);
        tvMergerPublishBdlx = (TextView) findViewById(R.id.tv_merger_publish_bdlx);
        llMergerPublishBdlr = (LinearLayout) findViewById(R.id.ll_merger_publish_bdlr);
        tvMergerPublishBdlr = (TextView) findViewById(R.id.tv_merger_publish_bdlr);
        llMergerPublishDd = (LinearLayout) findViewById(R.id.ll_merger_publish_dd);
        tvMergerPublishDd = (TextView) findViewById(R.id.tv_merger_publish_dd);
        llMergerPublishGqbl = (LinearLayout) findViewById(R.id.ll_merger_publish_gqbl);
        tvMergerPublishNameGqbl = (TextView) findViewById(R.id.tv_merger_publish_name_gqbl);
        tvMergerPublishGgbl = (TextView) findViewById(R.id.tv_merger_publish_ggbl);
        tvMergerPublishYq = (TextView) findViewById(R.id.tv_merger_publish_yq);
        etMergerPublishYy = (EditText) findViewById(R.id.et_merger_publish_yy);
        llMergerPublishSf = (LinearLayout) findViewById(R.id.ll_merger_publish_sf);
        tvMergerPublishSf = (TextView) findViewById(R.id.tv_merger_publish_sf);
        etMergerPublishHy = (EditText) findViewById(R.id.et_merger_publish_hy);
        etMergerPublishDq = (EditText) findViewById(R.id.et_merger_publish_dq);
        llMergerPublishGyqy = (LinearLayout) findViewById(R.id.ll_merger_publish_gyqy);
        tvMergerPublishGyqy = (TextView) findViewById(R.id.tv_merger_publish_gyqy);
        etMergerPublishZsms = (EditText) findViewById(R.id.et_merger_publish_zsms);
        etMergerPublishLxr = (EditText) findViewById(R.id.et_merger_publish_lxr);
        etMergerPublishLxdh = (EditText) findViewById(R.id.et_merger_publish_lxdh);
        etMergerPublishYx = (EditText) findViewById(R.id.et_merger_publish_yx);
        etMergerPublishXqbt = (EditText) findViewById(R.id.et_merger_publish_xqbt);
        btnMergerPublishTj = (Button) findViewById(R.id.btn_merger_publish_tj);
        TextView tvtTitle = (TextView) findViewById(R.id.title);
        btnMergerPublishTj.setOnClickListener(this);
        llMergerPublishBdhy.setOnClickListener(this);
        llMergerPublishBdlx.setOnClickListener(this);
        llMergerPublishBdlr.setOnClickListener(this);
        llMergerPublishDd.setOnClickListener(this);
        llMergerPublishGqbl.setOnClickListener(this);
        llMergerPublishSf.setOnClickListener(this);
        llMergerPublishGyqy.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // The seller form changes the intro header, ratio label, requirement label and hint, and
        // the title. The buyer form keeps the layout's own texts and only sets its title.
        if (type == 2){
            tvMergerPublishTitle1.setText("标的介绍");
            tvMergerPublishNameGqbl.setText("愿意出售股权比例");
            tvMergerPublishYq.setText("对买方要求");
            etMergerPublishYy.setHint("例如：买方公司性质、财务状况等");
            tvtTitle.setText("卖方需求");
        }else{
            tvtTitle.setText("买方需求");
        }
    }

    @Override
    public void onClick(View v) {
        // The intent is only used by the industry branch; the other branches ignore it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ll_merger_publish_bdhy:                   //目标行业
                intent.setClass(this,ListedIndustryActivity.class);
                // The request code 102102 must match the check in onActivityResult, or the chosen
                // industry is never stored.
                startActivityForResult(intent,102102);
                break;
            case R.id.ll_merger_publish_bdlx:                   //标的类型
                // Each tap builds and shows a new SelectDialog; the object is not kept. Its
                // TextView argument decides, in SelectDialog.onClick, which field the picked code
                // goes into.
                new SelectDialog(mContext,leftBdlx,codesBdlx,"请选择标的类型",tvMergerPublishBdlx);
                break;
            case R.id.ll_merger_publish_bdlr:                   //标的利润
                new SelectDialog(mContext,codesBdlr,codesBdlr,"请选择标的利润",tvMergerPublishBdlr);
                break;
            case R.id.ll_merger_publish_dd:                     //对赌
                new SelectDialog(mContext,leftBeton,codesBeton,"请选择是否需要对赌",tvMergerPublishDd);
                break;
            case R.id.ll_merger_publish_gqbl:                   //股权比例
                String message = "";
                if (type == 1){
                    message = "请选择收购股权比例";
                }else {
                    message = "请选择愿意出售股权比例";
                }
                // Only the prompt differs by type; both sides pick from the same ratio list.
                new SelectDialog(mContext,leftRatio, leftRatio,message,tvMergerPublishGgbl);
                break;
            case R.id.ll_merger_publish_sf:                     //身份
                new SelectDialog(mContext,leftIdentity,leftIdentity,"请选择您的身份",tvMergerPublishSf);
                break;
            case R.id.ll_merger_publish_gyqy:                   //是否为国有企业
                new SelectDialog(mContext,leftSOE, codesSOE,"请选择是否为国有企业",tvMergerPublishGyqy);
                break;
            case R.id.btn_merger_publish_tj:                    //提交按钮
                // Required text fields are copied first so the checks below see the current input.
                // A field cleared after an earlier submit is therefore seen as empty again.
                targetRegion = etMergerPublishBddz.getText().toString();
                userIndustry = etMergerPublishHy.getText().toString();
                userRegion = etMergerPublishDq.getText().toString();
                userName = etMergerPublishLxr.getText().toString();
                userPhone = etMergerPublishLxdh.getText().toString();
                title = etMergerPublishXqbt.getText().toString();
                // Only the first missing value is reported, in form order. If both the industry
                // and the type are empty, only "请选择标的行业" appears, and the user must submit again
                // to learn of the next.
                if (TextUtils.isEmpty(targetIndustry)){
                    ToastUtil.show(mContext,"请选择标的行业");
                }else if (TextUtils.isEmpty(targetRegion)){
                    ToastUtil.show(mContext,"请填写标的地区");
                }else if (TextUtils.isEmpty(targetType)){
                    ToastUtil.show(mContext,"请选择标的类型");
                }else if (TextUtils.isEmpty(targetProfit)){
                    ToastUtil.show(mContext,"请选择标的利润");
                }else if (TextUtils.isEmpty(isBeton)){
                    ToastUtil.show(mContext,"请选择是否需要对赌");
                }else if (TextUtils.isEmpty(equityRatio)){
                    // Same check for both sides, but the toast wording follows type, matching the
                    // dialog prompt.
                    if (type == 1){
                        ToastUtil.show(mContext,"请选择收购股权比例");
                    }else {
                        ToastUtil.show(mContext,"请选择愿意出售股权比例");
                    }
                }else if (TextUtils.isEmpty(userIdentity)){
                    ToastUtil.show(mContext,"请选择您的身份");
                }else if (TextUtils.isEmpty(userIndustry)){
                    ToastUtil.show(mContext,"请填写所属行业");
                }else if (TextUtils.isEmpty(userRegion)){
                    ToastUtil.show(mContext,"请填写所在地区");
                }else if (TextUtils.isEmpty(userIsSOE)){
                    ToastUtil.show(mContext,"请选择是否为国有企业");
                }else if (TextUtils.isEmpty(userName)){
                    ToastUtil.show(mContext,"请填写联系人姓名");
                }else if (TextUtils.isEmpty(userPhone)){
                    ToastUtil.show(mContext,"请填写联系人电话");
                }else if (TextUtils.isEmpty(title)){
                    ToastUtil.show(mContext,"请填写需求标题");
                }else {
                    // Requirement, self-description and email are optional. They are read only
                    // after validation passes and are sent even when empty.
                    requirement = etMergerPublishYy.getText().toString();
                    userDescribe = etMergerPublishZsms.getText().toString();
                    userEmail = etMergerPublishYx.getText().toString();
                    Map<String,String> map1 = new HashMap<>();
                    // Re-read so the id sent is whatever is stored at submit time, not the value
                    // from onCreate.
                    jsessionid = sp.getString("jsessionid","");
                    map1.put("jsessionid", jsessionid);
                    // Session id and "ad" go at the top level of the request map, while all form
                    // values travel inside the single JSON string under "params".
                    map1.put("mobileType", "ad");
                    Map map = new HashMap<>();
                    map.put("targetIndustry",targetIndustry);
                    map.put("targetRegion",targetRegion);
                    map.put("targetType",targetType);
                    map.put("targetProfit",targetProfit);
                    map.put("isBeton",isBeton);
                    map.put("equityRatio",equityRatio);
                    map.put("requirement",requirement);
                    map.put("userIdentity",userIdentity);
                    map.put("userIndustry",userIndustry);
                    map.put("userRegion",userRegion);
                    map.put("userIsSOE",userIsSOE);
                    map.put("userDescribe",userDescribe);
                    map.put("userName",userName);
                    map.put("userPhone",userPhone);
                    map.put("userEmail",userEmail);
                    map.put("title",title);
                    // The type is sent as the string "1" or "2".
                    map.put("type", type + "");
                    map1.put("params", Utils.mMapToJson(map));
                    mPresenter.saveMerge(map1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an industry result is handled. Its value replaces targetIndustry and the shown
        // text, so picking again overwrites the earlier choice.
        if (data != null){
            Bundle bundle = data.getExtras();
            if (requestCode == 102102){
                // The chosen industry arrives under the "TARGET_INDUSTRY_TOW" extra key.
                targetIndustry = bundle.getString("TARGET_INDUSTRY_TOW");
                tvMergerPublishBdhy.setText(targetIndustry);
            }
        }
    }

    /**
     * A one-use wheel picker bound to one form TextView. The constructor builds and shows the
     * dialog, and the confirm button writes the chosen code into the matching activity field and
     * the label into the TextView.
     */
    class SelectDialog implements View.OnClickListener{
        private String[] left;
        private String[] codes;
        private WheelView wheelLeft;
        private AlertDialog dialog;
        private TextView textView;

        /**
         * Stores the arrays and the target TextView before initView, because onClick reads them
         * when the user confirms.
         */
        public SelectDialog(Context context, String[] left, String[] codes, String title, TextView textView) {
            this.left = left;
            this.codes = codes;
            this.textView = textView;
            initView(context,left,codes,title);
        }

        private void initView(Context context, String[] left, String[] codes, String title) {
            // show() runs before the window content is replaced, so the dialog is already created.
            // Otherwise the layout the AlertDialog installs when it is created would overwrite the
            // wheel layout set below.
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            WindowManager m = ((Activity) context).getWindowManager();
            final Window dialogWindow = dialog.getWindow();
            // The screen width is applied to both the dialog window and the wheel, so the popup
            // spans the full width of the display.
            int width = m.getDefaultDisplay().getWidth();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = width;
            dialog.getWindow().setAttributes(p);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
            TextView txt_tt = (TextView) dialog.getWindow().findViewById(R.id.alert_confirm);
            LinearLayout linearLayout = (LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);
            // Touching this empty area dismisses the dialog and consumes the touch, acting as a
            // second way to cancel alongside the cancel button.
            View viewEmpty = dialog.getWindow().findViewById(R.id.view_empty);

            //初始化滚轮
            wheelLeft = new WheelView(context);
            // The wheel shows five rows at a time and stops at both ends. It starts on its current
            // item, so confirming without scrolling picks whatever row it starts on.
            wheelLeft.setVisibleItems(5);
            wheelLeft.setCyclic(false);
            wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));

            txt_tt.setText(title);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT;
            linearLayout.addView(wheelLeft, layoutParams);

            Button btnSure = (Button) dialogWindow.findViewById(R.id.alert_sure);
            Button btnCancel = (Button) dialogWindow.findViewById(R.id.alert_cancel);
            // Both buttons route to this object's onClick, so the dialog can act on its own wheel
            // and target.
            btnSure.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            viewEmpty.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dialog.dismiss();
                    return true;
                }
            });
            dialog.setView(linearLayout);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.alert_sure:
                    // The wheel position indexes both arrays, which is why left and codes must be
                    // the same length and in the same order.
                    int indexLeft = wheelLeft.getCurrentItem();
                    String nameLeft = left[indexLeft];
                    String codeLeft = codes[indexLeft];
                    // The target is matched by comparing view ids with the known form TextViews. A
                    // TextView that matches none still gets its label set, but no field is stored.
                    if (textView.getId() == tvMergerPublishSf.getId()){         //在身份选择
                        userIdentity = codeLeft;
                    }else if (textView.getId() == tvMergerPublishBdlx.getId()){ //标的类型
                        targetType = codeLeft;
                    }else if (textView.getId() == tvMergerPublishBdlr.getId()){ //标的利润
                        targetProfit = codeLeft;
                    }else if (textView.getId() == tvMergerPublishDd.getId()){   //是否需要对赌
                        isBeton = codeLeft;
                    }else if (textView.getId() == tvMergerPublishGgbl.getId()){ //收购/出售股权比例
                        equityRatio = codeLeft;
                    }else if (textView.getId() == tvMergerPublishGyqy.getId()){ //是否为国有企业
                        userIsSOE = codeLeft;
                    }
                    // The label is shown to the user while the code stays in the field, so the
                    // text on screen and the value sent can differ, e.g. "需要对赌" is sent as "1".
                    textView.setText(nameLeft);
                    dialog.dismiss();
                    // The dialog is dropped after closing. Each row tap makes a new SelectDialog,
                    // so this instance is not shown again.
                    dialog = null;
                    break;
                case R.id.alert_cancel:
                    // Cancel leaves the stored field and the shown text as they were, so an
                    // earlier choice survives.
                    dialog.dismiss();
                    dialog = null;
                    break;
            }
        }
    }
}
