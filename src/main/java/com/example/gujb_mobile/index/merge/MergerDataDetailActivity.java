/*
 * Shows one merger record, passed in as a map from field keys to values, on a screen with four
 * tabbed sections and a header. onCreate unpacks the map from the launching intent. findViews
 * binds the header, tab and section views and selects the first tab. initData then writes each map
 * value into its TextView. Tapping a tab header calls visibilityFragement, which shows that tab's
 * section and indicator and hides the other three using two index-aligned lists. findViews must
 * run before initData, because initData uses the fields that findViews assigns.
 */
package com.example.gujb_mobile.index.merge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.entity.SerializableMap;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 并购详情
 */
public class MergerDataDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Clickable tab headers, one per section. Each one is handled in onClick by its layout id, not
     * through these fields.
     */
    private LinearLayout llMergerDataDetail1, llMergerDataDetail2, llMergerDataDetail3, llMergerDataDetail4;
    private TextView tvMergerDataDetailName, tvMergerDataDetailType, tvMergerDataDetailMaif; //上市公司   行业  证监会行业
    private TextView tvMergerDataDetailJd, tvMergerDataDetailTime; //当前进度  更新日期
    /**
     * Indicator views under the tab headers. Only the indicator of the selected tab is VISIBLE,
     * and the rest are GONE.
     */
    private View viewMergerDataDetail1, viewMergerDataDetail2, viewMergerDataDetail3, viewMergerDataDetail4; //标签状态
    private TextView tvSegmentaDetailQsfx;

    /** 交易概述 */
    private LinearLayout layoutMergerDataDetail1;
    /**
     * Views for the first section. The numeric suffix matches the layout id
     * tv_merger_data_detail1_N that findViewsDetail1 binds to it.
     */
    private TextView tvMergerDataDetail11, tvMergerDataDetail12, tvMergerDataDetail13, tvMergerDataDetail14,
            tvMergerDataDetail15, tvMergerDataDetail16;
    private TextView tvMergerDataDetail19, tvMergerDataDetail110, tvMergerDataDetail111;
    /** 股份受让方 */
    private LinearLayout layoutMergerDataDetail2;
    /**
     * Views for the second section. Their suffixes follow the ids tv_merger_data_detail2_N bound
     * in findViewsDetail2.
     */
    private TextView tvMergerDataDetail21, tvMergerDataDetail23, tvMergerDataDetail24;
    /**  股份受让方的实际控制人 */
    private LinearLayout layoutMergerDataDetail3;
    /**
     * Views for the third section, bound in findViewsDetail3 and filled in initData.
     */
    private TextView tvMergerDataDetail31, tvMergerDataDetail32, tvMergerDataDetail33, tvMergerDataDetail34,
            tvMergerDataDetail35, tvMergerDataDetail36, tvMergerDataDetail37;
    /** 本次交易股权转让方情况 */
    private LinearLayout layoutMergerDataDetail4;
    /**
     * Views for the fourth section, bound in findViewsDetail4 and filled in initData.
     */
    private TextView tvMergerDataDetail41, tvMergerDataDetail42, tvMergerDataDetail43, tvMergerDataDetail44,
            tvMergerDataDetail45, tvMergerDataDetail46, tvMergerDataDetail47, tvMergerDataDetail48,
            tvMergerDataDetail49, tvMergerDataDetail410, tvMergerDataDetail411;

    /** tag options */
    private List<LinearLayout> mLinearLayoutList = new ArrayList<LinearLayout>();
    /**
     * This list is paired by index with mLinearLayoutList, so entry i here is the indicator for
     * section i. visibilityFragement walks both lists with one index, so the two lists must keep
     * the same size and order.
     */
    private List<View> mViewList = new ArrayList<View>();

    /** 数据 */
    private Map<String, Object> data = new HashMap<String, Object>();



    /** Activity **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class sets up the activity before the layout is inflated.
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call. Otherwise every lookup in
        // findViews returns null.
        setContentView(R.layout.activity_merge_data_detail);
        // Calls the BaseActivity helper with white as its argument.
        setTintColor(Color.WHITE);

        Intent intent = getIntent();
        // The caller must put a SerializableMap under the key "serializableMap". Its object map
        // becomes the data source for every field shown on this screen.
        SerializableMap map = (SerializableMap) intent.getSerializableExtra("serializableMap");
        data = map.getObjectMap();
        // This call must run before initData, because initData writes into the views that
        // findViews assigns.
        findViews();
        initData();

    }



    /** Method **/

    /**
     * 初始化界面
     */
    private void initData() {
        // Each line in this method follows one pattern. The map value is turned into a string by
        // concatenating it with "". If that string is empty, "---" is shown; otherwise the string
        // is shown as is.
        tvMergerDataDetailName.setText(TextUtils.isEmpty(data.get("H_COMNAME") + "") ? "---" : data.get("H_COMNAME") + ""); //集团简称
        // For an empty industry, the view is made INVISIBLE rather than GONE. It keeps its space
        // in the header, so the neighbouring header views do not shift.
        if (TextUtils.isEmpty(data.get("OBJINDUSTRY") + "")) {
            tvMergerDataDetailType.setVisibility(View.INVISIBLE);
        } else {
            // This branch runs only when the industry text is non-empty, so the ternary here
            // always takes the value side.
            tvMergerDataDetailType.setText(TextUtils.isEmpty(data.get("OBJINDUSTRY") + "") ? "---" : data.get
                    ("OBJINDUSTRY") + ""); //行业
            tvMergerDataDetailType.setVisibility(View.VISIBLE);
        }
        // The same MFNAME value also appears in the third section.
        tvMergerDataDetailMaif.setText(TextUtils.isEmpty(data.get("MFNAME") + "") ? "---" : data.get("MFNAME") + ""); //证监会行业
        tvMergerDataDetailJd.setText(TextUtils.isEmpty(data.get("PROGRESS") + "") ? "---" : data.get("PROGRESS") + ""); //当前进度
        tvMergerDataDetailTime.setText(TextUtils.isEmpty(data.get("UPDATEDATE") + "") ? "---" : data.get("UPDATEDATE") + "");//更新日期

        //交易概述
        tvMergerDataDetail11.setText(TextUtils.isEmpty(data.get("NOTICEDATE") + "") ? "---" : data.get("NOTICEDATE") + ""); //收购公告日
        // DEALAMOUNT is formatted with Utils.numberWithDouble and a two-decimal pattern string.
        // Here toString is called on the value directly, not concatenated with "".
        String value = Utils.numberWithDouble(data.get("DEALAMOUNT").toString(), "######0.00");
        // The code treats the formatter's result "--" as a missing amount and shows "---". Any
        // other result gets the unit 万元 appended, for example "1234.50" becomes "1234.50万元".
        tvMergerDataDetail12.setText("--".equals(value) ? "---" : value + "万元"); //交易金额：单位：万元
        tvMergerDataDetail13.setText(TextUtils.isEmpty(data.get("CURRENCY") + "") ? "---" : data.get("CURRENCY") + ""); //币种
        tvMergerDataDetail14.setText(TextUtils.isEmpty(data.get("METHODPAY") + "") ? "---" : data.get("METHODPAY") + ""); //支付方式
        tvMergerDataDetail15.setText(TextUtils.isEmpty(data.get("TRADEDATE") + "") ? "---" : data.get("TRADEDATE") + ""); //交易日期
        tvMergerDataDetail16.setText(TextUtils.isEmpty(data.get("ISRATEDTRADE") + "") ? "---" : data.get("ISRATEDTRADE")
                + ""); //是否为关联交易
        tvMergerDataDetail19.setText(TextUtils.isEmpty(data.get("DESCRIPTION") + "") ? "---" : data.get("DESCRIPTION")
                + ""); //重大事项简述
        tvMergerDataDetail110.setText(TextUtils.isEmpty(data.get("AFTERSHARECASE") + "") ? "---" : data.get
                ("AFTERSHARECASE") + ""); //交易完成后股权情况
        tvMergerDataDetail111.setText(TextUtils.isEmpty(data.get("PRICEBASIS") + "") ? "---" : data.get("PRICEBASIS") +
                ""); //定价依据

        //股份受让方
        tvMergerDataDetail21.setText(TextUtils.isEmpty(data.get("H_COMNAME") + "") ? "---" : data.get("H_COMNAME") +
                ""); //上市公司简称
        // This uses the same OBJINDUSTRY key as the header. The header hides an empty value, but
        // this view shows "---" for it.
        tvMergerDataDetail23.setText(TextUtils.isEmpty(data.get("OBJINDUSTRY") + "") ? "---" : data.get("OBJINDUSTRY") +
                ""); //所属行业
        tvMergerDataDetail24.setText(TextUtils.isEmpty(data.get("OBJTYPE") + "") ? "---" : data.get("OBJTYPE") + ""); //公司类型

        //股份受让方的实际控制人
        tvMergerDataDetail31.setText(TextUtils.isEmpty(data.get("MFNAME") + "") ? "---" : data.get("MFNAME") + ""); //证监会行业
        // The code and name of the industry come from separate keys, MFCODE and MFNAME, so either
        // one can be shown as "---" on its own.
        tvMergerDataDetail32.setText(TextUtils.isEmpty(data.get("MFCODE") + "") ? "---" : data.get("MFCODE") + ""); //证监会行业代码
        tvMergerDataDetail33.setText(TextUtils.isEmpty(data.get("ACCEPTPERENATURE") + "") ? "---" : data.get
                ("ACCEPTPERENATURE") + ""); //实际控制人性质
        // The SF_ and SB_ prefixed keys hold the acquiring side's figures. The shares and
        // percentages are shown without any unit suffix.
        tvMergerDataDetail34.setText(TextUtils.isEmpty(data.get("SF_GOMNAMENUM") + "") ? "---" : data.get
                ("SF_GOMNAMENUM") + ""); //股份受让方情况 持股数量(万股)
        tvMergerDataDetail35.setText(TextUtils.isEmpty(data.get("SB_GOMNAMENUM") + "") ? "---" : data.get
                ("SB_GOMNAMENUM") + ""); //受让后持股数量(万股)
        tvMergerDataDetail36.setText(TextUtils.isEmpty(data.get("SF_GOMNAMEPOR") + "") ? "---" : data.get
                ("SF_GOMNAMEPOR") + ""); //股份受让方情况 持股比例(%)
        tvMergerDataDetail37.setText(TextUtils.isEmpty(data.get("ACCEPTRATIO") + "") ? "---" : data.get("ACCEPTRATIO") +
                ""); //受让比例(%)

        //本次交易股权转让方情况
        tvMergerDataDetail41.setText(TextUtils.isEmpty(data.get("G_GOMNAME") + "") ? "---" : data.get("G_GOMNAME") +
                ""); //转让方简称
        tvMergerDataDetail42.setText(TextUtils.isEmpty(data.get("TRCOMPANYCODE") + "") ? "---" : data.get
                ("TRCOMPANYCODE") + ""); //转让方代码
        tvMergerDataDetail43.setText(TextUtils.isEmpty(data.get("TRANSFERPRICE") + "") ? "---" : data.get
                ("TRANSFERPRICE") + ""); //转让价格（元/股 或其他）
        tvMergerDataDetail44.setText(TextUtils.isEmpty(data.get("TRANSFERCURRENCY") + "") ? "---" : data.get
                ("TRANSFERCURRENCY") + ""); //币种
        // This is the only section field that gets a unit appended. A value of 500 is shown as
        // "500万股", and an empty value is shown as "---" with no unit.
        tvMergerDataDetail45.setText(TextUtils.isEmpty(data.get("TRANSFERNUMBER") + "") ? "---" : data.get
                ("TRANSFERNUMBER") + "万股"); //转让数量（万股）
        // The GF_ and GB_ prefixed keys hold the transferring side's figures. As in the third
        // section, they are shown raw.
        tvMergerDataDetail46.setText(TextUtils.isEmpty(data.get("GF_GOMNAMENUM") + "") ? "---" : data.get
                ("GF_GOMNAMENUM") + ""); //股份转让方情况 持股数量(万股)
        tvMergerDataDetail47.setText(TextUtils.isEmpty(data.get("GF_GOMNAMEPOR") + "") ? "---" : data.get
                ("GF_GOMNAMEPOR") + ""); //股份转让方情况 持股比例(%)
        tvMergerDataDetail48.setText(TextUtils.isEmpty(data.get("GB_GOMNAMENUM") + "") ? "---" : data.get
                ("GB_GOMNAMENUM") + ""); //转让后持股数量（万股）
        tvMergerDataDetail49.setText(TextUtils.isEmpty(data.get("GB_GOMNAMEPOR") + "") ? "---" : data.get
                ("GB_GOMNAMEPOR") + ""); //转让后持股比例（%）
        tvMergerDataDetail410.setText(TextUtils.isEmpty(data.get("TRANSFERMETHOD") + "") ? "---" : data.get
                ("TRANSFERMETHOD") + ""); //转让方式
        tvMergerDataDetail411.setText(TextUtils.isEmpty(data.get("TRANSFERRATIO") + "") ? "---" : data.get
                ("TRANSFERRATIO") + ""); //转让比例

    }

    /**
     * 交易概述
     */
    private void findViewsDetail1() {
        // Each id must exist in activity_merge_data_detail. findViewById returns null for an id
        // missing from the inflated layout, and initData would then fail on setText.
        tvMergerDataDetail11 = (TextView) findViewById(R.id.tv_merger_data_detail1_1); //收购公告日
        tvMergerDataDetail12 = (TextView) findViewById(R.id.tv_merger_data_detail1_2); //交易金额：单位：万元
        tvMergerDataDetail13 = (TextView) findViewById(R.id.tv_merger_data_detail1_3); //币种
        tvMergerDataDetail14 = (TextView) findViewById(R.id.tv_merger_data_detail1_4); //支付方式
        tvMergerDataDetail15 = (TextView) findViewById(R.id.tv_merger_data_detail1_5); //交易日期
        tvMergerDataDetail16 = (TextView) findViewById(R.id.tv_merger_data_detail1_6); //是否为关联交易
        tvMergerDataDetail19 = (TextView) findViewById(R.id.tv_merger_data_detail1_9); //重大事项简述
        tvMergerDataDetail110 = (TextView) findViewById(R.id.tv_merger_data_detail1_10); //交易完成后股权情况
        tvMergerDataDetail111 = (TextView) findViewById(R.id.tv_merger_data_detail1_11); //定价依据
    }

    /**
     * 本次交易股权转让方情况
     */
    private void findViewsDetail4() {
        // merger_data_detail4
        tvMergerDataDetail41 = (TextView) findViewById(R.id.tv_merger_data_detail4_1); //转让方简称
        // The fourth-section bindings are laid out in the same order as their suffix numbers.
        // Because of that, id N maps to field 4N, with 10 and 11 written out in full.
        tvMergerDataDetail42 = (TextView) findViewById(R.id.tv_merger_data_detail4_2); //转让方代码
        tvMergerDataDetail43 = (TextView) findViewById(R.id.tv_merger_data_detail4_3); //转让价格（元/股 或其他）
        tvMergerDataDetail44 = (TextView) findViewById(R.id.tv_merger_data_detail4_4); //币种
        tvMergerDataDetail45 = (TextView) findViewById(R.id.tv_merger_data_detail4_5); //转让数量（万股）
        tvMergerDataDetail46 = (TextView) findViewById(R.id.tv_merger_data_detail4_6); //股份转让方情况 持股数量(万股)
        tvMergerDataDetail47 = (TextView) findViewById(R.id.tv_merger_data_detail4_7); //股份转让方情况 持股比例(%)
        tvMergerDataDetail48 = (TextView) findViewById(R.id.tv_merger_data_detail4_8); //转让后持股数量（万股）
        tvMergerDataDetail49 = (TextView) findViewById(R.id.tv_merger_data_detail4_9); //转让后持股比例（%）
        tvMergerDataDetail410 = (TextView) findViewById(R.id.tv_merger_data_detail4_10); //转让方式
        tvMergerDataDetail411 = (TextView) findViewById(R.id.tv_merger_data_detail4_11); //转让比例
    }

    /**
     * 股份受让方的实际控制人
     */
    private void findViewsDetail3() {
        // merger_data_detail3
        tvMergerDataDetail31 = (TextView) findViewById(R.id.tv_merger_data_detail3_1); //证监会行业
        // These bindings pair each id tv_merger_data_detail3_N with the field of the same suffix.
        tvMergerDataDetail32 = (TextView) findViewById(R.id.tv_merger_data_detail3_2); //证监会行业代码
        tvMergerDataDetail33 = (TextView) findViewById(R.id.tv_merger_data_detail3_3); //实际控制人性质
        tvMergerDataDetail34 = (TextView) findViewById(R.id.tv_merger_data_detail3_4); //股份受让方情况 持股数量(万股)
        tvMergerDataDetail35 = (TextView) findViewById(R.id.tv_merger_data_detail3_5); //受让后持股数量(万股)
        tvMergerDataDetail36 = (TextView) findViewById(R.id.tv_merger_data_detail3_6); //股份受让方情况 持股比例(%)
        tvMergerDataDetail37 = (TextView) findViewById(R.id.tv_merger_data_detail3_7); //受让比例(%)
    }

    /**
     * 股份受让方
     */
    private void findViewsDetail2() {
        // Only suffixes 1, 3 and 4 are bound, matching the three second-section fields that
        // initData fills.
        tvMergerDataDetail21 = (TextView) findViewById(R.id.tv_merger_data_detail2_1); //上市公司简称
        tvMergerDataDetail23 = (TextView) findViewById(R.id.tv_merger_data_detail2_3); //所属行业
        tvMergerDataDetail24 = (TextView) findViewById(R.id.tv_merger_data_detail2_4); //公司类型
    }

    /**
     * 加载界面
     */
    private void findViews() {
        // The back button is kept as a local variable, because it is used only to register the
        // click listener.
        ImageView ibBack = (ImageView) findViewById(R.id.ib_back);
        tvMergerDataDetailName = (TextView) findViewById(R.id.tv_merger_data_detail_name);
        tvMergerDataDetailType = (TextView) findViewById(R.id.tv_merger_data_detail_type);
        tvMergerDataDetailMaif = (TextView) findViewById(R.id.tv_merger_data_detail_maif);
        tvMergerDataDetailJd = (TextView) findViewById(R.id.tv_merger_data_detail_jd);
        tvMergerDataDetailTime = (TextView) findViewById(R.id.tv_merger_data_detail_time);
        // Each tab header is bound next to its indicator view. This keeps the pairs that onClick
        // passes to visibilityFragement easy to match up.
        llMergerDataDetail1 = (LinearLayout) findViewById(R.id.ll_merger_data_detail_1);
        viewMergerDataDetail1 = findViewById(R.id.view_merger_data_detail_1);
        llMergerDataDetail2 = (LinearLayout) findViewById(R.id.ll_merger_data_detail_2);
        viewMergerDataDetail2 = findViewById(R.id.view_merger_data_detail_2);
        llMergerDataDetail3 = (LinearLayout) findViewById(R.id.ll_merger_data_detail_3);
        viewMergerDataDetail3 = findViewById(R.id.view_merger_data_detail_3);
        llMergerDataDetail4 = (LinearLayout) findViewById(R.id.ll_merger_data_detail_4);
        tvSegmentaDetailQsfx = (TextView) findViewById(R.id.tv_segmenta_detail_qsfx);
        viewMergerDataDetail4 = findViewById(R.id.view_merger_data_detail_4);
        layoutMergerDataDetail1 = (LinearLayout) findViewById(R.id.layout_merger_data_detail_1);
        layoutMergerDataDetail2 = (LinearLayout) findViewById(R.id.layout_merger_data_detail_2);
        layoutMergerDataDetail3 = (LinearLayout) findViewById(R.id.layout_merger_data_detail_3);
        layoutMergerDataDetail4 = (LinearLayout) findViewById(R.id.layout_merger_data_detail_4);

        // All four tab headers and the back button share this activity as their listener. onClick
        // tells them apart by view id.
        llMergerDataDetail1.setOnClickListener(this);
        llMergerDataDetail2.setOnClickListener(this);
        llMergerDataDetail3.setOnClickListener(this);
        llMergerDataDetail4.setOnClickListener(this);
        ibBack.setOnClickListener(this);

        // The order of the adds defines the index pairing with mViewList. Section 1 is added
        // first, so it pairs with indicator 1 at index 0.
        mLinearLayoutList.add(layoutMergerDataDetail1);
        mLinearLayoutList.add(layoutMergerDataDetail2);
        mLinearLayoutList.add(layoutMergerDataDetail3);
        mLinearLayoutList.add(layoutMergerDataDetail4);

        mViewList.add(viewMergerDataDetail1);
        mViewList.add(viewMergerDataDetail2);
        mViewList.add(viewMergerDataDetail3);
        // Both lists must be filled before the first-tab selection further down. With empty lists,
        // visibilityFragement would loop zero times and leave the initial visibility from the
        // layout unchanged.
        mViewList.add(viewMergerDataDetail4);

        /** 交易概述 */
        findViewsDetail1();
        /** 股份受让方 */
        findViewsDetail2();
        /** 股份受让方的实际控制人 */
        findViewsDetail3();
        /** 本次交易股权转让方情况 */
        findViewsDetail4();

        //设置标题按钮默认选中状态
        visibilityFragement(R.id.layout_merger_data_detail_1, R.id.view_merger_data_detail_1);

    }

    /**
     * Dispatches clicks by view id. The back button closes the screen, and each tab header selects
     * its own section.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // finish ends this activity, which returns the user to the screen that launched
                // it.
                finish();
                break;
            // Each tab case passes a matching pair of section id and indicator id.
            case R.id.ll_merger_data_detail_1:
                visibilityFragement(R.id.layout_merger_data_detail_1, R.id.view_merger_data_detail_1);
                break;
            case R.id.ll_merger_data_detail_2:
                visibilityFragement(R.id.layout_merger_data_detail_2, R.id.view_merger_data_detail_2);
                break;
            case R.id.ll_merger_data_detail_3:
                visibilityFragement(R.id.layout_merger_data_detail_3, R.id.view_merger_data_detail_3);
                break;
            case R.id.ll_merger_data_detail_4:
                visibilityFragement(R.id.layout_merger_data_detail_4, R.id.view_merger_data_detail_4);
                break;
            // Clicks from any other view with this listener are ignored.
            default:
                break;
        }
    }


    /**
     * 显示该显示的，隐藏该隐藏的。因为tag的布局和view是一一对应的，所以在这里直接校验id就好了
     * @param llid
     * @param viewid
     */
    private void visibilityFragement(int llid, int viewid) {
        // Checks each index in turn, and only the entry whose id equals the given id stays
        // VISIBLE. For example, after clicking the third tab, layout_merger_data_detail_3 at index
        // 2 is shown and indices 0, 1 and 3 become GONE. If no id matches, every entry is hidden.
        // mViewList is indexed with the same i, so it must be at least as long as
        // mLinearLayoutList.
        for (int i = 0; i < mLinearLayoutList.size(); i++) {
            if (mLinearLayoutList.get(i).getId() == llid) {
                mLinearLayoutList.get(i).setVisibility(View.VISIBLE);
            } else {
                // GONE removes the unselected sections from the layout, so the selected section
                // takes all of the space.
                mLinearLayoutList.get(i).setVisibility(View.GONE);
            }
            // The indicator is matched separately by its own id. A caller that passes a section id
            // from one tab and an indicator id from another will show both of them.
            if (mViewList.get(i).getId() == viewid) {
                mViewList.get(i).setVisibility(View.VISIBLE);
            } else {
                mViewList.get(i).setVisibility(View.GONE);
            }
        }
    }
}
