/*
 * Collects and submits a road-show certification form whose layout and rules depend on the integer
 * type read from the launching intent (1, 2 or 3, defaulting to 1). findViews relabels and hides
 * rows by type. For type 3, the investor-nature picker further switches between an institution
 * layout and a personal layout. Picker dialogs write companyNature and ispersonal, the radio group
 * writes isinquiry, and photo pop-ups store picked files in fileCropUri01 and fileCropUri02. On
 * submit the fields are checked in a fixed order, multipart parts are built, and
 * CertificationPresenter.roadShowAuth sends them; the presenter is released in onDestroy.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.presenter.dataCenter.road.CertificationPresenter;
import com.example.util.view.PhotoPopView;
import com.example.util.view.SelectWindowView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class CertificationIssuedActivity extends BaseActivity implements
		View.OnClickListener,
		RadioGroup.OnCheckedChangeListener,
		CertificationPresenter.ICertificationView {

	private Context mContext;
	private int type = 1;
	private PhotoPopView mPhotoPopView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_road_show_certification_issued);
		mContext = this;
		// sp is assigned here and read again in the submit case to fetch jsessionid, so it has to
		// exist before any click can reach that case.
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		// The presenter is created before initView and gets this activity as its view callback, so
		// it exists before the submit button is wired up.
		mPresenter = new CertificationPresenter(this, mContext, this);
		Intent intent01 = getIntent();
		// type has to be known before initView, because findViews picks the title and the visible
		// rows from it. A missing extra falls back to 1, the issuer layout.
		type = intent01.getIntExtra("type", 1);
		// 初始化视图
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded so onDestroy still completes if onCreate did not reach the presenter's creation.
		if (mPresenter != null) {
			mPresenter.onDestroy();
		}
	}

	private void initView() {
		findViews();
	}

	// 投资人性质
	// 0是机构，1是个人
	String[] tzrNames = { "机构投资者", "个人投资者" };
	/**
	 * The names and codes arrays are handed side by side to MySelectWindowView, whose getSelctData
	 * receives a code and a name. The tzrCodes values "0" and "1" are exactly what the picker-1
	 * callback tests for the institution and personal investor layouts.
	 */
	String[] tzrCodes = { "0", "1" };
	String[] tzrJgNames = { "天使投资人", "VC", "PE", "FOF", "公募" };
	String[] tzrJgCodes = { "1", "2", "3", "4", "5" };
	String[] tzrSfNames = { "独立分析师", "研究员", "普通投资人" };
	String[] tzrSfCodes = { "1", "2", "3" };
	String[] cxsJgNames = { "券商", "FA", "其他中间商" };
	String[] cxsJgCodes = { "1", "2", "3" };
	String[] fxrJgNames = { "上市公司", "拟上市公司" };
	String[] fxrJgCodes = { "1", "2" };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_certification_issued_back:
			case R.id.ib_dongmq_fatie_back:
				onBackPressed();
				break;
			case R.id.iv_certification_issued_01://公司logo
				// The anonymous subclass's notifyView shows the picked bitmap and keeps the file
				// for upload. The instance is kept in mPhotoPopView so onActivityResult can
				// forward results to it.
				mPhotoPopView = new PhotoPopView(mContext) {
					@Override
					public void notifyView(Bitmap bitmap, File file) {
						ivCertificationIssued01.setImageBitmap(bitmap);
						fileCropUri01 = file;
					}
				};
				mPhotoPopView.show(viewCertificationIssued01);
				break;
			case R.id.iv_certification_issued_02://名片
				mPhotoPopView = new PhotoPopView(mContext) {
					@Override
					public void notifyView(Bitmap bitmap, File file) {
						ivCertificationIssued02.setImageBitmap(bitmap);
						// For type 1 and 2, and for institution investors, this card file is
						// required on submit. For personal investors it is never read, because
						// their single upload goes through fileCropUri01.
						fileCropUri02 = file;
					}
				};
				mPhotoPopView.show(viewCertificationIssued01);
				break;
			case R.id.tv_certification_issued_submit:
				// Read at submit time rather than in onCreate; an empty string is sent when
				// nothing is stored.
				jsessionid = sp.getString("jsessionid", "");
				// 提交
				String companyFullName = etCertificationIssued02
						.getText().toString();
				String companyAbbreName = etCertificationIssued03
						.getText().toString();
				String name = etCertificationIssued04
						.getText().toString();
				String position = tvCertificationIssued05
						.getText().toString();

				// Type 3 cannot proceed until the investor-nature picker has set ispersonal, which
				// stays "" until then.
				if(type == 3 && TextUtils.isEmpty(ispersonal)){
					showToast("请选择投资人性质");
					return;
				}
				// Personal-investor branch: only the name, the identity nature and one file
				// (fileCropUri01) are required. Company names and position are not checked, and
				// the profile text from etCertificationIssued10 is sent under the companyAbbreName
				// key.
				if(type == 3 && "1".equals(ispersonal)){
					if(TextUtils.isEmpty(name)){
						showToast("请输入您的姓名");
						return;
					}
					if(TextUtils.isEmpty(companyNature)){
						showToast("请选择身份性质");
						return;
					}
					if(fileCropUri01 == null || !fileCropUri01.exists()){
						showToast("请上传个人资质证书（相关名片）");
						return;
					}
					String introduce = etCertificationIssued10
							.getText().toString();
					List<Part> listPart = new ArrayList<Part>();
					listPart.add(new StringPart("mobileType", "ad"));
					listPart.add(new StringPart("jsessionid", jsessionid));
					listPart.add(new StringPart("type", type + ""));
					listPart.add(new StringPart("name", name, "UTF-8"));
					listPart.add(new StringPart("position",
							position, "UTF-8"));
					listPart.add(new StringPart("companyNature", ""
							+ companyNature, "UTF-8"));
					listPart.add(new StringPart("isinquiry", ""
							+ isinquiry, "UTF-8"));
					listPart.add(new StringPart("ispersonal", ""
							+ ispersonal, "UTF-8"));
					listPart.add(new StringPart("companyAbbreName",
							introduce, "UTF-8"));
					// If FilePart throws, the exception is only printed and roadShowAuth is still
					// called, without a "card" part.
					try {
						listPart.add(new FilePart("card", fileCropUri01));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					mPresenter.roadShowAuth(listPart, fileCropUri01,
							fileCropUri02);
				}else {
					if (TextUtils.isEmpty(companyFullName)) {
						if (type == 1) {
							showToast("请输入您的公司全称");
						} else {
							showToast("请输入您的机构全称");
						}
						return;
					}
					if (TextUtils.isEmpty(companyAbbreName)) {
						if (type == 1) {
							showToast("请输入您的公司简称");
						} else {
							showToast("请输入您的机构简称");
						}
						return;
					}
					// Length counts chars, so a 6-character abbreviation passes and a 7-character
					// one is rejected.
					if(!TextUtils.isEmpty(companyAbbreName) && companyAbbreName.length() > 6){
						showToast("简称长度不能超过6位数");
						return;
					}
					if (TextUtils.isEmpty(name)) {
						showToast("请输入您的姓名");
						return;
					}

					if (TextUtils.isEmpty(position)) {
						showToast("请输入您的职位");
						return;
					}
					if (TextUtils.isEmpty(companyNature)) {
						if (type == 1) {
							showToast("请选择公司性质");
						} else {
							showToast("请选择机构性质");
						}
						return;
					}
					// The introduction is sent as typed and is never validated, so it may be
					// empty.
					String introduce = etCertificationIssued08
							.getText().toString();
					if (fileCropUri01 == null || !fileCropUri01.exists()) {
						showToast("请上传机构Logo");
						return;
					}
					if (fileCropUri02 == null || !fileCropUri02.exists()) {
						showToast("请上传您的名片");
						return;
					}

					List<Part> listPart = new ArrayList<Part>();
					listPart.add(new StringPart("mobileType", "ad"));
					listPart.add(new StringPart("jsessionid", jsessionid));
					listPart.add(new StringPart("type", type + ""));
					listPart.add(new StringPart("companyFullName",
							companyFullName, "UTF-8"));
					listPart.add(new StringPart("companyAbbreName",
							companyAbbreName, "UTF-8"));
					listPart.add(new StringPart("name", name, "UTF-8"));
					listPart.add(new StringPart("position",
							position, "UTF-8"));
					listPart.add(new StringPart("companyNature", ""
							+ companyNature, "UTF-8"));
					listPart.add(new StringPart("introduce", introduce,
							"UTF-8"));
					listPart.add(new StringPart("isinquiry", ""
							+ isinquiry, "UTF-8"));
					try {
						// For types 1 and 2, ispersonal is still "" here. Inside the try, a
						// missing logo file skips both the logo part and the card part.
						listPart.add(new StringPart("ispersonal", ispersonal, "UTF-8"));
						listPart.add(new FilePart("companyLogo", fileCropUri01));
						listPart.add(new FilePart("card", fileCropUri02));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// The presenter receives both files alongside the part list, which already
					// contains them as FileParts.
					mPresenter.roadShowAuth(listPart, fileCropUri01,
							fileCropUri02);
				}

				break;
			// The last constructor argument is the picker id echoed to getSelctData. 1 is handled
			// specially there, and 2 to 5 all store the choice in companyNature.
			case R.id.et_certification_issued_06:
				if (type == 1) {
					new MySelectWindowView(mContext, fxrJgNames, fxrJgCodes,
							"请选择公司性质", 2);
				} else if (type == 2) {
					new MySelectWindowView(mContext, cxsJgNames, cxsJgCodes,
							"请选择机构性质", 3);
				} else if (type == 3) {// 投资人
					// The label reads "机构性质" only after the institution callback set it. Any other
					// text, such as "身份性质" from the personal callback, opens the identity list.
					if(tvCertificationIssued06.getText().equals("机构性质")){
						new MySelectWindowView(mContext, tzrJgNames, tzrJgCodes,
								"请选择机构性质", 4);
					}else{
						new MySelectWindowView(mContext, tzrSfNames, tzrSfCodes,
								"请选择身份性质", 5);
					}
				}
				break;
			case R.id.tv_certification_issued_01://投资人性质
				// Only type 3 registers a click listener on tvCertificationIssued01, so this
				// picker cannot open for other types.
				new MySelectWindowView(mContext, tzrNames, tzrCodes, "请选择投资人性质", 1);
				break;
		}
	}

	/**
	 * Forwards camera or gallery results to the most recently created PhotoPopView, which then
	 * calls notifyView.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mPhotoPopView != null) {
			mPhotoPopView.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * An inner, non-static class, so its callback writes the activity's fields and views directly.
	 */
	class MySelectWindowView extends SelectWindowView {

		public MySelectWindowView(Context context, String[] names,
								  String[] codes, String title, int type) {
			super(context, names, codes, title, type);
		}

		@Override
		public void getSelctData(String code, String name, int type) {
			// Institution investor: shows the company rows, intro, logo wording and card upload.
			// companyNature is cleared so that a nature chosen under the personal list cannot
			// carry over.
			if (type == 1 && code.equals("0")) {//投资人(机构)
				CertificationIssuedActivity.this.ispersonal = code;
				tvCertificationIssued01.setText(name);
				llCertificationIssued02.setVisibility(View.VISIBLE);
				viewCertificationIssued02.setVisibility(View.VISIBLE);
				llCertificationIssued03.setVisibility(View.VISIBLE);
				viewCertificationIssued03.setVisibility(View.VISIBLE);
				ivCertificationIssued05.setVisibility(View.VISIBLE);
				llCertificationIssued10.setVisibility(View.GONE);
				viewCertificationIssued10.setVisibility(View.GONE);
				tvCertificationIssued06.setText("机构性质");
				llCertificationIssued08.setVisibility(View.VISIBLE);
				etCertificationIssued08.setVisibility(View.VISIBLE);
				tvCertificationIssued09.setText("请上传机构Logo");
				etCertificationIssued06.setText("");
				companyNature = "";
				etCertificationIssued06.setHint("请选择 >");
				llCertificationIssued010.setVisibility(View.VISIBLE);//上传名片
				ivCertificationIssued02.setVisibility(View.VISIBLE);//上传名片
			}else if(type == 1 && code.equals("1")){//投资人(个人)
				CertificationIssuedActivity.this.ispersonal = code;
				tvCertificationIssued01.setText(name);
				llCertificationIssued02.setVisibility(View.GONE);
				viewCertificationIssued02.setVisibility(View.GONE);
				llCertificationIssued03.setVisibility(View.GONE);
				viewCertificationIssued03.setVisibility(View.GONE);
				ivCertificationIssued05.setVisibility(View.INVISIBLE);
				llCertificationIssued10.setVisibility(View.VISIBLE);
				viewCertificationIssued10.setVisibility(View.VISIBLE);
				//机构性质
				tvCertificationIssued06.setText("身份性质");
				etCertificationIssued06.setText("");
				companyNature = "";
				etCertificationIssued06.setHint("请选择 >");
				//简介
				llCertificationIssued08.setVisibility(View.GONE);
				etCertificationIssued08.setVisibility(View.GONE);
				//请上传机构Logo
				tvCertificationIssued09.setText("请上传个人资质证书（相关名片）");
				//上传名片
				llCertificationIssued010.setVisibility(View.GONE);
				ivCertificationIssued02.setVisibility(View.GONE);
			}else {
				// Every other picker, and picker 1 with any other code, stores the code as
				// companyNature and shows its name, for example "券商" stores "1".
				companyNature = code;
				etCertificationIssued06.setText(name);
			}

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radioId is the checked button's child index in the group, so the first child gives
		// isinquiry "0" and the second gives "1".
		int radioButtonId = group.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton) group.findViewById(radioButtonId);
		int radioId = group.indexOfChild(rb);
		switch (group.getId()) {
			case R.id.rg_certification_issued_01:
				isinquiry = radioId + "";
				break;

			default:
				break;
		}
	}

	/**
	 * Empty means no nature is picked yet; submit checks this rather than the visible text.
	 */
	private String companyNature = "";
	/**
	 * Sent as "1" unless the radio group reports a different index.
	 */
	private String isinquiry = "1";
	/**
	 * "" until the investor picker runs, then "0" for institution or "1" for personal.
	 */
	private String ispersonal = "";//投资人是否个人
	private EditText etCertificationIssued02;
	private EditText etCertificationIssued03;
	private EditText etCertificationIssued04;//姓名
	private EditText tvCertificationIssued05;//职位
	private EditText etCertificationIssued08;//简介
	private EditText etCertificationIssued10;
	/**
	 * Holds the logo, or for a personal investor the qualification card, set by the first photo
	 * pop-up's notifyView.
	 */
	private File fileCropUri01;
	private File fileCropUri02;
	private ImageView ivCertificationIssued01;//机构Logo图片
	private ImageView ivCertificationIssued05;
	private ImageView ivCertificationIssued02;//名片图片
	private TextView etCertificationIssued06;
	private RadioGroup rgCertificationIssued01;//是否接受邀约
	private TextView tvCertificationIssuedBack;
	private TextView tvCertificationIssuedSubmit;
	private TextView tvCertificationIssued06;//公司性质/机构性质/身份性质
	private TextView tvCertificationIssued08;//公司介绍
	private TextView tvCertificationIssued09;//请上传公司logo
	private TextView tvCertificationIssued03;//公司简称 -/ 机构简称
	private TextView tvCertificationIssued02;//公司全称 -/ 机构全称
	private TextView tvCertificationIssued01;//投资人性质
	private LinearLayout llCertificationIssued01;//投资人选择
	private View viewCertificationIssued01;
	private LinearLayout llCertificationIssued02;//公司全称/机构全称
	private View viewCertificationIssued02;
	private LinearLayout llCertificationIssued03;//公司简称/机构简称
	private View viewCertificationIssued03;
	private LinearLayout llCertificationIssued07;//投资人全部
	private View viewCertificationIssued07;
	private LinearLayout llCertificationIssued08;//公司介绍/机构简介
	private LinearLayout llCertificationIssued010;//上传名片
	//纯投资人-个人
	private LinearLayout llCertificationIssued10;
	private View viewCertificationIssued10;

	private CertificationPresenter mPresenter;

	// 根据ID查找
	private void findViews() {

		// Depends on type already being set by onCreate. Views are looked up first, then listeners
		// are attached, then the rows are adjusted by type.
		ImageButton ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		TextView title=(TextView) findViewById(R.id.title);
		TextView action=(TextView) findViewById(R.id.action);
		if(type == 1){
			title.setText("发行人认证");
		}else if(type == 2){
			title.setText("承销商认证");
		}else if(type == 3){
			title.setText("投资人认证");
		}

		action.setVisibility(View.GONE);
		ib_dongmq_fatie_back.setOnClickListener(this);

		// 投资人性质
		llCertificationIssued01 = (LinearLayout) findViewById(R.id.ll_certification_issued_01);
		tvCertificationIssued01 = (TextView) findViewById(R.id.tv_certification_issued_01);
		viewCertificationIssued01 = findViewById(R.id.view_certification_issued_01);
		// 公司全称
		tvCertificationIssued02 = (TextView) findViewById(R.id.tv_certification_issued_02);
		etCertificationIssued02 = (EditText) findViewById(R.id.et_certification_issued_02);
		// 公司简称
		tvCertificationIssued03 = (TextView) findViewById(R.id.tv_certification_issued_03);
		etCertificationIssued03 = (EditText) findViewById(R.id.et_certification_issued_03);
		// 职位
		tvCertificationIssued05 = (EditText) findViewById(R.id.tv_certification_issued_05);
		// 公司性质
		tvCertificationIssued06 = (TextView) findViewById(R.id.tv_certification_issued_06);
		// 选择-公司性质
		etCertificationIssued06 = (TextView) findViewById(R.id.et_certification_issued_06);
		//投资人
		llCertificationIssued07 = (LinearLayout) findViewById(R.id.ll_certification_issued_07);
		// 是否接受邀约
		rgCertificationIssued01 = (RadioGroup) findViewById(R.id.rg_certification_issued_01);
		viewCertificationIssued07 = findViewById(R.id.view_certification_issued_07);
		// 公司介绍
		tvCertificationIssued08 = (TextView) findViewById(R.id.tv_certification_issued_08);
		// 输入-公司介绍
		etCertificationIssued08 = (EditText) findViewById(R.id.et_certification_issued_08);
		// 请上传机构logo
		tvCertificationIssued09 = (TextView) findViewById(R.id.tv_certification_issued_09);
		// 机构logo图
		ivCertificationIssued01 = (ImageView) findViewById(R.id.iv_certification_issued_01);
		// 名片
		ivCertificationIssued02 = (ImageView) findViewById(R.id.iv_certification_issued_02);
		// 提交/上一步
		tvCertificationIssuedBack = (TextView) findViewById(R.id.tv_certification_issued_back);
		tvCertificationIssuedSubmit = (TextView) findViewById(R.id.tv_certification_issued_submit);

		llCertificationIssued02 = (LinearLayout) findViewById(R.id.ll_certification_issued_02);
		viewCertificationIssued02 = findViewById(R.id.view_certification_issued_02);
		llCertificationIssued03 = (LinearLayout) findViewById(R.id.ll_certification_issued_03);
		viewCertificationIssued03 = findViewById(R.id.view_certification_issued_03);

		etCertificationIssued04 = (EditText) findViewById(R.id.et_certification_issued_04);
		ivCertificationIssued05 = (ImageView) findViewById(R.id.iv_certification_issued_05);

		llCertificationIssued10 = (LinearLayout) findViewById(R.id.ll_certification_issued_10);
		etCertificationIssued10 = (EditText) findViewById(R.id.et_certification_issued_10);
		viewCertificationIssued10 = findViewById(R.id.view_certification_issued_10);
		llCertificationIssued08 = (LinearLayout) findViewById(R.id.ll_certification_issued_08);
		llCertificationIssued010 = (LinearLayout) findViewById(R.id.ll_certification_issued_010);


		// These listeners all route to onClick and onCheckedChanged on this activity.
		etCertificationIssued06.setOnClickListener(this);
		tvCertificationIssuedBack.setOnClickListener(this);
		tvCertificationIssuedSubmit.setOnClickListener(this);
		ivCertificationIssued01.setOnClickListener(this);
		ivCertificationIssued02.setOnClickListener(this);
		rgCertificationIssued01.setOnCheckedChangeListener(this);

		// Type 1 hides both investor rows and relabels everything for a company. Type 2 hides only
		// the investor-nature row and keeps the layout's own labels. Type 3 keeps the layout
		// defaults and enables the investor-nature picker.
		if (type == 1) {//发行人
			llCertificationIssued07.setVisibility(View.GONE);
			viewCertificationIssued07.setVisibility(View.GONE);
			llCertificationIssued01.setVisibility(View.GONE);
			viewCertificationIssued01.setVisibility(View.GONE);
			tvCertificationIssued02.setText("公司全称");
			etCertificationIssued02.setHint("请输入您的公司全称");
			tvCertificationIssued03.setText("公司简称");
			etCertificationIssued03.setHint("请输入您的公司简称");
			tvCertificationIssued06.setText("公司性质");
			tvCertificationIssued08.setText("公司介绍");
			tvCertificationIssued09.setText("请上传公司Logo");
			etCertificationIssued08.setHint("请输入您的公司简介，让大家更了解你们公司的业务");
		}else if (type == 2) {//承销商
			llCertificationIssued01.setVisibility(View.GONE);
			viewCertificationIssued01.setVisibility(View.GONE);
		}else{//投资人
			tvCertificationIssued01.setOnClickListener(this);
		}
	}

}
