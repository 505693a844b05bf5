/*
 * Shows the detail screen for one industry segment. It reads the saved session id and the
 * "industryName" extra, then swaps one of four tab fragments into a single frame and asks a
 * presenter for the segment's follow state and header image. Clicking a tab builds its fragment on
 * first use, shows that tab's underline view, hides the other underlines and replaces the frame's
 * content. The activity passes itself to the presenter as the view, and its view methods update
 * the follow label, image, dialog and toast. The domain-map fragment can call process to rebuild
 * the whole screen for a new name.
 */
package com.example.gujb_mobile.dataCenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fragment.dataCenter.industry.DomainMapFragment;
import com.example.fragment.dataCenter.industry.StockDetailsFragment;
import com.example.fragment.dataCenter.industry.TrendAnalysisFragment;
import com.example.fragment.index.information.TradeFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.iview.dataCenter.industry.ISegmentaDetailView;
import com.example.presenter.dataCenter.industry.SegmentaDetailPresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:细分领域详情
 * 
 */
public class IndustrySegmentaDetailActivity extends BaseFragmentActivity
		implements View.OnClickListener, ISegmentaDetailView, DomainMapFragment.FragmentInteraction {
	private ImageButton ibSegmentaDetailBack;

	// 标题
	private TextView tvSegmentaDetailTitle;
	// 多选
	private TextView tvSegmentaDetailCheck;
	// 关注
	private TextView tvSegmentaDetailGz;

	// 领域图谱
	private TextView tvSegmentaDetailLytp, tvSegmentaDetailIndustry;
	private View viewSegmentaDetailLytp;
	private LinearLayout llSegmentaDetailLytp;

	// 趋势分析
	private TextView tvSegmentaDetailQsfx;
	private View viewSegmentaDetailQsfx;
	private LinearLayout llSegmentaDetailQsfx;
	// 个股详情
	private TextView tvSegmentaDetailGgxq;
	private View viewSegmentaDetailGgxq;
	private LinearLayout llSegmentaDetailGgxq;
	// 相关研报
	private TextView tvSegmentaDetailXgyb;
	private View viewSegmentaDetailXgyb;
	private LinearLayout llSegmentaDetailXgyb;
	private ImageView mIvSegmentaDetailBg;

	private StockDetailsFragment mStockDetailsFragment;
	private DomainMapFragment mDomainMapFragment;
	private TrendAnalysisFragment mTrendAnalysisFragment;
	private TradeFragment mTradeFragment;
	/**
	 * Underline views in the order trend, stock, map, reports; changeCheck matches against their
	 * ids, so it only works once findViews has filled the list.
	 */
	private List<View> mViewList = new ArrayList<View>();
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;

	/**
	 * 1 means followed and any other value shows the follow prompt; this value is sent with each
	 * follow click.
	 */
	private int is_follow = 0;

	/**
	 * Remembered so onResume can tell whether the stored session id changed while the screen was
	 * hidden.
	 */
	public String jsessionid = "";
	public SharedPreferences sp;

	public LodingActivity lodingActivity;
	private SegmentaDetailPresenter mPresenter;

	private String industryName;

	private Context mContext;

	/**
	 * 参数
	 */
	private Map<String, String> mapParams = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industry_segmenta_detail);
		mContext = IndustrySegmentaDetailActivity.this;
		// Prefs file and key are both "jsessionid"; a missing value reads as an empty string.
		sp = mContext.getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, and that null would flow into
		// every fragment bundle and the request's "erji" parameter.
		industryName = intent.getStringExtra("industryName");

		// Built before initView, because initView immediately calls getData on it.
		mPresenter = new SegmentaDetailPresenter(IndustrySegmentaDetailActivity.this, mContext, this);
		// findViews must run first: initView touches tvSegmentaDetailCheck, and changeCheck walks
		// mViewList.
		findViews();
		initView();
	}

	public void initView() {

		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();

		// Null on first run and again after process, so a fresh fragment carries the current name.
		if (mStockDetailsFragment == null) {
			mStockDetailsFragment = new StockDetailsFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putString("industryName", industryName);
			mStockDetailsFragment.setArguments(bundle1);
		}
		tvSegmentaDetailCheck.setVisibility(View.VISIBLE);
		// Stock details is the default tab, which is why the multi-select button starts visible.
		changeCheck(R.id.view_segmenta_detail_ggxq, mStockDetailsFragment);
		tvSegmentaDetailIndustry.setText(industryName);

		// The same map is reused later; onResume and follow clicks overwrite only "jsessionid",
		// keeping "erji" and "mobileType".
		mapParams.put("mobileType", "ad");
		mapParams.put("erji", industryName);
		mapParams.put("jsessionid", jsessionid);
		mPresenter.getData(mapParams);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate the values match, so no duplicate request is made; a
		// refetch happens only when the stored id differs from the remembered one.
		if (jsessionid != null && !(jsessionid.equals(sp.getString("jsessionid", "")))) {
			jsessionid = sp.getString("jsessionid", "");
			mapParams.put("jsessionid", jsessionid);
			mPresenter.getData(mapParams);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 个股详情
		case R.id.ll_segmenta_detail_ggxq:
			// Each tab creates its fragment once and reuses the instance on later clicks; replace
			// re-attaches it.
			if (mStockDetailsFragment == null) {
				mStockDetailsFragment = new StockDetailsFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putString("industryName", industryName);
				mStockDetailsFragment.setArguments(bundle1);
			}
			tvSegmentaDetailCheck.setVisibility(View.VISIBLE);
			changeCheck(R.id.view_segmenta_detail_ggxq,
					mStockDetailsFragment);

			break;

		// 领域图谱
		case R.id.ll_segmenta_detail_lytp:
			if (mDomainMapFragment == null) {
				mDomainMapFragment = new DomainMapFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putString("industryName", industryName);
				// Registering this activity lets the map fragment reach process.
				mDomainMapFragment.setListterner(this);
				mDomainMapFragment.setArguments(bundle2);
			}
			// Multi-select applies only to the stock list, so the other tabs hide it but keep its
			// space.
			tvSegmentaDetailCheck.setVisibility(View.INVISIBLE);
			changeCheck(R.id.view_segmenta_detail_lytp, mDomainMapFragment);
			break;
		// 趋势分析
		case R.id.ll_segmenta_detail_qsfx:
			if (mTrendAnalysisFragment == null) {
				mTrendAnalysisFragment = new TrendAnalysisFragment();
				Bundle bundle3 = new Bundle();
				bundle3.putString("industryName", industryName);
				mTrendAnalysisFragment.setArguments(bundle3);
			}
			tvSegmentaDetailCheck.setVisibility(View.INVISIBLE);
			changeCheck(R.id.view_segmenta_detail_qsfx,
					mTrendAnalysisFragment);
			break;

		// 相关研报
		case R.id.ll_segmenta_detail_xgyb:
			if (mTradeFragment == null) {
				mTradeFragment = new TradeFragment();
				// This fragment receives the name through a setter rather than the bundle; the
				// bundle carries only typeShow = 1.
				mTradeFragment.setIndustry_one(industryName);
				Bundle bundle4 = new Bundle();
				bundle4.putInt("typeShow", 1);
				mTradeFragment.setArguments(bundle4);
			}
			tvSegmentaDetailCheck.setVisibility(View.INVISIBLE);
			changeCheck(R.id.view_segmenta_detail_xgyb, mTradeFragment);

			break;

		case R.id.ib_segmenta_detail_back:
			finish();
			break;

		case R.id.tv_segmenta_detail_check:
			if (mStockDetailsFragment != null) {
				// The label doubles as the state: "多选" becomes "取消" and passes true to the
				// fragment, and "取消" becomes "多选" and passes false.
				boolean checkState = "多选".equals(tvSegmentaDetailCheck.getText().toString());
				if (checkState) {
					tvSegmentaDetailCheck.setText("取消");
				} else {
					tvSegmentaDetailCheck.setText("多选");
				}

				mStockDetailsFragment.changeCheckState(checkState);
			}

			break;

		case R.id.tv_segmenta_detail_gz:
			// The session id is re-read right before the request, so a login made on another
			// screen is used without waiting for onResume.
			jsessionid = sp.getString("jsessionid", "");
			mapParams.put("jsessionid", jsessionid);
			// The current is_follow value is passed along with the params.
			mPresenter.hangyeFollow(mapParams, is_follow);
			break;

		default:
			break;
		}

	}

	private void findViews() {

		ibSegmentaDetailBack = (ImageButton) findViewById(R.id.ib_segmenta_detail_back);

		tvSegmentaDetailTitle = (TextView) findViewById(R.id.tv_segmenta_detail_title);
		tvSegmentaDetailCheck = (TextView) findViewById(R.id.tv_segmenta_detail_check);
		tvSegmentaDetailIndustry = (TextView) findViewById(R.id.tv_segmenta_detail_industry);

		tvSegmentaDetailGz = (TextView) findViewById(R.id.tv_segmenta_detail_gz);

		// 趋势分析
		llSegmentaDetailQsfx = (LinearLayout) findViewById(R.id.ll_segmenta_detail_qsfx);
		tvSegmentaDetailQsfx = (TextView) findViewById(R.id.tv_segmenta_detail_qsfx);
		viewSegmentaDetailQsfx = findViewById(R.id.view_segmenta_detail_qsfx);
		// 个股详情
		llSegmentaDetailGgxq = (LinearLayout) findViewById(R.id.ll_segmenta_detail_ggxq);
		tvSegmentaDetailGgxq = (TextView) findViewById(R.id.tv_segmenta_detail_ggxq);
		viewSegmentaDetailGgxq = findViewById(R.id.view_segmenta_detail_ggxq);
		// 领域图谱
		llSegmentaDetailLytp = (LinearLayout) findViewById(R.id.ll_segmenta_detail_lytp);
		tvSegmentaDetailLytp = (TextView) findViewById(R.id.tv_segmenta_detail_lytp);
		viewSegmentaDetailLytp = findViewById(R.id.view_segmenta_detail_lytp);
		// 相关研报
		llSegmentaDetailXgyb = (LinearLayout) findViewById(R.id.ll_segmenta_detail_xgyb);
		tvSegmentaDetailXgyb = (TextView) findViewById(R.id.tv_segmenta_detail_xgyb);
		viewSegmentaDetailXgyb = findViewById(R.id.view_segmenta_detail_xgyb);

		mIvSegmentaDetailBg = (ImageView) findViewById(R.id.iv_segmenta_detail_bg);

		mViewList.add(viewSegmentaDetailQsfx);
		mViewList.add(viewSegmentaDetailGgxq);
		mViewList.add(viewSegmentaDetailLytp);
		mViewList.add(viewSegmentaDetailXgyb);

		ibSegmentaDetailBack.setOnClickListener(this);
		llSegmentaDetailQsfx.setOnClickListener(this);
		llSegmentaDetailGgxq.setOnClickListener(this);
		llSegmentaDetailLytp.setOnClickListener(this);
		llSegmentaDetailXgyb.setOnClickListener(this);
		tvSegmentaDetailCheck.setOnClickListener(this);
		tvSegmentaDetailGz.setOnClickListener(this);
	}

	/**
	 * id must be an underline view id, not the clicked layout's id; only the matching view is
	 * shown, and the frame content is replaced in a new transaction committed at once.
	 */
	private void changeCheck(int id, Fragment fragment) {
		if (mViewList != null || mViewList.size() > 0) {
			for (int i = 0; i < mViewList.size(); i++) {
				if (mViewList.get(i).getId() != id) {
					mViewList.get(i).setVisibility(View.GONE);
				} else {
					mViewList.get(i).setVisibility(View.VISIBLE);
					// 切换当前Fragment
					ft = fm.beginTransaction();
					ft.replace(R.id.framelayout_segmenta_detail, fragment);
					// 提交事务
					ft.commit();
				}
			}
		}

	}

	@Override
	public void refreshAdapter(Map<String, Object> datas) {
		// Both "is_follow" and "imgUrl" must be present; is_follow is parsed from its string form,
		// so "1" shows the followed label.
		is_follow = Integer.parseInt(datas.get("is_follow").toString());
		refreshFollow(is_follow);
		String imgUrl = datas.get("imgUrl").toString();
		// The downloaded header image goes into the background view.
		Utils.getImg(mContext, imgUrl, mIvSegmentaDetailBg, "tx");

	}

	@Override
	public void refreshFollow(int follow) {
		// Stored here as well, so the next follow click sends the state shown on screen.
		this.is_follow = follow;
		if (this.is_follow == 1) {
			tvSegmentaDetailGz.setText("已关注");
		} else {
			tvSegmentaDetailGz.setText("+ 关注");
		}

	}

	@Override
	public void showDialog() {
		// The loading dialog is handed back through the callback and kept so dismissDialog can
		// close that same instance.
		DialogUtil.showDoalgo(mContext, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity) {
				IndustrySegmentaDetailActivity.this.lodingActivity = lodingActivity;
			}
		});
	}

	@Override
	public void dismissDialog() {
		DialogUtil.dismissDialog(lodingActivity);
	}

	@Override
	public void showToast(String text) {
		ToastUtil.showTwo(mContext, text, R.drawable.tishi);
	}

	@Override
	public void process(String industryId) {
		// The argument is stored as the industry name. Clearing all four fragments makes initView
		// rebuild them with it, switch back to the stock tab and repeat the request with the new
		// "erji".
		this.industryName = industryId;

		mStockDetailsFragment = null;
		mDomainMapFragment = null;
		mTrendAnalysisFragment = null;
		mTradeFragment = null;

		initView();
	}

}
