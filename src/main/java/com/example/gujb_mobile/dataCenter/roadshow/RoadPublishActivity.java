/*
 * Collects a roadshow announcement form (type, title, start and end time, participant groups, fee
 * choice, agreement consent), checks it field by field, and hands the fields as a string map to
 * RoadPublishPresenter.addRoadShow. onCreate reads the intent extras and builds the presenter
 * before findViews wires every widget to this activity, which is the click, checkbox and
 * radio-group listener at once. The fields type, mStartTime, mEndTime, is_charge and mSparseArray
 * are filled by the type popup, the time dialogs, the fee group and the checkbox callbacks, and
 * are read when the submit button is pressed. The end-time dialog needs a start time first, and
 * picking a new start clears the end.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.presenter.dataCenter.road.RoadPublishPresenter;
import com.example.util.DateUtils;
import com.example.util.ToastUtil;
import com.example.util.view.SelectWindowView;
import com.example.view.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RoadPublishActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, RoadPublishPresenter.IRoadPublishView {

    private EditText etRoadPublishTitle;

    /**
     * cbRoadPublish01 is the select-all box; 02 to 09 are the individual participant boxes
     * collected in mCheckBoxList.
     */
    private CheckBox cbRoadPublish01;
    private CheckBox cbRoadPublish02;
    private CheckBox cbRoadPublish03;
    private CheckBox cbRoadPublish04;
    private CheckBox cbRoadPublish05;
    private CheckBox cbRoadPublish06;
    private CheckBox cbRoadPublish07;
    private CheckBox cbRoadPublish08;
    private CheckBox cbRoadPublish09;

    private RadioGroup rgRoadPublishPay;
    private RadioButton rbRoadPublishYes;
    private EditText etRoadPublishYes;
    private RadioButton rbRoadPublishNo;
    private Button btnRoadPublishSubmit;
    private CheckBox cbRoadPublishPact;
    private TextView tvRoadPublishPact;

    private CardView mCvRoadPublishSubmit;
    private Context mContext;

    private RoadPublishPresenter mPresenter;
    private TextView mTv_road_publish_end_time;
    private TextView tvRoadPublishType;
    private TextView tvRoadPublishTime;
    private CustomDatePicker timePicker;
    /**
     * Empty means no time picked yet; both are set by the picker callback in selectTime, and
     * mEndTime is cleared whenever a new start is picked.
     */
    private String mStartTime = "";
    private String mEndTime = "";
    /**
     * The eight child participant boxes; its size is the count a full selection must reach for the
     * select-all box to turn on.
     */
    private List<CheckBox> mCheckBoxList = new ArrayList<>();
    /**
     * Selected participants keyed by checkbox view id with the box's tag as value; iteration
     * follows ascending id, which fixes the order of the submitted participant string.
     */
    private SparseArray mSparseArray = new SparseArray();
    /**
     * Submit card colour while the agreement box is unchecked; mColorSumit is used once it is
     * checked.
     */
    private int mColorUnSumit = 0xff8f949a;
    private int mColorSumit = 0xffcc9933;
    /**
     * Re-entrancy guards for the select-all logic: isChangeParent is true while the select-all box
     * pushes its state to the children, isChangeChild while a child callback updates the
     * select-all box.
     */
    boolean isChangeParent, isChangeChild = false;
    /**
     * Type code chosen in the popup; empty until a choice is made, which blocks submission.
     */
    private String type = "";
    private String typeResult = "";
    private String codeResult = "";
    /**
     * 1 means charged, 0 free; starts at 1, so the amount is required until the fee group reports
     * another choice.
     */
    private int is_charge = 1;
    /**
     * Parallel arrays passed together to the type popup: the name at index i goes with the code at
     * the same index.
     */
    String[] typeNames = {"定增发行", "科创板发行", "债券发行", "基金产品募集路演"};
    String[] typeCodes = {"1", "2", "3", "4"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_publish);
        mContext = RoadPublishActivity.this;
        // sp must be set here because the submit path reads the session id from it.
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        mPresenter = new RoadPublishPresenter(this, mContext, this);
        // Both extras are used later: typeResult in the agreement label and its toast, codeResult
        // in the agreement page URL.
        typeResult = getIntent().getStringExtra("typeResult");
        codeResult = getIntent().getStringExtra("codeResult");
        initView();
    }

    private void initView() {
        findViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources when the screen goes away.
        if (mPresenter != null)
            mPresenter.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_road_publish_submit:
                String title = etRoadPublishTitle.getText().toString();
                String pay = etRoadPublishYes.getText().toString();
                // Checks run in this order and only the first failing one shows a toast; nothing
                // is sent until all of them pass.
                if (TextUtils.isEmpty(type)) {
                    ToastUtil.show(mContext, "请选择类型");
                } else if (TextUtils.isEmpty(title)) {
                    ToastUtil.show(mContext, "请输入标题");
                } else if (TextUtils.isEmpty(mStartTime)) {
                    ToastUtil.show(mContext, "请选择开始时间");
                } else if (TextUtils.isEmpty(mEndTime)) {
                    ToastUtil.show(mContext, "请选择结束时间");
                } else if (mSparseArray.size() < 1) {
                    ToastUtil.show(mContext, "请选择参与人");
                } else if (is_charge == 1 && pay.isEmpty()) { //1==收费
                    ToastUtil.show(mContext, "请输入金额");
                } else if (!cbRoadPublishPact.isChecked()) {
                    ToastUtil.show(mContext, "请先阅读并同意《" + typeResult + "与示例平台合作协议》");
                } else {
                    // Joins the selected tags with '|' and no trailing separator, in ascending
                    // view-id order, e.g. boxes tagged 1.1, 2.1 and Y in that id order give
                    // "1.1|2.1|Y".
                    StringBuffer sb = new StringBuffer("");
                    for (int i = 0; i < mSparseArray.size(); i++) {
                        if (i == mSparseArray.size() - 1) {
                            sb.append(mSparseArray.valueAt(i));
                        } else {
                            sb.append(mSparseArray.valueAt(i)).append("|");
                        }
                    }
                    // The session id is read fresh at submit time; an absent key gives an empty
                    // string.
                    jsessionid = sp.getString("jsessionid", "");
                    Map<String, String> map = new HashMap<>();
                    map.put("mobileType", "ad");
                    map.put("title", title);
                    // A free roadshow sends pay as "0" whatever is typed in the amount box.
                    map.put("pay", "" + (is_charge == 0 ? 0 : pay));
                    map.put("jsessionid", jsessionid);
                    map.put("type", type);
                    map.put("star_time", mStartTime);
                    map.put("end_time", mEndTime);
                    map.put("is_charge", "" + is_charge);
                    map.put("participants", sb.toString());

                    mPresenter.addRoadShow(map);
                }
                break;
            case R.id.tv_road_publish_type:
                // Window type 1 is matched in MySelectWindowView.getSelctData to route the choice
                // into type.
                new MySelectWindowView(mContext, typeNames, typeCodes, "请选择类型", 1);
                break;
            case R.id.tv_road_publish_time:
                // The boolean tells selectTime which bound to use and which field to update.
                selectTime(tvRoadPublishTime, true);
                break;
            case R.id.tv_road_publish_end_time:
                selectTime(mTv_road_publish_end_time, false);
                break;
            // Tapping a row flips its checkbox, which then runs the checkbox callback just as a
            // direct tap would.
            case R.id.ll_road_publish_01:
                cbRoadPublish01.setChecked(!cbRoadPublish01.isChecked());
                break;
            case R.id.ll_road_publish_02:
                cbRoadPublish02.setChecked(!cbRoadPublish02.isChecked());
                break;
            case R.id.ll_road_publish_03:
                cbRoadPublish03.setChecked(!cbRoadPublish03.isChecked());
                break;
            case R.id.ll_road_publish_04:
                cbRoadPublish04.setChecked(!cbRoadPublish04.isChecked());
                break;
            case R.id.ll_road_publish_05:
                cbRoadPublish05.setChecked(!cbRoadPublish05.isChecked());
                break;
            case R.id.ll_road_publish_06:
                cbRoadPublish06.setChecked(!cbRoadPublish06.isChecked());
                break;
            case R.id.ll_road_publish_07:
                cbRoadPublish07.setChecked(!cbRoadPublish07.isChecked());
                break;
            case R.id.ll_road_publish_08:
                cbRoadPublish08.setChecked(!cbRoadPublish08.isChecked());
                break;
            case R.id.ll_road_publish_09:
                cbRoadPublish09.setChecked(!cbRoadPublish09.isChecked());
                break;
            case R.id.tv_road_publish_pact:
                Intent intent = new Intent(mContext, PlateWebviewActivity.class);
                // The agreement page is chosen by the codeResult extra appended as a query
                // parameter.
                intent.putExtra("url", "https://www.roadshow-portal.example/roadShow/xy.html?type=" + codeResult);
                intent.putExtra("type", "");
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.ib_dongmq_fatie_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // A cleared group gives id -1, findViewById returns null and indexOfChild returns -1, so
        // that case counts as free.
        View rb = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        int index = radioGroup.indexOfChild(rb);
        if (radioGroup.getId() == R.id.rg_road_publish_pay) {
            // The first child of the group means charged; any other position means free.
            is_charge = index == 0 ? 1 : 0;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (compoundButton.getId() == R.id.cb_road_publish_pact) {
            // The card colour only signals consent; the submit path checks the box itself.
            if (compoundButton.isChecked())
                mCvRoadPublishSubmit.setCardBackgroundColor(mColorSumit);
            else
                mCvRoadPublishSubmit.setCardBackgroundColor(mColorUnSumit);
        } else if (compoundButton.getId() == R.id.cb_road_publish_01) {
            // Marks the children as driven from here so their callbacks don't uncheck this box
            // midway through the loop.
            isChangeParent = true;
            // When a child callback caused this change, the loop is skipped so that unchecking one
            // child doesn't clear the others.
            if (!isChangeChild) {
                for (int i = 0; i < mCheckBoxList.size(); i++) {
                    // setChecked fires a child's callback only when its state actually changes, so
                    // boxes already in the target state are left alone.
                    mCheckBoxList.get(i).setChecked(cbRoadPublish01.isChecked());
                    if (i == mCheckBoxList.size() - 1)
                        isChangeParent = false;
                }
            }
            isChangeChild = false;
        } else {
            // Example: with all eight selected, unchecking one leaves seven entries, so the
            // select-all box is unchecked, and isChangeChild stops that from clearing the other
            // seven.
            isChangeChild = true;
            if (compoundButton.isChecked()) {
                mSparseArray.put(compoundButton.getId(), compoundButton.getTag());
            } else {
                mSparseArray.remove(compoundButton.getId());
            }
            // When the eighth child becomes checked the select-all box is turned on; if it already
            // is, no callback fires. Otherwise it is turned off, unless the select-all loop is the
            // one changing the children.
            if (mSparseArray.size() == mCheckBoxList.size()) {
                cbRoadPublish01.setChecked(true);
                // Cleared here because the select-all loop may still be running; that loop also
                // resets it on its last child.
                isChangeParent = false;
            } else if (!isChangeParent)
                cbRoadPublish01.setChecked(false);
            isChangeChild = false;
        }
    }

    private void findViews() {
        ImageButton mIbDongmqFatieBack = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        TextView mTitle = (TextView) findViewById(R.id.title);
        TextView mAction = (TextView) findViewById(R.id.action);

        mTitle.setText("路演介绍");
        mAction.setVisibility(View.GONE);
        mIbDongmqFatieBack.setOnClickListener(this);
        mTv_road_publish_end_time = (TextView) findViewById(R.id.tv_road_publish_end_time);

        tvRoadPublishType = (TextView) findViewById(R.id.tv_road_publish_type);
        etRoadPublishTitle = (EditText) findViewById(R.id.et_road_publish_title);
        tvRoadPublishTime = (TextView) findViewById(R.id.tv_road_publish_time);
        LinearLayout llRoadPublish01 = (LinearLayout) findViewById(R.id.ll_road_publish_01);
        LinearLayout llRoadPublish02 = (LinearLayout) findViewById(R.id.ll_road_publish_02);
        LinearLayout llRoadPublish03 = (LinearLayout) findViewById(R.id.ll_road_publish_03);
        LinearLayout llRoadPublish04 = (LinearLayout) findViewById(R.id.ll_road_publish_04);
        LinearLayout llRoadPublish05 = (LinearLayout) findViewById(R.id.ll_road_publish_05);
        LinearLayout llRoadPublish06 = (LinearLayout) findViewById(R.id.ll_road_publish_06);
        LinearLayout llRoadPublish07 = (LinearLayout) findViewById(R.id.ll_road_publish_07);
        LinearLayout llRoadPublish08 = (LinearLayout) findViewById(R.id.ll_road_publish_08);
        LinearLayout llRoadPublish09 = (LinearLayout) findViewById(R.id.ll_road_publish_09);

        cbRoadPublish01 = (CheckBox) findViewById(R.id.cb_road_publish_01);
        cbRoadPublish02 = (CheckBox) findViewById(R.id.cb_road_publish_02);
        cbRoadPublish03 = (CheckBox) findViewById(R.id.cb_road_publish_03);
        cbRoadPublish04 = (CheckBox) findViewById(R.id.cb_road_publish_04);
        cbRoadPublish05 = (CheckBox) findViewById(R.id.cb_road_publish_05);
        cbRoadPublish06 = (CheckBox) findViewById(R.id.cb_road_publish_06);
        cbRoadPublish07 = (CheckBox) findViewById(R.id.cb_road_publish_07);
        cbRoadPublish08 = (CheckBox) findViewById(R.id.cb_road_publish_08);
        cbRoadPublish09 = (CheckBox) findViewById(R.id.cb_road_publish_09);

        // The tags are the participant codes sent to the server and must be set before the seeding
        // loop below reads them.
        cbRoadPublish02.setTag("1.1");
        cbRoadPublish03.setTag("1.2");
        cbRoadPublish04.setTag("2.1");
        cbRoadPublish05.setTag("3.1");
        cbRoadPublish06.setTag("2.3");
        cbRoadPublish07.setTag("2.2");
        cbRoadPublish08.setTag("3.2");
        cbRoadPublish09.setTag("Y");


        cbRoadPublish01.setOnCheckedChangeListener(this);
        cbRoadPublish02.setOnCheckedChangeListener(this);
        cbRoadPublish03.setOnCheckedChangeListener(this);
        cbRoadPublish04.setOnCheckedChangeListener(this);
        cbRoadPublish05.setOnCheckedChangeListener(this);
        cbRoadPublish06.setOnCheckedChangeListener(this);
        cbRoadPublish07.setOnCheckedChangeListener(this);
        cbRoadPublish08.setOnCheckedChangeListener(this);
        cbRoadPublish09.setOnCheckedChangeListener(this);

        // cbRoadPublish01 is left out; only these eight count toward a full selection.
        mCheckBoxList.clear();
        mCheckBoxList.add(cbRoadPublish02);
        mCheckBoxList.add(cbRoadPublish03);
        mCheckBoxList.add(cbRoadPublish04);
        mCheckBoxList.add(cbRoadPublish05);
        mCheckBoxList.add(cbRoadPublish06);
        mCheckBoxList.add(cbRoadPublish07);
        mCheckBoxList.add(cbRoadPublish08);
        mCheckBoxList.add(cbRoadPublish09);

        // Seeds the selection with every child tag directly, without calling setChecked, so the
        // participant check at submit passes before any box is touched.
        for (int i = 0; i < mCheckBoxList.size(); i++) {
            mSparseArray.put(mCheckBoxList.get(i).getId(), mCheckBoxList.get(i).getTag());
        }

        rgRoadPublishPay = (RadioGroup) findViewById(R.id.rg_road_publish_pay);
        rbRoadPublishYes = (RadioButton) findViewById(R.id.rb_road_publish_yes);
        etRoadPublishYes = (EditText) findViewById(R.id.et_road_publish_yes);
        rbRoadPublishNo = (RadioButton) findViewById(R.id.rb_road_publish_no);
        btnRoadPublishSubmit = (Button) findViewById(R.id.btn_road_publish_submit);
        cbRoadPublishPact = (CheckBox) findViewById(R.id.cb_road_publish_pact);
        tvRoadPublishPact = (TextView) findViewById(R.id.tv_road_publish_pact);
        // typeResult from the intent names the agreement.
        tvRoadPublishPact.setText(typeResult + "与示例平台合作协议");
        mCvRoadPublishSubmit = (CardView) findViewById(R.id.cv_road_publish_submit);

        tvRoadPublishTime.setOnClickListener(this);
        tvRoadPublishType.setOnClickListener(this);
        btnRoadPublishSubmit.setOnClickListener(this);
        tvRoadPublishPact.setOnClickListener(this);
        mTv_road_publish_end_time.setOnClickListener(this);

        cbRoadPublishPact.setOnCheckedChangeListener(this);
        rgRoadPublishPay.setOnCheckedChangeListener(this);

        // The whole row is clickable; onClick toggles the matching box.
        llRoadPublish01.setOnClickListener(this);
        llRoadPublish02.setOnClickListener(this);
        llRoadPublish03.setOnClickListener(this);
        llRoadPublish04.setOnClickListener(this);
        llRoadPublish05.setOnClickListener(this);
        llRoadPublish06.setOnClickListener(this);
        llRoadPublish07.setOnClickListener(this);
        llRoadPublish08.setOnClickListener(this);
        llRoadPublish09.setOnClickListener(this);
    }

    private void selectTime(final TextView tv, final boolean isStart) {
        // 结束时间只能在开始时间当天内选择
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // For a start time the range runs from now to a fixed far-off bound.
        String currentTime = sdf.format(new Date());
        String end = "2127-12-11 23:59:59";
        // For an end time the range runs from the chosen start up to 23:59:59 on the start's date
        // as given by DateUtils, so the end falls on the same day.
        if (!isStart) {
            // Without a start there is no lower bound, so the dialog is refused with a toast.
            if (mStartTime.isEmpty()) {
                ToastUtil.show(mContext, "请选择开始时间");
                return;
            } else {
                currentTime = mStartTime;
                end = DateUtils.parseToString(mStartTime, "yyyy-MM-dd") + " 23:59:59";
            }
        }
        Log.e("---DEMOAPP---TAG---", currentTime + "selectTime: " + end);
        timePicker = new CustomDatePicker(this, "请选择时间",
                new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // A new start clears the end time and its label, so an end from an earlier
                        // start cannot be submitted.
                        if (isStart) {
                            mStartTime = time;
                            mEndTime = "";
                            mTv_road_publish_end_time.setText("");
                        } else
                            mEndTime = time;
                        tv.setText(time);
                    }
                }, currentTime, end, "yyyy-MM-dd HH:mm:ss");
        if (isStart) {
            timePicker.showSpecificTime(true);
        } else {
            timePicker.showsSpecificTimeOnly();
        }
        timePicker.setIsLoop(true); // 允许循环滚动
        // 显示时间选择器
        timePicker.show(currentTime);
    }

    /**
     * Subclass that feeds the popup choice back into this activity's fields.
     */
    class MySelectWindowView extends SelectWindowView {
        public MySelectWindowView(Context context, String[] datas, String[] ids, String title, int windowType) {
            super(context, datas, ids, title, windowType);
        }

        @Override
        public void getSelctData(String data, String name, int windowType) {
            // Only window type 1, as opened from the type field, is handled; other types are
            // ignored.
            if (windowType == 1) {
                // The data argument becomes the submitted type code and the name is shown in the
                // field; a non-empty type is what passes the first submit check.
                type = data;
                tvRoadPublishType.setText(name);
            }

        }
    }
}
