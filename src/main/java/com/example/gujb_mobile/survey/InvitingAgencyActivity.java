/*
 * Collects an invitation for institutions to a research visit and sends it through
 * InvitingAgencyPresenter. The intent extra "type" picks the mode: 0 takes the security, date and
 * eid from the intent and hides the stock-code row, while any other value lets the user type a
 * code, see matches in a list that replaces the form, and pick one. Times come from
 * CustomDatePicker and the region from a province/city wheel dialog built from arrays the
 * presenter delivers through refreshCityList. On submit the fields are checked in a fixed order,
 * put into a map with the current jsessionid and routed to one of three presenter calls, after
 * which refreshAdapter shows a success dialog.
 */
package com.example.gujb_mobile.survey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.market.MarketSearchAdapter;
import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.survey.IInvitingAgencyView;
import com.example.presenter.survey.InvitingAgencyPresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.CustomDatePicker;
import com.example.view.ListViewForScrollView;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.OnWheelChangedListener;
import com.example.wheels.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 邀约机构
 */
public class InvitingAgencyActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher, IInvitingAgencyView, AdapterView.OnItemClickListener{
	/**
	 * Region dialog, kept as a field so the sure and cancel listeners built in showSelectDialog
	 * can dismiss it.
	 */
	private AlertDialog dialog;
	private EditText mEt_survey_inviting_code;//股票代码
	private EditText mEt_survey_inviting_nun;//邀约名额
	private TextView mTv_survey_inviting_startTime;//开始时间
	private ImageView mIv_survey_inviting_startTime;
	private TextView mTv_survey_inviting_endTime;//结束时间
	private ImageView mIv_survey_inviting_endTime;
	private TextView mTv_survey_inviting_time;//期望调研日期
	private ImageView mIv_survey_inviting_time;
	private EditText mEt_survey_inviting_jdry;//接待人员
	private EditText mEt_survey_inviting_tel;//手机号
	private TextView mTv_survey_inviting_city;//所在地区
	private EditText mEt_survey_inviting_address;//详细地址
	private EditText mEt_survey_inviting_introduce;//公司介绍
	private EditText mEt_survey_inviting_course;//会议日程
	private EditText mEt_survey_inviting_remark;//注意事项
	private TextView mTv_survey_inviting_submit;//提交
	private LinearLayout mLl_survey_code;//输入股票代码部分
	private LinearLayout mLl_inviting_content;//除输入框部分
	private InvitingAgencyPresenter mInvitingAgencyPresenter;
	/**
	 * Province names from refreshCityList; null until the presenter delivers them, which is why a
	 * region tap checks it first.
	 */
	private String[] left;
	/**
	 * City rows parallel to left: right[i] lists the cities of left[i], so it needs at least
	 * left.length rows, and a row may be null or empty.
	 */
	private String[][] right;
	/**
	 * Date as yyyy-MM-dd, taken from the intent in mode 0 or from the date picker.
	 */
	private String survey_date;
	/**
	 * Start and end hold only HH:mm, cut from the picker's full string; zero padding makes their
	 * String order match clock order, which selectTime relies on.
	 */
	private String survey_starttime;
	private String survey_endtime;
	private String mSurvey_city;
	private String mSurvey_province;
	private ListViewForScrollView mMarket_sou_listView;
	/**
	 * Class name handed to the success dialog in refreshAdapter; mode 0 replaces it in initView.
	 */
	private String className = "com.example.gujb_mobile.survey.MineActivity";
	private MarketSearchAdapter marketsouAdapter;
	/**
	 * Read from the intent; 0 means the company and date come from the intent, any other value
	 * means the user searches a stock code.
	 */
	private int mType = 0;//邀约机构类型
	/**
	 * List the search adapter shows; onItemClick indexes it by the clicked position, so it must
	 * stay the same list the adapter holds.
	 */
	private List<MarketSouShuJu> codes = new ArrayList<MarketSouShuJu>();
	/**
	 * Set to null on every typed change of the code box and filled again only when a search result
	 * is picked.
	 */
	private String securitycode = "";//证券代码
	private String securityname = "";//证券名称
	private String eid;//可预约企业id
	/**
	 * True only between the setText in onItemClick and the onTextChanged call that setText
	 * triggers.
	 */
	private boolean editFlag = false ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey_inviting);
		// Defaults to 0 when the extra is absent, so such a launch behaves as the intent-driven
		// mode.
		mType = getIntent().getIntExtra("type", 0);
		mInvitingAgencyPresenter = new InvitingAgencyPresenter(this,
				this, this);
		// Starts loading regions; they arrive later in refreshCityList, and until then tapping the
		// region field only shows a toast.
		mInvitingAgencyPresenter.getAreaAndInduty(); 
		initTitle();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mInvitingAgencyPresenter != null) {
			mInvitingAgencyPresenter.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so the submit map carries the current session value.
		jsessionid = sp.getString("jsessionid", "");
	}

	private void initView() {
		mEt_survey_inviting_code = (EditText) findViewById(R.id.et_survey_inviting_code);
		mEt_survey_inviting_nun = (EditText) findViewById(R.id.et_survey_inviting_nun);
		mTv_survey_inviting_startTime = (TextView) findViewById(R.id.tv_survey_inviting_startTime);
		mIv_survey_inviting_startTime = (ImageView) findViewById(R.id.iv_survey_inviting_startTime);
		mTv_survey_inviting_endTime = (TextView) findViewById(R.id.tv_survey_inviting_endTime);
		mIv_survey_inviting_endTime = (ImageView) findViewById(R.id.iv_survey_inviting_endTime);
		mTv_survey_inviting_time = (TextView) findViewById(R.id.tv_survey_inviting_time);
		mIv_survey_inviting_time = (ImageView) findViewById(R.id.iv_survey_inviting_time);
		mEt_survey_inviting_jdry = (EditText) findViewById(R.id.et_survey_inviting_jdry);
		mEt_survey_inviting_tel = (EditText) findViewById(R.id.et_survey_inviting_tel);
		mTv_survey_inviting_city = (TextView) findViewById(R.id.tv_survey_inviting_city);
		mEt_survey_inviting_address = (EditText) findViewById(R.id.et_survey_inviting_address);
		mEt_survey_inviting_introduce = (EditText) findViewById(R.id.et_survey_inviting_introduce);
		mEt_survey_inviting_course = (EditText) findViewById(R.id.et_survey_inviting_course);
		mEt_survey_inviting_remark = (EditText) findViewById(R.id.et_survey_inviting_remark);
		mTv_survey_inviting_submit = (TextView) findViewById(R.id.tv_survey_inviting_submit);
		mLl_inviting_content = (LinearLayout) findViewById(R.id.ll_inviting_content);
		mMarket_sou_listView = (ListViewForScrollView) findViewById(R.id.market_sou_listView);
		marketsouAdapter = new MarketSearchAdapter(this);
		mMarket_sou_listView.setAdapter(marketsouAdapter);
		mMarket_sou_listView.setOnItemClickListener(this);
		mLl_survey_code = (LinearLayout) findViewById(R.id.ll_survey_code);
		// In mode 0 survey_date is preset from the intent and shown at once, so the date check on
		// submit can pass without opening the date picker.
		if(mType==0){
			mLl_survey_code.setVisibility(View.GONE);
			Intent intent = getIntent();
			securitycode = intent.getStringExtra("securitycode");
			securityname = intent.getStringExtra("securityname");
			survey_date = intent.getStringExtra("survey_date");
			eid = intent.getStringExtra("eid");
			mTv_survey_inviting_time.setText(survey_date);
			className = "com.example.gujb_mobile.secretary.SurveyCenterActivity";
		}
		// Every edit of the code box goes to onTextChanged, which drives the search.
		mEt_survey_inviting_code.addTextChangedListener(this);
		mIv_survey_inviting_time.setOnClickListener(this);
		mIv_survey_inviting_startTime.setOnClickListener(this);
		mIv_survey_inviting_endTime.setOnClickListener(this);
		mTv_survey_inviting_city.setOnClickListener(this);
		mTv_survey_inviting_submit.setOnClickListener(this);
	}
	
	private void initTitle() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title.setText("邀约机构");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.tv_survey_inviting_city:
			// Guards against tapping before refreshCityList has run or when it delivered no
			// provinces.
			if(left==null||left.length<1){
				ToastUtil.show(this, "地区获取失败");
			}else{
				showSelectDialog(this, left, right);
			}
			break;
		case R.id.iv_survey_inviting_time:
			// Type 1 picks a date only, between 1990-01-01 and 2027-12-31.
			selectTime(mTv_survey_inviting_time,"1990-01-01",
					"2027-12-31",1);
			break;
		case R.id.iv_survey_inviting_startTime:
			// The date part is fixed at 2010-01-01 so the picker spans one day, 00:00 to 23:59,
			// and only HH:mm is kept.
			selectTime(mTv_survey_inviting_startTime,"2010-01-01 00:00",
					"2010-01-01 23:59",2);
			break;
		case R.id.iv_survey_inviting_endTime:
			// The end needs a start because its range begins there; e.g. start 09:30 gives a range
			// of 2010-01-01 09:30 to 23:59, so an earlier end cannot be picked.
			if(TextUtils.isEmpty(survey_starttime)){
				ToastUtil.show(this, "请选择开始时间");
				return;
			}
			selectTime(mTv_survey_inviting_endTime,"2010-01-01 "+survey_starttime,
					"2010-01-01 23:59",3);
			break;
		case R.id.tv_survey_inviting_submit:
			String quota = mEt_survey_inviting_nun.getText().toString();
			String receptionName = mEt_survey_inviting_jdry.getText().toString();
			String receptionTel = mEt_survey_inviting_tel.getText().toString();
			String address = mEt_survey_inviting_address.getText().toString();
			String introduction = mEt_survey_inviting_introduce.getText().toString();
			String scheduling = mEt_survey_inviting_course.getText().toString();
			String remark = mEt_survey_inviting_remark.getText().toString();
			// Checks run top to bottom and only the first failing one shows a toast; the stock
			// code is required only when mType is 1.
			if(mType==1&&TextUtils.isEmpty(securitycode)){
				ToastUtil.show(this, "请选择股票代码");
			}else if(TextUtils.isEmpty(quota)){
				ToastUtil.show(this, "请输入邀约名额");
			}else if(TextUtils.isEmpty(survey_date)||TextUtils.isEmpty(survey_starttime)||TextUtils.isEmpty(survey_endtime)){
				ToastUtil.show(this, "请选择期望调研日期");
			}else if(TextUtils.isEmpty(receptionName)){
				ToastUtil.show(this, "请输入接待人员");
			}else if(TextUtils.isEmpty(receptionTel)){
				ToastUtil.show(this, "请输入接待人员手机号");
			}else if(TextUtils.isEmpty(mSurvey_province)){
				ToastUtil.show(this, "请选择所在地区");
			}else if(TextUtils.isEmpty(address)){
				ToastUtil.show(this, "请输入详细地址");
			}else{
				Map<String, String> map =
						new HashMap<String, String>();
				// Keys are the names the presenter calls send on; introduction, scheduling and
				// remark may be empty strings, as they are not checked.
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("QUOTA", quota);
				map.put("SURVEY_DATE", survey_date);
				map.put("SURVEY_STARTTIME", survey_starttime);
				map.put("SURVEY_ENDTIME", survey_endtime);
				map.put("RECEPTIONNAME", receptionName);
				map.put("RECEPTIONTEL", receptionTel);
				map.put("SURVEY_PROVINCE", mSurvey_province);
				map.put("SURVEY_CITY", mSurvey_city);
				map.put("SURVEY_ADDRESS", address);
				map.put("INTRODUCTION", introduction);
				map.put("SCHEDULING", scheduling);
				map.put("BECAREFUL", remark);
				// Mode 0 with an eid answers an existing appointment (state 1 plus eid), mode 0
				// without one creates a new invitation, and any other mode attaches the picked
				// security code and name.
				if(mType==0){
					if(!TextUtils.isEmpty(eid)){
						map.put("state","1");
						map.put("eid", eid);
						mInvitingAgencyPresenter.handleAppointment(map);
					}else{
						mInvitingAgencyPresenter.insertInvitations(map);
					}
				}else{
					map.put("SECURITYCODE", securitycode);
					map.put("SECURITYNAME", securityname);
					mInvitingAgencyPresenter.insertSurveyMechanism(map);
				}
			}
			break;
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only inputs of 1 to 6 characters search. editFlag is set in onItemClick, so the next
		// change only clears the flag instead of searching and hiding the form.
		if(editFlag){
			editFlag = false ;
		}else{
			// A typed change drops any previously picked security, so with mType 1 submit fails
			// the code check until a result is picked again.
			securitycode = null;
			securityname = null;
			if(s.toString().length()>0&&s.toString().length()<7){
				mInvitingAgencyPresenter.getCodeList(s.toString());
				// The form stays hidden while results are pending; only onItemClick shows it
				// again.
				mLl_inviting_content.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void refreshAdapter() {
		// Called by the presenter after a successful submit; the dialog gets className as its
		// target.
		Utils.creatAlertDialogIntent(InvitingAgencyActivity.this, className, "发布成功！", 
				"您已成功发布邀约调研，具体情况可以在“调研”-“我的”页面中查看", "去查看");
	}

	@Override
	public void refreshCodeList(List<MarketSouShuJu> codes) {
		this.codes.clear();
		// The adapter then holds the presenter's list itself, so onItemClick reads the same
		// entries the user sees.
		this.codes = codes;
		marketsouAdapter.setmDatas(this.codes);
		marketsouAdapter.notifyDataSetChanged();
		mMarket_sou_listView.setVisibility(View.VISIBLE);
		// Keeps the form hidden so the result list has the space until a pick is made.
		mLl_inviting_content.setVisibility(View.GONE);
	}

	@Override
	public void refreshCityList(String[] left, String[][] right) {
		// Only stored here; the arrays are used when the region field is tapped.
		this.left = left;
		this.right = right;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Set before the setText below, because setText triggers onTextChanged straight away and
		// the flag makes that call skip the search.
		editFlag = true;
		// Drops the first two characters of the code; e.g. "XY123456" becomes "123456", and the
		// box then reads "123456-" followed by the name.
		securitycode = codes.get(position).getDaiMa().substring(2);
		securityname = codes.get(position).getMingCheng();
		mEt_survey_inviting_code.setText((securitycode+"-"+securityname));
		mMarket_sou_listView.setVisibility(View.GONE);
		mLl_inviting_content.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 选择时间
	 * @param tv 对应的时间
	 * @param startTime 起始时间
	 * @param endTime 结束时间
	 * @param type 选择的类型 1:选择日期 2:选择开始时间 3:选择结束时间
	 */
	private void selectTime(final TextView tv,String startTime,String endTime,final int type){
		// The full pattern yields strings such as "2010-01-01 09:30"; type 1 switches to the
		// date-only pattern.
		String time = "yyyy-MM-dd HH:mm";
		if(type==1){
			time = "yyyy-MM-dd";
		}
		CustomDatePicker customDatePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) {
				if(type==1){
					tv.setText(time);
					survey_date = time ;
				}else{
					if(type==2){
						// substring(11) skips "yyyy-MM-dd " (ten characters plus a space), so
						// "2010-01-01 09:30" becomes "09:30".
						survey_starttime = time.substring(11);
						// A new start later than the stored end clears the end; e.g. end "08:00"
						// against start "09:30" gives a negative compareTo, so the end must be
						// chosen again.
						if(survey_endtime!=null&&survey_endtime.compareTo(survey_starttime)<0){
							survey_endtime = null;
							mTv_survey_inviting_endTime.setText("");
						}
					}else{
						survey_endtime = time.substring(11);
					}
	                tv.setText(time.substring(11));
	            }
	        }
	    }, startTime, endTime, time);
		// Type 1 shows only the date columns; types 2 and 3 show only the time columns.
		if(type==1){
			customDatePicker.showSpecificTime(false);
		}else{
			customDatePicker.showSpecificTime(true);
			customDatePicker.showsSpecificTimeOnly();
		}
		customDatePicker.setIsLoop(true); // 允许循环滚动
		if(type==1){
			// The date picker opens on today's date in the same pattern as its range.
			customDatePicker.show(new SimpleDateFormat(time,
					Locale.CHINA).format(new Date()));
		}else{
			if(type==2){
				// The start picker opens at the current clock time on the fixed day, keeping it
				// inside the one-day range.
				customDatePicker.show("2010-01-01 "+new SimpleDateFormat(("HH:mm")).format(new Date()));
			}else if(type==3){
				// The end picker opens at the chosen start, the lowest value its range allows.
				customDatePicker.show(startTime);
			}
		}
	}
	
	private void showSelectDialog(final Context context, final String[] left,
                                  final String[][] right) {
        dialog = new AlertDialog.Builder(InvitingAgencyActivity.this).create();
        dialog.show();
        // Touching outside does not close it; the sure and cancel buttons both dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
        LinearLayout wheelView = (LinearLayout) dialog.getWindow()
                .findViewById(R.id.wheel_view);
        final WheelView wheelLeft = new WheelView(context);

        wheelLeft.setVisibleItems(5);
        wheelLeft.setCyclic(true);
        wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));
        final WheelView wheelRight = new WheelView(context);
        wheelRight.setVisibleItems(5);
        wheelRight.setCyclic(true);
        // The city wheel starts with the first province's cities.
        wheelRight.setAdapter(new ArrayWheelAdapter<String>(right[0]));
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        param1.gravity = Gravity.LEFT;
        param1.setMargins(0, 10, 0, 10);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        param2.gravity = Gravity.RIGHT;
        param2.setMargins(0, 10, 0, 10);

        wheelView.addView(wheelLeft, param1);
        wheelView.addView(wheelRight, param2);

        // 切换省份时刷新对应的城市列表
        wheelLeft.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                    int newValue) {
                // Each province change rebuilds the city wheel from the matching row of right.
                wheelRight.setAdapter(new ArrayWheelAdapter<String>(
                        right[newValue]));
                if(right[newValue]==null||right[newValue].length<=0){
                }else{
                	// Centres the city wheel, e.g. a row of 7 cities selects index 3.
                	wheelRight.setCurrentItem(right[newValue].length/2);
                }
            }
        });
        dialog.getWindow().findViewById(R.id.alert_sure)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int leftPosition = wheelLeft.getCurrentItem();
                        // Province is taken by wheel position; the city falls back to the province
                        // name when that row is null or empty, so the field then shows the
                        // province twice joined by "-".
                        mSurvey_province = left[leftPosition];
                        mSurvey_city = mSurvey_province;
                        if(right[leftPosition]==null||right[leftPosition].length<=0){
                        }else{
                        	mSurvey_city = right[leftPosition][wheelRight.getCurrentItem()];
                        }
                        mTv_survey_inviting_city.setText(mSurvey_province+"-"+mSurvey_city);
                        dialog.dismiss();
                    }
                });
        dialog.getWindow().findViewById(R.id.alert_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

    }
}
