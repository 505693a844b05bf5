/*
 * Fragment screen that lists the user's selected stocks for one group, with an index/pool summary
 * card above the list, an edit mode for reordering, deleting and regrouping stocks, and a slide-in
 * panel for managing groups. Requests go out through OptionalIndexPresenter, mostly with the
 * shared mapParams map (session id from the jsessionid preferences, optionalId, paiXu). The
 * IOptionalIndexView callbacks refreshAdapter, refreshGroupAdapter, refreshPaixuAdapter and
 * onFinishFreshAndLoad rebuild three lists: mDataList for display, mEditDataList for edit mode and
 * mGroupDataList for groups. Delete confirmations from DialogUtils come back to mDeleteListener,
 * which turns them into presenter calls. Drag reorders in edit mode stay local until the cancel
 * button sends them, while group reorders are sent on every drop.
 */
package com.example.fragment.optional;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.optional.OnekeyMarketAdapter;
import com.example.adapter.optional.recyclerview.GroupManagerAdapter;
import com.example.adapter.optional.recyclerview.MarketManagerAdapter;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.optional.InvestorConditionActivity;
import com.example.gujb_mobile.optional.OnekeyInfromationActivity;
import com.example.gujb_mobile.optional.OptionalSearchActivity;
import com.example.iview.optional.IOptionalIndexView;
import com.example.presenter.optional.OptionalIndexPresenter;
import com.example.util.DialogUtils;
import com.example.util.PopupWindowsUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自选驾驶舱
 * 
 */
