/*
 * Lets the user choose and order the apps shown on the home screen, using two grids. The top grid
 * holds the chosen apps, loaded from the local FinalDb, and the lower grid holds the full catalog,
 * built by the presenter first from the bundled menu.json and then again from the server on every
 * resume. The title action text works as the mode flag: in browse mode a tap opens the app, and in
 * edit mode a tap adds or removes it and a long press drags to reorder. Catalog entries carry
 * status "1" when chosen and "0" when not. Leaving edit mode sends the chosen ids, comma-joined,
 * through the presenter.
 */
package com.example.gujb_mobile.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.manager.ManagerMyAdapter;
import com.example.adapter.manager.ManagerRecyclerInfoAdapter;
import com.example.entity.index.IndexLy;
import com.example.entity.index.ManagerInfo;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.push.App;
import com.example.listener.OnRecycleItemClickListener;
import com.example.presenter.index.manager.ManagerPresenter;
import com.example.util.MenuClassUtil;
import com.example.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class ManagerActivity extends BaseActivity implements OnItemMoveListener, OnItemStateChangedListener, View.OnClickListener
		, ManagerPresenter.IManagerView ,OnRecycleItemClickListener ,ManagerMyAdapter.OnRecycleItemClickListener {

	private RecyclerView rv_manager;
	private ManagerRecyclerInfoAdapter mManagerRecyclerAdapter;
	private ManagerMyAdapter mAdapter;
	private ManagerPresenter mPresenter;
	/**
	 * Chosen apps in display order; this order is what updateMyMenu sends as the id list.
	 */
	private List<ManagerInfo> mDatas = new ArrayList<>();
	/**
	 * Full catalog, replaced as a whole by each presenter refreshAdapter callback.
	 */
	private List<ManagerInfo> mRecyclerData = new ArrayList<>();
	private Context mContext;
	private TextView tv_manager_nodata;
	private SwipeMenuRecyclerView recyclerViewExist;
	private FinalDb finalDb = null;
	private List<IndexLy> roadShowList;
	/**
	 * Read from the launch intent (default true) and handed to every presenter list call.
	 */
	private boolean isShowKaiHu = true ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_app);
		this.mContext = this;
		mPresenter = new ManagerPresenter(this ,mContext ,this);
		if (finalDb == null) {
			finalDb = FinalDb.create(this);
		}
		// Null when the extra is absent; it is only passed on to the road-show screen.
		roadShowList = (List<IndexLy>) getIntent().getSerializableExtra("roadShowList");
		isShowKaiHu = getIntent().getBooleanExtra("isShowKaiHu" ,true);
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPresenter != null){
			mPresenter.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs before any click handler, so later reads of sp in updateMyMenu and startActivity
		// find it set.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

		Map<String, String> map=new HashMap<String ,String>();
		map.put("mobileType", "ad");
		map.put("jsessionid", jsessionid);
		map.put("sheBeiId", App.mDeviceId);
		map.put("bangBengId", "42");
		// Repeated on every resume, so the catalog is fetched again each time the screen returns.
		mPresenter.getListDatas(map, finalDb ,isShowKaiHu);

	}

	private void initView() {

		initTitle();
		tv_manager_nodata = (TextView) findViewById(R.id.tv_manager_nodata);
		recyclerViewExist = (SwipeMenuRecyclerView) findViewById(R.id.recyclerViewExist);
		rv_manager = (RecyclerView) findViewById(R.id.rv_manager);

		mAdapter = new ManagerMyAdapter(mContext);
		mAdapter.setOnItemClickListener(this);
		recyclerViewExist.setAdapter(mAdapter);
		recyclerViewExist.setLayoutManager(new GridLayoutManager(this, 4));// 布局管理器。
		recyclerViewExist.setLongPressDragEnabled(true);// 长按拖拽，默认关闭。
		recyclerViewExist.setItemViewSwipeEnabled(false);// 侧滑删除，默认关闭。
		recyclerViewExist.setOnItemMoveListener(this);// 监听拖拽，更新UI。
		recyclerViewExist.setOnItemStateChangedListener(this);// 监听拖拽和侧滑删除，更改Item的状态。

		GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 4);
		// Entries with layoutType "1" fill a whole row of four and those with "2" take one cell,
		// so four catalog items share a row.
		gridLayoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				ManagerInfo info = mRecyclerData.get(position);
				if (info.getLayoutType().equals("2")) {
					return 1;
				} else if (info.getLayoutType().equals("1")) {
					return 4;
				}
				return 0;
			}
		});
		rv_manager.setLayoutManager(gridLayoutManager1);
		mManagerRecyclerAdapter = new ManagerRecyclerInfoAdapter(this, this);
		mManagerRecyclerAdapter.setmOnItemClickListener(this);
		rv_manager.setAdapter(mManagerRecyclerAdapter);
		// The chosen grid shows the stored apps at once, or the empty text when none are stored.
		mDatas = finalDb.findAll(ManagerInfo.class);
		if (mDatas != null && mDatas.size() > 0) {
			mAdapter.setDataList(mDatas);
			mAdapter.notifyDataSetChanged();
			tv_manager_nodata.setVisibility(View.GONE);
			recyclerViewExist.setVisibility(View.VISIBLE);
		} else {
			tv_manager_nodata.setVisibility(View.VISIBLE);
			recyclerViewExist.setVisibility(View.GONE);
		}
		// The catalog is filled from the bundled JSON before any network reply arrives.
		mPresenter.getJsonList(getLocalJson() ,null ,isShowKaiHu);
	}

	/**
	 * Lines are joined with no separator, which JSON can take; on an IOException it returns what
	 * was read so far, possibly an empty string.
	 */
	private String getLocalJson() {
		StringBuilder bulider = new StringBuilder();
		try {
			InputStream inputStream = this.getResources().getAssets().open("menu.json");
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(inputStreamReader);
			String data;
			while ((data = reader.readLine()) != null) {
				bulider.append(data);
			}
			reader.close();
			inputStreamReader.close();
			inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bulider.toString();
	}

	private void initTitle() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("应用管理");
		action.setVisibility(View.VISIBLE);
		action.setText("编辑");
		action.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Label "编辑" means browse mode, so back exits; in edit mode the save prompt appears
		// instead.
		if ("编辑".equals(action.getText().toString())) {
			super.onBackPressed();
		}else {
			creatAlertDialog();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ib_dongmq_fatie_back:
				onBackPressed();
				break;
			case R.id.action:
				if ("编辑".equals(action.getText().toString())) {
					action.setText("完成");
					mManagerRecyclerAdapter.setEdit(true);
					mAdapter.setEdit(true);
					// Marks each catalog entry whose className is among the chosen apps, so the
					// catalog shows which are already added.
					for (int i = 0; i < mRecyclerData.size(); i++) {
						ManagerInfo info = mRecyclerData.get(i);
						for (int j = 0; j < mDatas.size(); j++) {
							if (mDatas.get(j).getClassName().equals(info.getClassName())) {
								info.setStatus("1");
							}
						}
					}
				} else {
					action.setText("编辑");
					mManagerRecyclerAdapter.setEdit(false);
					mAdapter.setEdit(false);
					//更新接口处理数据
					updateMyMenu(false);
				}
				mAdapter.notifyDataSetChanged();
				mManagerRecyclerAdapter.setmDatas(mRecyclerData);
				mManagerRecyclerAdapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * 更新菜单
	 */
	private void updateMyMenu(boolean isFinish) {
		// Joins ids in display order, e.g. ids 3, 7, 12 give "3,7,12"; an empty list gives "".
		String str = "";
		for (int i = 0; i < mDatas.size(); i++) {
			if (i != 0) {
				str += "," + mDatas.get(i).getManagerID();
			} else {
				str += mDatas.get(i).getManagerID();
			}
		}

		jsessionid = sp.getString("jsessionid", "");
		Map<String ,String > map = new HashMap<String ,String>();
		map.put("mobileType", "ad");
		map.put("jsessionid", jsessionid);
		map.put("sheBeiId", App.mDeviceId);
		map.put("caiDangIds", str);
		mPresenter.newUpdateCaiDang(map ,isFinish);
	}

	@Override
	public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
		// 此方法在Item拖拽交换位置时被调用。
		// 两个Item的ViewType不一样时不能拖拽。
		if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
			return false;
		}
		int fromPosition = srcHolder.getAdapterPosition() -
				recyclerViewExist.getHeaderItemCount();// 减去HeaderView数量，得到数据中的position。
		int toPosition = targetHolder.getAdapterPosition() -
				recyclerViewExist.getHeaderItemCount();// 减去HeaderView数量，得到数据中的position。

		Collections.swap(mDatas, fromPosition, toPosition);// 交换。
		mAdapter.notifyItemMoved(fromPosition, toPosition);
		// 改变Item被拖拽后影响的范围。
		mAdapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition)
				, Math.abs(fromPosition - toPosition) + 1);
		return true;
	}

	// 当拖拽结束或开始时被调用。
	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// Starting a drag switches to edit mode, so a reorder also leads to the save prompt on
		// back.
		if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
			// 如果状态等于拖拽中，那么修改背景色。
			viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_pressed));
			if ("编辑".equals(action.getText().toString())) {
				action.setText("完成");
				mManagerRecyclerAdapter.setEdit(true);
				mAdapter.setEdit(true);
				mAdapter.notifyDataSetChanged();
				mManagerRecyclerAdapter.notifyDataSetChanged();
			}
		} else if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
			// 拖拽结束时恢复背景色。
			ViewCompat.setBackground(viewHolder.itemView,
					ContextCompat.getDrawable(mContext, R.color.main_E5EBEF));
		}
	}

	@Override
	public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

	}

	@Override
	public void refreshAdapter(List<ManagerInfo> mRecyclerData) {
		this.mRecyclerData = mRecyclerData ;
		mManagerRecyclerAdapter.setmDatas(this.mRecyclerData);
		mManagerRecyclerAdapter.notifyDataSetChanged();

		mDatas = finalDb.findAll(ManagerInfo.class);
		if (mDatas != null && mDatas.size() > 0) {
			mAdapter.setDataList(mDatas);
			mAdapter.notifyDataSetChanged();
			tv_manager_nodata.setVisibility(View.GONE);
			recyclerViewExist.setVisibility(View.VISIBLE);
		} else {
			tv_manager_nodata.setVisibility(View.VISIBLE);
			recyclerViewExist.setVisibility(View.GONE);
		}
	}


	@Override
	public void onItemClick(View view, int position) {
		if ("编辑".equals(action.getText().toString())) {
			// In browse mode a catalog tap only opens the app.
			startActivity(mRecyclerData.get(position));
		} else {
			ManagerInfo info = mRecyclerData.get(position);
			if (info.getStatus().equals("0")) {
				// Nine is the cap: with 9 chosen (size > 8) the add is refused, and with 8 it goes
				// through and makes 9.
				if (mDatas.size() > 8) {
					ToastUtil.showTwo(mContext ,"首页最多添加9个应用" , R.drawable.tishi);
				} else {
					info.setStatus("1");
					mDatas.add(info);
					mAdapter.setDataList(mDatas);
					mAdapter.notifyDataSetChanged();
					mManagerRecyclerAdapter.setmDatas(mRecyclerData);
					mManagerRecyclerAdapter.notifyDataSetChanged();
				}
			} else {
				info.setStatus("0");
				// Walks backwards so removals do not shift indices still to be checked, and
				// removes every chosen entry with the same className.
				for (int i = mDatas.size() - 1; i >= 0; i--) {
					ManagerInfo info1 = mDatas.get(i);
					if (info1.getClassName().equals(info.getClassName())) {
						mDatas.remove(info1);
					}
				}

				mAdapter.setDataList(mDatas);
				mAdapter.notifyDataSetChanged();
				mManagerRecyclerAdapter.setmDatas(mRecyclerData);
				mManagerRecyclerAdapter.notifyDataSetChanged();
			}
			if (mDatas.size()>0) {
				tv_manager_nodata.setVisibility(View.GONE);
				recyclerViewExist.setVisibility(View.VISIBLE);
			} else {
				tv_manager_nodata.setVisibility(View.VISIBLE);
				recyclerViewExist.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onItemClick(ManagerInfo info) {
		if ("编辑".equals(action.getText().toString())) {
			startActivity(info);
		} else {
			mDatas.remove(info);
			for (int i = 0; i < mRecyclerData.size(); i++) {
				ManagerInfo info1 = mRecyclerData.get(i);
				if (info1.getLayoutType().equals("2")) {
					if (info1.getClassName().equals(info.getClassName())) {
						info1.setStatus("0");
					}
				}
			}
			mAdapter.setDataList(mDatas);
			mAdapter.notifyDataSetChanged();
			mManagerRecyclerAdapter.setmDatas(mRecyclerData);
			mManagerRecyclerAdapter.notifyDataSetChanged();

			if (mDatas.size()>0) {
				tv_manager_nodata.setVisibility(View.GONE);
				recyclerViewExist.setVisibility(View.VISIBLE);
			} else {
				tv_manager_nodata.setVisibility(View.VISIBLE);
				recyclerViewExist.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Class names on the login menu go through a presenter check first, and two screens have their
	 * own checks; any other name is started straight away by class name.
	 */
	private void startActivity(ManagerInfo info) {
		String str = info.getClassName();
		if (MenuClassUtil.getLoginMenu().contains(str)) {
			jsessionid = sp.getString("jsessionid", "");
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobileType", "ad");
			map.put("jsessionid", jsessionid);
			if ("com.example.gujb_mobile.secretary.SecretaryCenterActivity".equals(str)) {
				mPresenter.secretariesJurisdictionIntercept(map);
			} else if ("com.example.gujb_mobile.supervision.SupervisionCenterActivity".equals(str)) {
				mPresenter.yanZhengQsOrAdmin(map);
			} else {
				map.put("className", str);
				mPresenter.appIsLogin(map);
			}
		} else {
			Intent intent = new Intent();
			intent.setClassName(mContext, str);
			if ("com.example.gujb_mobile.index.report.ReportIndexActivity".equals(str)) {
				// The stored "zuixybCode" preferences are cleared before the report screen opens.
				mContext.getSharedPreferences("zuixybCode" , MODE_PRIVATE).edit().clear().commit();
			} else if ("com.example.gujb_mobile.dataCenter.roadshow.RoadShowActivity".equals(str)) {
				intent.putExtra("roadShowList", (Serializable) roadShowList);
			}
			mContext.startActivity(intent);
		}
	}

	/**
	 * Confirm saves with isFinish true, cancel closes without saving, and a touch outside the
	 * dialog does not dismiss it.
	 */
	private void creatAlertDialog() {
		final AlertDialog myDialog =
				new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.setCanceledOnTouchOutside(false);
		TextView alert_confirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
		alert_confirm.setText("是否保存已编辑的内容?");
		myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				updateMyMenu(true);
			}
		});
		myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				finish();
			}
		});
	}
}