public class OptionalFragment extends BaseFragment implements View.OnClickListener,
		SwipeItemClickListener, IOptionalIndexView {
	/*******************************************************************
	 * variable
	 ********************************************************************/
	private View view;
	/**
	 * True while the pool layout (cz) is the visible face of the header card; flipCard toggles it
	 * and uses it to pick which layout rotates out.
	 */
	private boolean mIsShowBack = false;
	private ImageButton mFragment_optional_back;
	private TextView mTv_fragment_optional_cancel;
	private TextView mTv_fragment_optional_detele;
	private TextView mTv_fragment_optional_group;
	private TextView mTv_fragment_optional_data;
	/**
	 * Edit-mode list of stocks, bound to mMarketManagerAdapter and backed by mEditDataList;
	 * long-press drag reorders it.
	 */
	private SwipeMenuRecyclerView mRv_fragment_optional_edit;
	/**
	 * Divider created in initGroupData and shared by both swipe lists, so initGroupData has to run
	 * before initEditData.
	 */
	protected RecyclerView.ItemDecoration mItemDecoration;
	private CheckBox mItem_optional_index_all_cb;
	private LinearLayout mFragment_optional_edit;
	private LinearLayout mFragment_optional_data;
	private TextView mTv_fragment_optional_title;
	/* 自选列表数据操作适配器 */
	private OnekeyMarketAdapter mOnekeyMarketAdapter;
	/* 自选和编辑下方切换操作标题 */
	private LinearLayout mTv_optional_index_header_news;
	private LinearLayout mTv_optional_index_header_notice;
	private LinearLayout mTv_optional_index_header_report;
	private LinearLayout mTv_optional_index_header_edit;
	/* 自选搜索图片按钮 */
	private ImageButton mBt_fragment_optional_search;
	/* 自选分组名称切换 */
	private ImageButton mFragment_optional_group;
	/* 自选头部，指数和池子的卡片布局 */
	private CardView mIb_optional_index_header_change;
	/* 自选头部，指数和池子的LinearLayout 布局 */
	private LinearLayout mLl_optional_index_header_zs;
	private LinearLayout mLl_optional_index_header_cz;
	/* 自选头部指数 布局的控件集合 */
	private TextView mTv_optional_index_header_zszxz;
	private TextView mTv_optional_index_header_zszf;
	/* 自选头部池子 布局的控件集合 */
	private TextView mTv_optional_index_header_czzxz;
	private TextView mTv_optional_index_header_czzf;
	/* 自选编辑适配器 */
	private MarketManagerAdapter mMarketManagerAdapter;
	/**
	 * Checked entries returned by MarketManagerAdapter.getStockCodes; only its values are joined
	 * into requests.
	 */
	private Map<String, String> mCheckCodes;
	/**
	 * Comma-joined codes built from mCheckCodes for the delete and regroup buttons; rebuilt on
	 * each click.
	 */
	private StringBuffer codes;
	/* 自选中切换后的左右动画 */
	private AnimatorSet mLeftInSet;
	private AnimatorSet mRightOutSet;
	/* 自选 容器 */
	private PullToRefreshListView mPlv_fragment_optional_data;
	/* 没有自选 布局 */
	private LinearLayout mLl_fragment_opional_noOptional;
	/**
	 * Sort toggle in the list header; each click moves paiXu one step through its three states.
	 */
	private LinearLayout mTv_market_optional_zf;
	private ImageView mIv_market_optional_zf;
	/* 自选分组头部布局 的控件集合 */
	private View mView_click;
	private TextView mTv_nogroup;
	private TextView mTv_optional_group_filter;
	private ImageView mIv_optional_group_add;
	/* 自选分组RecycleView 容器 */
	private SwipeMenuRecyclerView mRv_optional_control_group;
	/* 自选分组适配器 */
	private GroupManagerAdapter mGroupManagerAdapter;
	/* 自选分组布局 */
	private LinearLayout mLl_optional_index_group;
	// 自选分组集合
	private List<Map<String, Object>> mGroupDataList = new ArrayList<Map<String, Object>>();
	// 自选总集合
	private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
	// 长按和点击编辑 本地数据集合
	private List<Map<String, Object>> mEditDataList = new ArrayList<Map<String, Object>>();
	/**
	 * Created once in onCreateView; dialogs and popups also borrow its requestQueue.
	 */
	private OptionalIndexPresenter mPresenter;
	/**
	 * Request parameters reused by every cxyiJianZiXuan call; keys set once in init, such as
	 * mobileType and edition, stay in place while callers overwrite jsessionid, optionalId and
	 * paiXu.
	 */
	private Map<String, String> mapParams = new HashMap<String, String>();
	/**
	 * Login state parsed from the denglu entry of each refreshAdapter result; edit mode and the
	 * group panel open only when it is true.
	 */
	private boolean mDenglu;
	// 自选分组id
	private String optionalId = "";
	// 排序 默认是空
	private String paiXu = "";
	// 全选按钮点击
	private boolean isChangeFlag = false;

	/*******************************************************************
	 * function
	 ********************************************************************/
	/* 获取编辑checkbox的监听监听 */
	private MarketManagerAdapter.OnItemChangeListener mOnItemChangeListener = new MarketManagerAdapter.OnItemChangeListener() {
		// check按钮的回调方法
		@Override
		public void onCheckChange(boolean flag) {
			// The flag tells the select-all listener that the setChecked(false) on the next line
			// comes from an item change, so it must not clear every other item's check.
			isChangeFlag = flag;
			// If the box is already unchecked, CompoundButton fires no change event and the flag
			// stays set until the next event on the select-all box.
			mItem_optional_index_all_cb.setChecked(false);
		}

		// 单个删除的点击事件
		@Override
		public void onDelete(int pos) {
			// Single-stock delete: pos indexes mEditDataList, so it must match the adapter's
			// current row order; the dialog is opened with 1, the same argument the bulk delete
			// button uses.
			DialogUtils utils = new DialogUtils();
			// 注册监听
			utils.setDeleteListener(mDeleteListener);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("showTitle", "确定删除自选股"
			        + mEditDataList.get(pos).get("ZhongWenJianCheng").toString() + "?");
			// Codes holds one code here; the bulk delete puts a comma-joined list under the same
			// key, so both share one request path in mDeleteListener.
			map.put("Codes", mEditDataList.get(pos).get("code").toString());
			utils.setValue(map);
			utils.showDeleteDialog(getActivity(), 1);
		}
	};

	/* 全选的监听 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton paramCompoundButton,
		        boolean paramBoolean) {
			// Runs for user taps and for programmatic setChecked; only an uncheck caused by an
			// item change is skipped. Example: an item callback passes true and the box then
			// unchecks, so the test is !true || false, which is false, and the per-item checks are
			// left as they are.
			if (!isChangeFlag || paramBoolean) {
				mMarketManagerAdapter.configCheckMap(paramBoolean);
				mMarketManagerAdapter.notifyDataSetChanged();
				// Re-setting the same state fires no further callback, since CompoundButton only
				// notifies on a change.
				mItem_optional_index_all_cb.setChecked(paramBoolean);
			}
			// Cleared after every event, so only the one uncheck right after onCheckChange is
			// skipped.
			isChangeFlag = false;
		}
	};

	/* 删除的回调序列 */
	private DialogUtils.DeleteListener mDeleteListener = new DialogUtils.DeleteListener() {

		@Override
		public void onDelete(Map<String, Object> map) {
			// type picks the request: 0 is a group delete built from the map the group swipe menu
			// fills (ID, position, OPTIONAL_NAME), 1 is a stock delete built from Codes; any other
			// value sends nothing.
			int type = Integer.parseInt(map.get("type").toString());
			// Reread on each delete so the request carries the session id stored most recently.
			jsessionid = sp.getString("jsessionid", "");
			Map<String, String> myMap = new HashMap<>();
			myMap.put("mobileType", "ad");
			myMap.put("jsessionid", jsessionid);
			if (type == 0) {
				// True when the deleted group is the one on screen; refreshGroupAdapter reads a
				// getListFlag entry to decide whether to reload the stock list.
				myMap.put("getListFlag",
				        String.valueOf(optionalId.equals(map.get("ID").toString())));
				myMap.put("optionalId", map.get("ID").toString());
				myMap.put("position", map.get("position").toString());
				myMap.put("optionalName", map.get("OPTIONAL_NAME").toString());
				mPresenter.deleteGroupName(myMap);
			} else if (type == 1) {
				// putAll after the Code entry lets mapParams overwrite shared keys such as
				// jsessionid and mobileType, and optionalId is then put again so the current group
				// is sent.
				myMap.put("Code", map.get("Codes").toString());
				myMap.putAll(mapParams);
				myMap.put("optionalId", optionalId);
				mPresenter.deleteYiJiZiXuanCode(myMap);
				// Selections and the select-all box are reset as soon as the request is sent,
				// without waiting for its result.
				mMarketManagerAdapter.configCheckMap(false);
				mMarketManagerAdapter.notifyDataSetChanged();
				mItem_optional_index_all_cb.setChecked(false);
			}
		}
	};

	/* 动画的回调 */
	AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
		// Clicks on the card are blocked while a flip runs and restored when an animation ends;
		// both sets share this listener, so whichever set ends first re-enables the card.
		public void onAnimationEnd(Animator animation) {
			mIb_optional_index_header_change.setClickable(true);
		};

		public void onAnimationStart(Animator animation) {
			mIb_optional_index_header_change.setClickable(false);
		};
	};

	/* 刷新自选分组Adapter的回调方法 */
	private DialogUtils.RefreshGroupAdapterListener mRefreshGroupAdapterListener = new DialogUtils.RefreshGroupAdapterListener() {
		@Override
		public void onRefresh(Map<String, Object> map, int action) {
			// Action 0 appends the new group map; any other action only rebinds, so a change such
			// as a rename must already be in the list's map objects.
			if (action == 0) {
				mGroupDataList.add(map);
			}
			mGroupManagerAdapter.setDataList(mGroupDataList);
			mGroupManagerAdapter.notifyDataSetChanged();
		}
	};

	// 删除和重命名的效果
	private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
		@Override
		public void onCreateMenu(SwipeMenu mLeftMenu, SwipeMenu mRightMenu, int position) {
			// Both items take the pixel size of R.dimen.dp_70 as width and fill the row height.
			int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

			// Right-menu order matters: index 0 is rename and index 1 is delete, which
			// mMenuItemClickListener tells apart by menuBridge.getPosition().
			mRightMenu.addMenuItem(new SwipeMenuItem(mContext)
			        .setBackground(R.color.main_tone).setText("重命名").setTextColor(Color.WHITE)
			        .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
			mRightMenu.addMenuItem(new SwipeMenuItem(mContext)
			        .setBackground(R.color.main_red).setText("删除").setTextColor(Color.WHITE)
			        .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
		}
	};

	private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
		@Override
		public void onItemClick(SwipeMenuBridge menuBridge, int p) {
			// The menu is closed first so the row slides back before a dialog opens.
			menuBridge.closeMenu();
			int direction = menuBridge.getDirection();
			// position is the menu item index within the swiped side, while p is the row index
			// used to look up mGroupDataList.
			int position = menuBridge.getPosition();
			if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
				if (position == 0) {
					DialogUtils utils = new DialogUtils();
					utils.setRefreshGroupAdapterListener(mRefreshGroupAdapterListener);
					// Rename reuses the add-group dialog primed with the selected group's map; its
					// result returns through mRefreshGroupAdapterListener.
					utils.setValue(mGroupDataList.get(p));
					utils.showAddGroup(getActivity(), mPresenter.requestQueue);
				} else if (position == 1) {
					DialogUtils utils = new DialogUtils();
					utils.setDeleteListener(mDeleteListener);
					// The group's own map is reused, so position and showTitle are stored into
					// that entry of mGroupDataList itself; mDeleteListener later reads position,
					// ID and OPTIONAL_NAME from it.
					Map<String, Object> map = mGroupDataList.get(p);
					map.put("position", p);
					map.put("showTitle", "确定删除" + map.get("OPTIONAL_NAME").toString() + "?");
					utils.setValue(map);
					utils.showDeleteDialog(getActivity(), 0);
				}
			}
		}
	};

	/**
	 * Price colours used for both the index and pool rows: RED for a positive change, GREEN for a
	 * negative one, BLACK for zero or empty.
	 */
	private final int RED = 0xff9d2239;
	private final int GREEN = 0xff257a24;
	private final int BLACK = 0xff000000;
	/**
	 * Arrow icons shown to the right of the latest value; indexUp goes with RED and indexDown with
	 * GREEN.
	 */
	private final int indexUp = R.drawable.index_up;
	private final int indexDown = R.drawable.index_down;

	/************************************************************
	 * LifeCycle callback methods
	 ************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// The inflated view is cached in the field, so setup, presenter creation and the first
		// request run only on the first call; later calls return the same view.
		if (view == null) {
			mContext = getActivity();
			view = inflater.inflate(R.layout.fragment_optional, null);
			// onResume compares against this session id to decide whether the list must be
			// reloaded.
			sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
			jsessionid = sp.getString("jsessionid", "");
			mPresenter = new OptionalIndexPresenter(OptionalFragment.this, mContext,
			        getActivity());
			init();
			initAnimatorSet();
			setCameraDistance();
		}
		// A reused view may still be attached to its previous container, and adding a view that
		// has a parent throws, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mPresenter is null only if onCreateView never ran for this instance.
		if (mPresenter != null) {
			mPresenter.onDestroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the stored session id differs from the one this fragment last read;
		// the group choice is reset to an empty optionalId while the current paiXu is kept.
		if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
			jsessionid = sp.getString("jsessionid", "");
			mapParams.put("jsessionid", jsessionid);
			mapParams.put("paiXu", paiXu);
			optionalId = "";
			mapParams.put("optionalId", optionalId);
			mapParams.put("edition", "new");
			mPresenter.cxyiJianZiXuan(mapParams);
		}
	}

	/**
	 * function: 初始化页面数据 编辑和显示两种状态
	 */
	public void init() {
		/* 上方导航栏的控件 */
		mFragment_optional_back = (ImageButton) view.findViewById(R.id.fragment_optional_back);
		mTv_fragment_optional_title = (TextView) view
		        .findViewById(R.id.tv_fragment_optional_title);
		mBt_fragment_optional_search = (ImageButton) view
		        .findViewById(R.id.bt_fragment_optional_search);
		mFragment_optional_group = (ImageButton) view.findViewById(R.id.fragment_optional_group);

		/* 自选列表部分 */
		mFragment_optional_data = (LinearLayout) view.findViewById(R.id.fragment_optional_data);
		mPlv_fragment_optional_data = (PullToRefreshListView) view
		        .findViewById(R.id.plv_fragment_optional_data);
		mTv_fragment_optional_data = (TextView) view
		        .findViewById(R.id.tv_fragment_optional_data);
		mIb_optional_index_header_change = (CardView) view
		        .findViewById(R.id.ib_optional_index_header_change);
		mTv_optional_index_header_news = (LinearLayout) view
		        .findViewById(R.id.tv_optional_index_header_news);
		mTv_optional_index_header_notice = (LinearLayout) view
		        .findViewById(R.id.tv_optional_index_header_notice);
		mTv_optional_index_header_report = (LinearLayout) view
		        .findViewById(R.id.tv_optional_index_header_report);
		mTv_optional_index_header_edit = (LinearLayout) view
		        .findViewById(R.id.tv_optional_index_header_edit);

		/* listView 的头部文件 */
		mLl_optional_index_header_zs = (LinearLayout) view
		        .findViewById(R.id.ll_optional_index_header_zs);
		mLl_optional_index_header_cz = (LinearLayout) view
		        .findViewById(R.id.ll_optional_index_header_cz);
		mTv_optional_index_header_zszxz = (TextView) view
		        .findViewById(R.id.tv_optional_index_header_zszxz);
		mTv_optional_index_header_zszf = (TextView) view
		        .findViewById(R.id.tv_optional_index_header_zszf);
		mTv_optional_index_header_czzxz = (TextView) view
		        .findViewById(R.id.tv_optional_index_header_czzxz);
		mTv_optional_index_header_czzf = (TextView) view
		        .findViewById(R.id.tv_optional_index_header_czzf);

		/* 配置刷新头 */
		mLl_optional_index_group = (LinearLayout) view.findViewById(R.id.ll_optional_index_group);
		// Only pulling from the top is enabled, so every refresh reloads the current group.
		mPlv_fragment_optional_data.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 下拉刷新的响应
		mPlv_fragment_optional_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
				        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				                | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// isHeaderShown confirms the refresh came from the top header before reloading;
				// onFinishFreshAndLoad later ends the indicator.
				if (mPlv_fragment_optional_data.isHeaderShown()) {
					jsessionid = sp.getString("jsessionid", "");
					mapParams.put("mobileType", "ad");
					mapParams.put("jsessionid", jsessionid);
					mapParams.put("paiXu", paiXu);
					mPresenter.cxyiJianZiXuan(mapParams);
				}
			}
		});

		/* 各按钮的监听器 */
		mIb_optional_index_header_change.setOnClickListener(this);
		mTv_optional_index_header_news.setOnClickListener(this);
		mTv_optional_index_header_notice.setOnClickListener(this);
		mTv_optional_index_header_report.setOnClickListener(this);
		mTv_optional_index_header_edit.setOnClickListener(this);
		mFragment_optional_back.setOnClickListener(this);
		mBt_fragment_optional_search.setOnClickListener(this);
		mFragment_optional_group.setOnClickListener(this);
		mTv_fragment_optional_data.setOnClickListener(this);

		// 初始化操作适配器
		mOnekeyMarketAdapter = new OnekeyMarketAdapter(mContext);
		// 给总的ListView设置适配器
		mPlv_fragment_optional_data.setAdapter(mOnekeyMarketAdapter);
		// Order matters: heaherView adds the list header, initGroupData creates mItemDecoration
		// that initEditData reuses, and both adapters must exist before any refreshAdapter result
		// arrives.
		heaherView();
		initGroupData();
		initEditData();
		// 隐藏分组布局
		animationOutOrIn(R.anim.out_to_left0, View.GONE);
		// Base parameters for every later cxyiJianZiXuan call; edition and mobileType stay in
		// mapParams for the life of the fragment, and the group panel has just been hidden for
		// start-up.
		mapParams.put("mobileType", "ad");
		mapParams.put("optionalId", optionalId);
		mapParams.put("jsessionid", jsessionid);
		mapParams.put("paiXu", paiXu);
		mapParams.put("edition", "new");
		// 请求自选数据
		mPresenter.cxyiJianZiXuan(mapParams);
	}

	/**
	 * function: 初始化自选分组数据和一些点击操作
	 */
	private void initGroupData() {
		/* 分组部分 控件 */
		mTv_nogroup = (TextView) view.findViewById(R.id.tv_nogroup);
		mTv_optional_group_filter = (TextView) view.findViewById(R.id.tv_optional_group_filter);
		mIv_optional_group_add = (ImageView) view.findViewById(R.id.iv_optional_group_add);
		mView_click = view.findViewById(R.id.view_click);

		/* 点击View隐藏 分组界面 */
		mView_click.setOnClickListener(this);
		mTv_optional_group_filter.setOnClickListener(this);
		mIv_optional_group_add.setOnClickListener(this);

		// Shared divider; created here and reused by initEditData.
		mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(mContext,
		        R.color.divider_color));

		mRv_optional_control_group = (SwipeMenuRecyclerView) view
		        .findViewById(R.id.rv_optional_control_group);
		// 开启长按拖拽
		mRv_optional_control_group.setLongPressDragEnabled(true);
		// 不开启滑动删除
		mRv_optional_control_group.setItemViewSwipeEnabled(false);

		mGroupManagerAdapter = new GroupManagerAdapter(mContext);
		mRv_optional_control_group.setLayoutManager(new LinearLayoutManager(mContext));
		mRv_optional_control_group.addItemDecoration(mItemDecoration);
		// Row taps land in onItemClick(View, int), which switches the shown group.
		mRv_optional_control_group.setSwipeItemClickListener(this);

		mRv_optional_control_group.setSwipeMenuItemClickListener(mMenuItemClickListener);
		// Only the group list gets the rename/delete swipe menu.
		mRv_optional_control_group.setSwipeMenuCreator(mSwipeMenuCreator);
		mRv_optional_control_group.setAdapter(mGroupManagerAdapter);

		// 监听拖拽，更新UI。 item交换位置
		mRv_optional_control_group.setOnItemMoveListener(new myOnItemMoveListener(1));
		// 监听Item状态改变。
		mRv_optional_control_group.setOnItemStateChangedListener(new MyOnItemStateChangedListener(
		        1));
	}

	/**
	 * function: 初始化自选编辑数据 和一些点击操作
	 */
	private void initEditData() {
		/* 编辑的控件 */
		mItem_optional_index_all_cb = (CheckBox) view.findViewById(R.id.item_optional_index_all_cb);
		mRv_fragment_optional_edit = (SwipeMenuRecyclerView) view
		        .findViewById(R.id.rv_fragment_optional_edit);
		mFragment_optional_edit = (LinearLayout) view.findViewById(R.id.fragment_optional_edit);
		mTv_fragment_optional_cancel = (TextView) view
		        .findViewById(R.id.tv_fragment_optional_cancel);
		mTv_fragment_optional_detele = (TextView) view
		        .findViewById(R.id.tv_fragment_optional_detele);
		mTv_fragment_optional_group = (TextView) view
		        .findViewById(R.id.tv_fragment_optional_group);

		/* 给按钮设置监听 */
		mItem_optional_index_all_cb.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mTv_fragment_optional_cancel.setOnClickListener(this);
		mTv_fragment_optional_detele.setOnClickListener(this);
		mTv_fragment_optional_group.setOnClickListener(this);

		// 开启长按拖拽
		mRv_fragment_optional_edit.setLongPressDragEnabled(true);
		// 不开启滑动删除
		mRv_fragment_optional_edit.setItemViewSwipeEnabled(false);

		mMarketManagerAdapter = new MarketManagerAdapter(mContext);
		// The adapter reports item check changes and single-row deletes back through
		// mOnItemChangeListener.
		mMarketManagerAdapter.setOnItemChangeListener(mOnItemChangeListener);
		mRv_fragment_optional_edit.setLayoutManager(new LinearLayoutManager(mContext));
		mRv_fragment_optional_edit.addItemDecoration(mItemDecoration);

		mRv_fragment_optional_edit.setSwipeMenuItemClickListener(mMenuItemClickListener);
		// Drag is enabled and swipe is off, so rows are only reordered, never dismissed by
		// swiping.
		mRv_fragment_optional_edit.setAdapter(mMarketManagerAdapter);

		// 监听拖拽，更新UI。 item交换位置
		mRv_fragment_optional_edit.setOnItemMoveListener(new myOnItemMoveListener(2));
		// 监听Item状态改变。
		mRv_fragment_optional_edit.setOnItemStateChangedListener(new MyOnItemStateChangedListener(
		        2));
	}

	/**
	 * function: 自选空视图 布局的加载
	 */
	private void heaherView() {
		// The header goes on the inner ListView from the pull-to-refresh wrapper, so it scrolls
		// with the stock rows.
		ListView actualListView = mPlv_fragment_optional_data.getRefreshableView();
		// Inflated against the list but not attached; its layout params are then replaced below
		// with AbsListView params, the type ListView headers need.
		View ll_fragment_opional_header = LayoutInflater.from(mContext).inflate(
		        R.layout.layout_optional_index_header, mPlv_fragment_optional_data, false);
		/* 自选为空的布局操作 */
		mLl_fragment_opional_noOptional = (LinearLayout) ll_fragment_opional_header
		        .findViewById(R.id.ll_fragment_opional_noOptional);
		mTv_market_optional_zf = (LinearLayout) ll_fragment_opional_header
		        .findViewById(R.id.tv_market_optional_zf);
		mIv_market_optional_zf = (ImageView) ll_fragment_opional_header
		        .findViewById(R.id.iv_market_optional_zf);
		mTv_market_optional_zf.setOnClickListener(this);
		mLl_fragment_opional_noOptional.setOnClickListener(this);
		// The empty-list prompt starts hidden; refreshAdapter shows it when mDataList is empty.
		mLl_fragment_opional_noOptional.setVisibility(View.GONE);
		ll_fragment_opional_header.setLayoutParams(new AbsListView.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 自选给 listView ListView 添加 头部
		actualListView.addHeaderView(ll_fragment_opional_header);
	}

	@Override
	public void onClick(View view) {
		// One handler for every clickable view registered with this; cases are matched by view id.
		switch (view.getId()) {
		// 自选新闻
			case R.id.tv_optional_index_header_news:
				Intent newsIntent = new Intent(getActivity(), OnekeyInfromationActivity.class);
				newsIntent.putExtra("showTitle", "一键自选资讯");
				// pageId is 1 for the news entry, 0 for notices and 2 for reports; all three pass
				// the current optionalId.
				newsIntent.putExtra("pageId", 1);
				newsIntent.putExtra("optionalId", optionalId);
				startActivity(newsIntent);
				break;
			// 自选公告
			case R.id.tv_optional_index_header_notice:
				Intent intentNotice = new Intent(getActivity(), OnekeyInfromationActivity.class);
				intentNotice.putExtra("showTitle", "一键自选资讯");
				intentNotice.putExtra("pageId", 0);
				intentNotice.putExtra("optionalId", optionalId);
				startActivity(intentNotice);
				break;
			// 自选研报
			case R.id.tv_optional_index_header_report:
				Intent intentReport = new Intent(getActivity(), OnekeyInfromationActivity.class);
				intentReport.putExtra("showTitle", "一键自选资讯");
				intentReport.putExtra("pageId", 2);
				intentReport.putExtra("optionalId", optionalId);
				startActivity(intentReport);
				break;
			// 编辑
			case R.id.tv_optional_index_header_edit:
				// Edit mode opens only when there are stocks to edit and the last response
				// reported a login; otherwise a toast, plus the login screen when logged out.
				if (mEditDataList != null && mEditDataList.size() > 0) {
					if (mDenglu) {
						// Edit mode swaps the data panel for the edit panel and replaces the
						// search and group buttons with a back button.
						mBt_fragment_optional_search.setVisibility(View.INVISIBLE);
						mFragment_optional_group.setVisibility(View.GONE);
						mFragment_optional_back.setVisibility(View.VISIBLE);
						mFragment_optional_data.setVisibility(View.GONE);
						mFragment_optional_edit.setVisibility(View.VISIBLE);
					} else {
						ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
						startActivity(new Intent(mContext, LoginActivity.class));
					}
				} else {
					ToastUtil.show(mContext, "暂无可编辑的自选股");
				}
				break;
			// 搜索
			case R.id.bt_fragment_optional_search:
				// The group panel is hidden before leaving for the search screen.
				if (mLl_optional_index_group.getVisibility() == View.VISIBLE) {
					animationOutOrIn(R.anim.out_to_left0, View.GONE);
				}
				startActivity(new Intent(getActivity(), OptionalSearchActivity.class));
				break;
			// 后退
			case R.id.fragment_optional_back:
				// Leaving edit mode discards unsaved drag order by copying mDataList back into
				// mEditDataList, then clears every selection.
				mEditDataList.clear();
				mEditDataList.addAll(mDataList);
				mBt_fragment_optional_search.setVisibility(View.VISIBLE);
				mFragment_optional_group.setVisibility(View.VISIBLE);
				mFragment_optional_back.setVisibility(View.GONE);
				mFragment_optional_data.setVisibility(View.VISIBLE);
				mFragment_optional_edit.setVisibility(View.GONE);
				// 给自选列表传递数据
				mOnekeyMarketAdapter.setmDatas(mDataList);
				// 编辑页面
				mMarketManagerAdapter.configCheckMap(false);
				mMarketManagerAdapter.notifyDataSetChanged();
				mItem_optional_index_all_cb.setChecked(false);
				break;
			// 打开自选分组
			case R.id.fragment_optional_group:
				// Toggles the group panel; opening it requires a login, closing it does not.
				if (mLl_optional_index_group.getVisibility() == View.VISIBLE) {
					animationOutOrIn(R.anim.out_to_left0, View.GONE);
				} else {
					if (mDenglu) {
						animationOutOrIn(R.anim.in_to_left, View.VISIBLE);
					} else {
						ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
						startActivity(new Intent(mContext, LoginActivity.class));
					}
				}
				break;
			// 切换页面
			case R.id.ib_optional_index_header_change:
				// Flip is ignored while an animation runs, because animatorListenerAdapter makes
				// the card unclickable until then.
				flipCard();
				break;
			// 添加分组
			case R.id.iv_optional_group_add:
				// Add-group dialog without preset values; its result returns through
				// mRefreshGroupAdapterListener, which appends it on action 0.
				DialogUtils utils = new DialogUtils();
				utils.setRefreshGroupAdapterListener(mRefreshGroupAdapterListener);
				utils.showAddGroup(getActivity(), mPresenter.requestQueue);
				break;
			// 点击View 隐藏分组
			case R.id.view_click:
				// Tapping this view closes the group panel.
				animationOutOrIn(R.anim.out_to_left0, View.GONE);
				break;
			// 分组筛选
			case R.id.tv_optional_group_filter:
				startActivity(new Intent(mContext, InvestorConditionActivity.class));
				break;
			// 空视图点击
			case R.id.ll_fragment_opional_noOptional:
				if (mLl_optional_index_group.getVisibility() == View.VISIBLE) {
					animationOutOrIn(R.anim.out_to_left0, View.GONE);
				}
				startActivity(new Intent(mContext, OptionalSearchActivity.class));
				break;
			// 空视图 上面的 排序
			case R.id.tv_market_optional_zf:
				// Three-state cycle on key zhangdie: empty to j sorts with flag true, j to s sorts
				// with flag false, and s back to empty restores the order held in mEditDataList.
				// Example: three clicks give sorted, reverse-sorted, then original order.
				if (TextUtils.isEmpty(paiXu)) {
					paiXu = "j";
					mIv_market_optional_zf.setImageResource(R.drawable.icon_pai2);
					// sortListMap's result replaces mDataList while mEditDataList is untouched,
					// which is what lets the third state restore the earlier order.
					mDataList = Utils.sortListMap(mDataList, "zhangdie", true);
				} else if (!TextUtils.isEmpty(paiXu) && paiXu.equals("j")) {
					paiXu = "s";
					mIv_market_optional_zf.setImageResource(R.drawable.icon_pai3);
					mDataList = Utils.sortListMap(mDataList, "zhangdie", false);
				} else {
					paiXu = "";
					mDataList.clear();
					// The unsorted order comes back from mEditDataList, which refreshAdapter only
					// refills while paiXu is empty.
					mDataList.addAll(mEditDataList);
					mIv_market_optional_zf.setImageResource(R.drawable.icon_pai1);
				}
				// The sort icon and list are refreshed together so the header always matches the
				// rows.
				mOnekeyMarketAdapter.setmDatas(mDataList);
				mOnekeyMarketAdapter.notifyDataSetChanged();
				break;
			case R.id.tv_fragment_optional_cancel:
				// Sends the edit list's order as each code followed by its index. Example: codes A
				// and B give A,0,B,1 once the trailing comma is cut.
				StringBuffer paiXucodes = new StringBuffer();
				for (int i = 0; i < mEditDataList.size(); i++) {
					paiXucodes.append(mEditDataList.get(i).get("code").toString() + "," + i + ",");
				}
				String paiXuCode = "";
				// With an empty edit list nothing is appended and Code is sent as an empty string.
				if (!TextUtils.isEmpty(paiXucodes.toString())) {
					paiXuCode = paiXucodes.toString().substring(0, paiXucodes.toString().length() - 1);
				}
				jsessionid = sp.getString("jsessionid", "");
				Map<String, String> ParamsCode = new HashMap<>();
				ParamsCode.put("jsessionid", jsessionid);
				ParamsCode.put("optionalId", optionalId);
				ParamsCode.put("Code", paiXuCode);
				ParamsCode.put("mobileType", "ad");
				// Selections are reset right after the order request is sent.
				mPresenter.paiXuCode(ParamsCode);
				mMarketManagerAdapter.configCheckMap(false);
				mMarketManagerAdapter.notifyDataSetChanged();
				mItem_optional_index_all_cb.setChecked(false);
				break;
			case R.id.tv_fragment_optional_detele:
				// 获取数据集合
				mCheckCodes = mMarketManagerAdapter.getStockCodes();
				codes = new StringBuffer();
				// Only the map values are joined, in the map's key iteration order; an empty or
				// null map leaves codes empty.
				if (mCheckCodes != null && mCheckCodes.size() > 0) {
					for (String keys : mCheckCodes.keySet()) {
						codes.append(mCheckCodes.get(keys) + ",");
					}
				}
				String Param = "";
				if (!TextUtils.isEmpty(codes.toString())) {
					// Cuts the trailing comma: A, and B, become A,B.
					Param = codes.toString().substring(0, codes.toString().length() - 1);
				} else {
					ToastUtil.show(mContext, "请选择要删除的自选股");
					// Nothing checked: toast and return before any dialog is shown.
					return;
				}
				DialogUtils utils1 = new DialogUtils();
				// 注册监听
				utils1.setDeleteListener(mDeleteListener);
				Map<String, Object> mapParam = new HashMap<String, Object>();
				mapParam.put("showTitle", "确定删除所选择的自选股?");
				mapParam.put("Codes", Param);
				utils1.setValue(mapParam);
				// Opened with 1; confirmation reaches mDeleteListener with the joined codes under
				// Codes.
				utils1.showDeleteDialog(getActivity(), 1);
				break;
			case R.id.tv_fragment_optional_group:
				// 获取数据集合
				mCheckCodes = mMarketManagerAdapter.getStockCodes();
				codes = new StringBuffer();
				if (mCheckCodes != null && mCheckCodes.size() > 0) {
					for (String keys : mCheckCodes.keySet()) {
						codes.append(mCheckCodes.get(keys) + ",");
					}
				}
				String param = "";
				if (!TextUtils.isEmpty(codes.toString())) {
					param = codes.toString().substring(0, codes.toString().length() - 1);
				} else {
					ToastUtil.show(mContext, "请选择要分组的自选股");
					return;
				}
				// Regrouping is handed to PopupWindowsUtils with the current group list and the
				// joined codes; the title view is passed to its constructor.
				PopupWindowsUtils utils2 = new PopupWindowsUtils(getActivity(),
				        mPresenter.requestQueue, mTv_fragment_optional_title);
				utils2.setGroupList(mGroupDataList);
				utils2.showGroupByOptional(param);
				break;
			case R.id.tv_fragment_optional_data:
				// Login entry that refreshAdapter shows only when logged out.
				startActivity(new Intent(mContext, LoginActivity.class));
				break;

		}
	}

	/* 左右分别旋转过后 设置轴口背距 */
	private void setCameraDistance() {
		// A larger camera distance keeps the flip's rotation from looking distorted or clipped,
		// and scaling by density keeps it alike across screens. Example: at density 3 the distance
		// is 48000.
		float distance = 16000 * getResources().getDisplayMetrics().density;
		mLl_optional_index_header_cz.setCameraDistance(distance);
		mLl_optional_index_header_zs.setCameraDistance(distance);
	}

	/* 右翻转的动画和左翻转的动画 */
	public void flipCard() {
		// Whichever layout is showing rotates out and the other rotates in; the flag flips so the
		// next call reverses the pair.
		if (!mIsShowBack) {
			mRightOutSet.setTarget(mLl_optional_index_header_zs);
			mLeftInSet.setTarget(mLl_optional_index_header_cz);
			mIsShowBack = true;
		} else {
			mRightOutSet.setTarget(mLl_optional_index_header_cz);
			mLeftInSet.setTarget(mLl_optional_index_header_zs);
			mIsShowBack = false;
		}
		// Both sets start together so one face leaves as the other arrives.
		mRightOutSet.start();
		mLeftInSet.start();
	}

	/* function: 动画的初始化 */
	private void initAnimatorSet() {
		mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
		        R.animator.anim_out);
		mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
		        R.animator.anim_in);
		mRightOutSet.addListener(animatorListenerAdapter);
		mLeftInSet.addListener(animatorListenerAdapter);
	}

	/* function: 过渡动画的加载 */
	private void animationOutOrIn(int orientation, int state) {
		// 显示分组的过渡动画
		Animation animIn = AnimationUtils.loadAnimation(mContext, orientation);
		// setAnimation attaches the animation so it plays as the visibility change is drawn;
		// orientation is an anim resource id, not a direction.
		mLl_optional_index_group.setAnimation(animIn);
		mLl_optional_index_group.setVisibility(state);
	}

	// 自选分组点击
	@Override
	public void onItemClick(View view, int position) {
		// Switching groups clears the sort, reloads with the tapped group's ID and then hides the
		// panel.
		paiXu = "";
		optionalId = mGroupDataList.get(position).get("ID").toString();
		jsessionid = sp.getString("jsessionid", "");
		mapParams.put("jsessionid", jsessionid);
		mapParams.put("optionalId", optionalId);
		mapParams.put("paiXu", paiXu);
		mPresenter.cxyiJianZiXuan(mapParams);
		// 隐藏分组布局
		animationOutOrIn(R.anim.out_to_left0, View.GONE);
	}

	/************************************************************
	 * presenter callback method
	 ************************************************************/

	/**
	 * function: presenter 回调刷新分组数据
	 */
	@Override
	public void refreshGroupAdapter(Map<String, Object> map, int action) {
		// Action 2 is a group delete: the entry at the stored position is removed, and the stocks
		// are reloaded with an empty optionalId when no group is left or the deleted one was on
		// screen. Example: deleting the shown group at position 1 of 3 leaves 2 groups and, with
		// getListFlag true, triggers a reload.
		if (action == 2) {
			mGroupDataList.remove(Integer.parseInt(map.get("position").toString()));
			boolean isGetList = Boolean.parseBoolean(map.get("getListFlag").toString());
			// 分组全部删除或删除的是当前分组时，重新加载自选
			if (mGroupDataList.size() < 1 || isGetList) {
				jsessionid = sp.getString("jsessionid", "");
				optionalId = "";
				mapParams.put("optionalId", optionalId);
				jsessionid = sp.getString("jsessionid", "");
				mapParams.put("jsessionid", jsessionid);
				mapParams.put("paiXu", paiXu);
				mPresenter.cxyiJianZiXuan(mapParams);
			}
		}
		// Every action rebinds the group adapter to the current list.
		mGroupManagerAdapter.setDataList(mGroupDataList);
		mGroupManagerAdapter.notifyDataSetChanged();
	}

	/**
	 * function: presenter 回调刷新所有自选数据
	 */
	@Override
	public void refreshAdapter(List<Map<String, Object>> groupList, List<Map<String, Object>> list,
			Map<String, Object> maps) {
		// mDataList and mEditDataList keep their own list objects and are refilled, while
		// mGroupDataList takes the caller's list object itself.
		mDataList.clear();
		mDataList.addAll(list);
		mGroupDataList = groupList;
		// The edit list, which also holds the unsorted order the sort toggle restores, is replaced
		// only while no sort is active.
		if (TextUtils.isEmpty(paiXu) || "".equals(paiXu)) {
			mEditDataList.clear();
			mEditDataList.addAll(list);
		}

		/* 解析是否登录 */
		mDenglu = Boolean.parseBoolean(maps.get("denglu").toString());
		// Every key read from maps, denglu above included, must be present and non-null, since
		// toString is called on each.
		String group = maps.get("groupName").toString();
		// The server's group id replaces the local one; a logged-out response clears it again
		// below.
		optionalId = maps.get("optionalId").toString();
		if (!TextUtils.isEmpty(group)) {
			mTv_fragment_optional_title.setText(group);
		}
		/* 未登录时显示登录入口 */
		if (mDenglu) {
			mTv_fragment_optional_data.setVisibility(View.GONE);
		} else {
			mTv_fragment_optional_data.setVisibility(View.VISIBLE);
			optionalId = "";
		}

		/* 自选有数据 */
		if (mDataList != null && mDataList.size() > 0) {
			mLl_fragment_opional_noOptional.setVisibility(View.GONE);
		} else {
			mLl_fragment_opional_noOptional.setVisibility(View.VISIBLE);
		}
		// 给自选列表传递数据
		mOnekeyMarketAdapter.setmDatas(mDataList);
		mOnekeyMarketAdapter.notifyDataSetChanged();
		// 编辑页面
		mMarketManagerAdapter.setDataList(mEditDataList);
		mMarketManagerAdapter.notifyDataSetChanged();
		// 分组是否为空
		if (null != mGroupDataList && mGroupDataList.size() > 0) {
			mGroupManagerAdapter.setDataList(mGroupDataList);
			mGroupManagerAdapter.notifyDataSetChanged();
			mRv_optional_control_group.setVisibility(View.VISIBLE);
			mTv_nogroup.setVisibility(View.GONE);
		} else {
			mRv_optional_control_group.setVisibility(View.GONE);
			mTv_nogroup.setVisibility(View.VISIBLE);
		}

		/* 指数 */
		String zsZF = maps.get("zs_ZhangFu").toString();
		// Index row: the sign of zsZD picks colour and arrow. Example: zsZD 1.25 and zsZF 0.80
		// give RED, the up arrow and the text 1.25  0.80%; a zero or empty zsZD gives BLACK, no
		// arrow and no percent sign.
		String zsZD = maps.get("zs_ZhangDie").toString();
		String zsZX = maps.get("zs_zxj").toString();
		// The latest value is shown with pattern ######0.00 unless Utils.getString gives back the
		// -- fallback for it.
		String zsZXDisplay = (Utils.getString(zsZX, "--").equals("--")) ? "--" : Utils
		        .getDouble(zsZX, "######0.00");
		int zsZXColor;
		int zsIDup = -1;
		/* 获取指数涨幅和涨跌的数值 */
		if ((!TextUtils.isEmpty(zsZD)) && Double.parseDouble(zsZD) > 0.0) {
			zsZXColor = RED;
			zsIDup = indexUp;
		} else if ((!TextUtils.isEmpty(zsZD)) && Double.parseDouble(zsZD) < 0.0) {
			zsZXColor = GREEN;
			zsIDup = indexDown;
		} else {
			zsZXColor = BLACK;
		}
		mTv_optional_index_header_zszxz.setText(zsZXDisplay);
		mTv_optional_index_header_zszxz.setTextColor(zsZXColor);
		mTv_optional_index_header_zszf.setTextColor(zsZXColor);
		// -1 means no direction; the right-hand drawable is then cleared so an arrow from an
		// earlier result does not remain.
		if (zsIDup != -1) {
			mTv_optional_index_header_zszf.setText(Utils.getString(zsZD, "--") + "  "
			        + Utils.getString(zsZF, "--") + "%");
			Drawable drawable = getResources().getDrawable(zsIDup);
			mTv_optional_index_header_zszxz.setCompoundDrawablesWithIntrinsicBounds(null, null,
			        drawable, null);
		} else {
			mTv_optional_index_header_zszf.setText(Utils.getString(zsZD, "--") + "  "
			        + Utils.getString(zsZF, "--"));
			mTv_optional_index_header_zszxz.setCompoundDrawablesWithIntrinsicBounds(null, null,
			        null, null);
		}
		mTv_optional_index_header_zszxz.setCompoundDrawablePadding(5);
		/* 获取池子的数据 */
		String czZF = maps.get("cz_ZhangFu").toString();
		// The pool row follows the same rules as the index row, using the cz keys.
		String czZD = maps.get("cz_ZhangDie").toString();
		String czZX = maps.get("cz_zxj").toString();
		String czZXDisplay = (Utils.getString(czZX, "--").equals("--")) ? "--" : Utils
		        .getDouble(czZX, "######0.00");
		int czZXColor;
		int czIDup = -1;
		if ((!TextUtils.isEmpty(czZD)) && Double.parseDouble(czZD) > 0.0) {
			czZXColor = RED;
			czIDup = indexUp;
		} else if ((!TextUtils.isEmpty(czZD)) && Double.parseDouble(czZD) < 0.0) {
			czZXColor = GREEN;
			czIDup = indexDown;
		} else {
			czZXColor = BLACK;
		}
		mTv_optional_index_header_czzxz.setText(czZXDisplay);
		mTv_optional_index_header_czzxz.setTextColor(czZXColor);
		mTv_optional_index_header_czzf.setTextColor(czZXColor);
		if (czIDup != -1) {
			mTv_optional_index_header_czzf.setText(Utils.getString(czZD, "--") + "  "
			        + Utils.getString(czZF, "--") + "%");
			Drawable drawable = getResources().getDrawable(czIDup);
			mTv_optional_index_header_czzxz.setCompoundDrawablesWithIntrinsicBounds(null, null,
			        drawable, null);
		} else {
			mTv_optional_index_header_czzf.setText(Utils.getString(czZD, "--") + "  "
			        + Utils.getString(czZF, "--"));
			mTv_optional_index_header_czzxz.setCompoundDrawablesWithIntrinsicBounds(null, null,
			        null, null);
		}
		mTv_optional_index_header_czzxz.setCompoundDrawablePadding(5);

	}

	/**
	 * function: presenter 回调恢复排序后刷新数据
	 */
	@Override
	public void refreshPaixuAdapter() {
		// Resets the sort state, copies mEditDataList, which holds the edited order, into the
		// display list and closes edit mode with all selections cleared.
		paiXu = "";
		mDataList.clear();
		mDataList.addAll(mEditDataList);
		mMarketManagerAdapter.configCheckMap(false);
		mMarketManagerAdapter.notifyDataSetChanged();
		mItem_optional_index_all_cb.setChecked(false);
		// 给自选列表传递数据
		mOnekeyMarketAdapter.setmDatas(mDataList);
		mOnekeyMarketAdapter.notifyDataSetChanged();
		// 编辑页面
		mFragment_optional_data.setVisibility(View.VISIBLE);
		mFragment_optional_edit.setVisibility(View.GONE);
		mBt_fragment_optional_search.setVisibility(View.VISIBLE);
		mFragment_optional_group.setVisibility(View.VISIBLE);
		mFragment_optional_back.setVisibility(View.GONE);
		// The sort icon returns to its unsorted image to match the empty paiXu.
		mIv_market_optional_zf.setImageResource(R.drawable.icon_pai1);
	}

	@Override
	public void onFinishFreshAndLoad() {
		// Only ends the pull indicator when a refresh is actually running.
		if (mPlv_fragment_optional_data != null && mPlv_fragment_optional_data.isRefreshing()) {
			mPlv_fragment_optional_data.onRefreshComplete();
		}
	}

	/**
	 * Drag handler shared by both lists; rid 1 reorders mGroupDataList and rid 2 reorders
	 * mEditDataList.
	 */
	class myOnItemMoveListener implements OnItemMoveListener {
		private int rid;

		public myOnItemMoveListener(int Rid) {
			rid = Rid;
		}

		@Override
		public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
			// 此方法在Item拖拽交换位置时被调用。
			if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
				// Rows of different view types are never swapped.
				return false;
			}
			int fromPosition;
			int toPosition;
			switch (rid) {
			// 自选分组
				case 1:
					// Header rows are subtracted to turn adapter positions into list indexes.
					fromPosition = srcHolder.getAdapterPosition()
					        - mRv_optional_control_group.getHeaderItemCount();
					toPosition = targetHolder.getAdapterPosition()
					        - mRv_optional_control_group.getHeaderItemCount();
					// Swapping the backing list keeps it in step with the moved rows. Example: a
					// move from 3 to 1 swaps indexes 3 and 1, then rebinds rows 1 to 3 (start 1,
					// count 3).
					Collections.swap(mGroupDataList, fromPosition, toPosition);
					mGroupManagerAdapter.notifyItemMoved(fromPosition, toPosition);
					mGroupManagerAdapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition),
					        Math.abs(fromPosition - toPosition) + 1);
					break;
				// 编辑
				case 2:
					fromPosition = srcHolder.getAdapterPosition()
					        - mRv_fragment_optional_edit.getHeaderItemCount();
					toPosition = targetHolder.getAdapterPosition()
					        - mRv_fragment_optional_edit.getHeaderItemCount();
					// Edit-list order changes only locally here; it is sent when the cancel button
					// is clicked.
					Collections.swap(mEditDataList, fromPosition, toPosition);
					mMarketManagerAdapter.notifyItemMoved(fromPosition, toPosition);
					mMarketManagerAdapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition),
					        Math.abs(fromPosition - toPosition) + 1);
					break;
			}
			// Any other rid still accepts the move without touching data.
			return true;
		}

		/**
		 * Swipe-to-dismiss is off for both lists, so nothing is done here.
		 */
		@Override
		public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
			// 此方法在Item在侧滑删除时被调用
		}
	}

	/*
	 * 自选分组的拖动效果
	 */
	class MyOnItemStateChangedListener implements OnItemStateChangedListener {
		/**
		 * 1 for the group list, 2 for the edit list.
		 */
		private int Rid;

		MyOnItemStateChangedListener(int Rids) {
			Rid = Rids;
		}

		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
			// 拖拽的时候背景就透明了，这里我们可以添加一个特殊背景。
			if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
				// While dragged, the row gets the white_pressed colour; on idle it goes back to
				// transparent.
				viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext,
				        R.color.white_pressed));
			} else if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
				ViewCompat.setBackground(
				        viewHolder.itemView,
				        ContextCompat
				                .getDrawable(mContext, dalravex.R.color.transparent));
				// The edit list stops here; only the group list sends its order on every drop.
				if (Rid == 2) {
					return;
				}
				// Group order as ID,index pairs. Example: groups with IDs 7 and 9 give 7,0,9,1,
				// sent under the optionalId key.
				StringBuffer codes = new StringBuffer();
				for (int i = 0; i < mGroupDataList.size(); i++) {
					codes.append(mGroupDataList.get(i).get("ID").toString() + "," + i + ",");
				}
				String Param = "";
				if (!TextUtils.isEmpty(codes.toString())) {
					Param = codes.toString().substring(0, codes.toString().length() - 1);
				}
				jsessionid = sp.getString("jsessionid", "");
				Map<String, String> paramsGroup = new HashMap<>();
				paramsGroup.put("jsessionid", jsessionid);
				paramsGroup.put("optionalId", Param);
				paramsGroup.put("mobileType", "ad");
				mPresenter.paiXuFenZu(paramsGroup);
			}
		}
	}

	@Override
	public void onLoginSuccess(String group) {
		// Only a login tagged group toggles the group panel: closed if showing, opened otherwise.
		if (!TextUtils.isEmpty(group) && "group".equals(group)) {
			if (mLl_optional_index_group.getVisibility() == View.VISIBLE) {
				animationOutOrIn(R.anim.out_to_left0, View.GONE);
			} else {
				animationOutOrIn(R.anim.in_to_left, View.VISIBLE);
			}
		}
	}
}
