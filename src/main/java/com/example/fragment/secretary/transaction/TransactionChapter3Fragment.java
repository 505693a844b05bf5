/*
 * Edits chapter 3 of a transaction form: a list of related parties, a relationship text, a
 * two-option radio choice with an optional explanation, and in some modes a review opinion.
 * initData fills everything from the "mulus", "type" and "mapParams" arguments. The type picks the
 * mode: 5, 6 and 7 hide the add and delete bar and every radio option except the chosen one, 5
 * also shows the opinion editor, and 2 shows the chapter opinion block. Adding and deleting rows
 * is a small state machine keyed on the operate buttons' labels. submitParameters checks the
 * input, writes the edits back into mapParams and calls jump(2); a pending unsaved row first goes
 * through a dialog that calls it again.
 */
package com.example.fragment.secretary.transaction;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.adapter.secretary.TransactionChapter3Adapter;
import com.example.entity.SerializableMap;
import com.example.gujb_mobile.R;
import com.example.listener.OnJumpChangeInterface;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionChapter3Fragment extends Fragment implements
		View.OnClickListener,RadioGroup.OnCheckedChangeListener,TransactionChapter3Adapter.ItemClickEvent {
	private View view;
	private Context mContext;
	private ImageView mIm_catalog_chapter3_adddetele, mIm_catalog_chapter3_detele;
	/**
	 * Passed to the adapter on every refresh; true while delete mode is on.
	 */
	private boolean mDeteleFlg = false;
	private LinearLayout mLl_content;
	private TextView mTv_catalog_chapter3_operate1, mTv_catalog_chapter3_operate2;
	private EditText mEt_catalog_chapter3_name, mEt_catalog_chapter3_address,
			mEt_catalog_chapter3_type, mEt_catalog_chapter3_legal;
	private View mView01, mView_delete, mView_adddelete;
	private LinearLayout mLl_catalog_chapter3_add;
	private ListViewForScrollView mLv_catalog_chapter3_glfjbqk;
	private TransactionChapter3Adapter mTransactionChapter3Adapter;
	private OnJumpChangeInterface mOnJumpChangeInterface;
	private AlertDialog myDialog;
	/**
	 * Replaced in initData by the map from the "mapParams" argument; submitParameters writes this
	 * chapter's values back into that map.
	 */
	private Map<String, String> mapParams=new HashMap<String, String>(); //传入参数
	private EditText mEt_catalog_chapter3_glgx,mEt_catalog_chapter3_qtqk;
	private RadioGroup mRg_catalog_chapter3_qtsx;
	/**
	 * Index of the checked radio child, 0-based, while mapParams stores it 1-based; index 1 is the
	 * option whose explanation field qtqk is required and saved.
	 */
	private int qtsx_type=0;  //关联方陈述事项
	private LinearLayout mLl_chapter_operate;
	// 意见
    private LinearLayout mLl_catalog_xgyj,mLl_catalog_chapter1_xgyj;
    private CheckBox mCb_catalog_chapter1;
    private TextView mTv_catalog_xgyj_save,mTv_catalog_chapter1_xgyj;
    private EditText mEt_catalog_xgyj;
	
    /**
     * Mode from the "type" argument; values 2, 5, 6 and 7 change the layout and 0, 1, 2 and 5
     * change what submitParameters checks and saves.
     */
    private int mType;
	/**
	 * Related-party rows, each a map with keys glf_name, zs, qy_type and fddb; the same list is
	 * given to the adapter and serialized on submit.
	 */
	public List<Map<String, Object>> mMaps=new ArrayList<Map<String,Object>>();

	public void setOnJumpChangeInterface(OnJumpChangeInterface onJumpChangeInterface) {
		mOnJumpChangeInterface = onJumpChangeInterface;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(
					R.layout.fragment_catalog_transaction_chapter3, null);
			mContext = getActivity();
			initView();
			// A JSONException from initData is only logged, and the later parts of initData, such
			// as the radio selection and mode visibility, are then never applied.
			try {
				initData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public void initView() {
		// 意见
	    mLl_catalog_xgyj=(LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);
	    mTv_catalog_xgyj_save=(TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
	    mEt_catalog_xgyj=(EditText) view.findViewById(R.id.et_catalog_xgyj);
	    mLl_catalog_chapter1_xgyj=(LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
	    mCb_catalog_chapter1=(CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
	    mTv_catalog_chapter1_xgyj=(TextView) view.findViewById(R.id.tv_catalog_chapter1_xgyj);
	    mTv_catalog_xgyj_save.setOnClickListener(this);
		
		mLl_content=(LinearLayout) view.findViewById(R.id.ll_content);
		
		mLl_catalog_chapter3_add = (LinearLayout) view
				.findViewById(R.id.ll_catalog_chapter3_add);
		mIm_catalog_chapter3_detele = (ImageView) view
				.findViewById(R.id.im_catalog_chapter3_detele);
		mIm_catalog_chapter3_adddetele = (ImageView) view
				.findViewById(R.id.im_catalog_chapter3_adddetele);
		mEt_catalog_chapter3_name = (EditText) view
				.findViewById(R.id.et_catalog_chapter3_name);
		mEt_catalog_chapter3_address = (EditText) view
				.findViewById(R.id.et_catalog_chapter3_address);
		mEt_catalog_chapter3_type = (EditText) view
				.findViewById(R.id.et_catalog_chapter3_type);
		mEt_catalog_chapter3_legal = (EditText) view
				.findViewById(R.id.et_catalog_chapter3_legal);
		mView01 = view.findViewById(R.id.view01);
		mView_delete = view.findViewById(R.id.view_delete);
		mView_adddelete = view.findViewById(R.id.view_adddelete);
		mLv_catalog_chapter3_glfjbqk = (ListViewForScrollView) view
				.findViewById(R.id.lv_catalog_chapter3_glfjbqk);
		mTv_catalog_chapter3_operate1 = (TextView) view
				.findViewById(R.id.tv_catalog_chapter3_operate1);
		mTv_catalog_chapter3_operate2 = (TextView) view
				.findViewById(R.id.tv_catalog_chapter3_operate2);
		mEt_catalog_chapter3_glgx = (EditText) view
				.findViewById(R.id.et_catalog_chapter3_glgx);	
		mRg_catalog_chapter3_qtsx = (RadioGroup) view
				.findViewById(R.id.rg_catalog_chapter3_qtsx);	
		mEt_catalog_chapter3_qtqk = (EditText) view
				.findViewById(R.id.et_catalog_chapter3_qtqk);
		mLl_chapter_operate= (LinearLayout) view
				.findViewById(R.id.ll_chapter_operate);
		
		mTv_catalog_chapter3_operate1.setOnClickListener(this);
		mTv_catalog_chapter3_operate2.setOnClickListener(this);
		mIm_catalog_chapter3_adddetele.setOnClickListener(this);
		mRg_catalog_chapter3_qtsx.setOnCheckedChangeListener(this);
	}
	
	public void initData() throws JSONException {
		Bundle mBundle=getArguments();

		
		String mulu = getArguments().getString("mulus");
		// Parsed in its own try, so a malformed "mulus" string only loses the MULU3 text and does
		// not stop the rest of the setup.
		try {
			if(!TextUtils.isEmpty(mulu)) {
				JSONObject jb = new JSONObject(mulu);
				mTv_catalog_chapter1_xgyj.setText(jb.optString("MULU3"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mType = getArguments().getInt("type");
		
		mTransactionChapter3Adapter = new TransactionChapter3Adapter(mContext);
		mTransactionChapter3Adapter.setItemClickEvent(this);
		mLv_catalog_chapter3_glfjbqk.setAdapter(mTransactionChapter3Adapter);
		
		//接收传递值
		SerializableMap mSerializableMap = (SerializableMap) mBundle.getSerializable("mapParams");
		mapParams=mSerializableMap.getMap();
		String json=mapParams.get("glfjbqks");
		// Throws JSONException if glfjbqks is not a JSON array, and that exception leaves this
		// method.
		JSONArray jsonArray=new JSONArray(json);
		if(jsonArray!=null&&jsonArray.length()>0){
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject=jsonArray.optJSONObject(i);
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("glf_name", jsonObject.optString("glf_name"));
				map.put("zs", jsonObject.optString("zs"));
				map.put("qy_type", jsonObject.optString("qy_type"));
				map.put("fddb", jsonObject.optString("fddb"));
				mMaps.add(map);
			}
		}
		
		refreshAdapter();
		mEt_catalog_chapter3_glgx.setText(mapParams.get("glgx"));
		// The stored value is 1-based and defaults to "1" when missing. For example, "2" becomes
		// index 1, checks the second radio child and restores qtsxsm; a missing value becomes
		// index 0 and checks the first.
		qtsx_type=Integer.parseInt(TextUtils.isEmpty(mapParams.get("qtsx_type"))?"1":mapParams.get("qtsx_type"))-1;
		mRg_catalog_chapter3_qtsx.check(mRg_catalog_chapter3_qtsx.getChildAt(qtsx_type).getId()); //选中单选键
	
		if(qtsx_type==1){   //只有其他情况才会有最后一个字段 
			mEt_catalog_chapter3_qtqk.setText(mapParams.get("qtsxsm"));
		}
		// Modes 5, 6 and 7 pass the content layout to Utils.getChildView, cut the radio group down
		// to the selected option and hide the add and delete bar; only mode 5 also shows the
		// opinion editor.
		if(mType==5||mType==6||mType==7) {
			Utils.getChildView(mLl_content);
			if(mType==5) {
				mLl_catalog_xgyj.setVisibility(View.VISIBLE);
			}
			if(qtsx_type==0){  //隐藏其他事项输入框
				mEt_catalog_chapter3_qtqk.setVisibility(View.GONE);
			}
			// Compares ids, so every child other than the one at qtsx_type is hidden.
			for(int i=0;i<mRg_catalog_chapter3_qtsx.getChildCount();i++){  //设置不可选单选框不可见
				if(mRg_catalog_chapter3_qtsx.getChildAt(i).getId()!=mRg_catalog_chapter3_qtsx.getChildAt(qtsx_type).getId()){
					mRg_catalog_chapter3_qtsx.getChildAt(i).setVisibility(View.GONE);
				}
			}
			mLl_chapter_operate.setVisibility(View.GONE); //隐藏新增和删除
		}else if(mType==2) {
		    mLl_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
		}
	}
	
	//最后统一提交的参数
	public Map submitParameters() {
        String qtqk=mEt_catalog_chapter3_qtqk.getText().toString();
        
        String jianYi=mEt_catalog_xgyj.getText().toString();
        // Modes 0, 1 and 2 check and save the chapter fields, 5 saves only the opinion, and every
        // other mode just moves on.
        if (mType==0||mType==1||mType==2) {
            // An open add panel means a row was typed but not confirmed. The dialog decides
            // whether to keep it and then calls this method again, which by then finds the panel
            // hidden.
            if(mLl_catalog_chapter3_add.getVisibility()==View.VISIBLE){ //新增部分未保存时弹出对话框	
                creatAlertDialog("是否保存当前新增的关联方基本情况?");
            }else{  //新增部分未显示 
                // Option index 1 requires an explanation; for index 0 qtsxsm is stored empty, so
                // no earlier explanation is kept.
                if(qtsx_type==1&&TextUtils.isEmpty(qtqk)){
                    ToastUtil.show(getActivity(), "请输入其他事项!");
                }else{
                    mapParams.put("glfjbqks", Utils.mListToJson(mMaps));
                    mapParams.put("glgx", mEt_catalog_chapter3_glgx.getText().toString());
                    // Converted back to the 1-based form that initData reads.
                    mapParams.put("qtsx_type", (qtsx_type+1)+"");
                    mapParams.put("qtsxsm", qtsx_type==0?"":qtqk);
                    mOnJumpChangeInterface.jump(2);
                }
            }
        }else if (mType==5) {   //第三章意见单独校验提交
            // The label "保存" means the opinion has not yet been confirmed with its button; an
            // empty opinion passes anyway.
            if (mTv_catalog_xgyj_save.getText().equals("保存")&&!TextUtils.isEmpty(jianYi)){
                ToastUtil.show(getActivity(), "请确认保存修改意见");
            }else{
                mapParams.put("jianYi3", jianYi);
                mOnJumpChangeInterface.jump(2);
            }
        }else{  
            mOnJumpChangeInterface.jump(2);
        }	
		// Returned from every branch, including those that only show a toast or the dialog, so in
		// those cases the map does not yet hold this chapter's edits.
		return mapParams;
	}
	
	public void refreshAdapter() {
		mTransactionChapter3Adapter.setmDatas(mMaps);
		mTransactionChapter3Adapter.setDeteleFlg(mDeteleFlg);
		mTransactionChapter3Adapter.notifyDataSetChanged();
	}

	@Override
	public void detele(int position) {
		// position comes from the adapter, which is given mMaps, so it indexes the same row.
		mMaps.remove(position);
		refreshAdapter();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 返回该button在RadioGroup容器中的下标 ，即指示该button是第几个子控件
   		qtsx_type = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_catalog_chapter3_adddetele:
			deleteAdd();
			break;
		case R.id.tv_catalog_chapter3_operate1:
			// Button labels double as state: operate1 "删除" enters delete mode, and operate2 cycles
			// through 取消, 新增 and 完成. Changing these strings breaks the branches below.
			if (mTv_catalog_chapter3_operate1.getText().toString().equals("删除")) {
				mDeteleFlg = true;
				refreshAdapter();
				mIm_catalog_chapter3_detele.setVisibility(View.VISIBLE);
				mIm_catalog_chapter3_adddetele.setVisibility(View.VISIBLE);
				mView_delete.setVisibility(View.VISIBLE);
				mView_adddelete.setVisibility(View.VISIBLE);
				mTv_catalog_chapter3_operate1.setVisibility(View.INVISIBLE);
				// In delete mode operate2 reads "取消", so no row can be added until delete mode
				// ends.
				mTv_catalog_chapter3_operate2.setText("取消");
			}
			break;
		case R.id.tv_catalog_chapter3_operate2:
			if (mTv_catalog_chapter3_operate2.getText().toString().equals("取消")) {
				mDeteleFlg = false;
				refreshAdapter();
				mIm_catalog_chapter3_adddetele.setVisibility(View.GONE);
				mIm_catalog_chapter3_detele.setVisibility(View.GONE);
				mView_delete.setVisibility(View.GONE);
				mView_adddelete.setVisibility(View.GONE);
				mTv_catalog_chapter3_operate1.setVisibility(View.VISIBLE);
				mTv_catalog_chapter3_operate2.setText("新增");
			}else if (mTv_catalog_chapter3_operate2.getText().toString().equals("新增")) {
				mLl_catalog_chapter3_add.setVisibility(View.VISIBLE);
				mView01.setVisibility(View.VISIBLE);
				// Pressing the button again, now labelled "完成", appends the typed fields as a row.
				mTv_catalog_chapter3_operate2.setText("完成");
			}else if (mTv_catalog_chapter3_operate2.getText().toString()
					.equals("完成")) {
				// Fields are taken as typed; empty inputs still produce a row of empty strings.
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("glf_name", mEt_catalog_chapter3_name.getText().toString());
				map.put("zs", mEt_catalog_chapter3_address.getText().toString());
				map.put("qy_type", mEt_catalog_chapter3_type.getText().toString());
				map.put("fddb", mEt_catalog_chapter3_legal.getText().toString());
				mMaps.add(map);
				
				refreshAdapter();
				mTv_catalog_chapter3_operate2.setText("新增");
				deleteAdd();
			}
			break;
			// 意见保存
			case R.id.tv_catalog_xgyj_save:
	            if(mTv_catalog_xgyj_save.getText().toString().equals("保存")){
	                mTv_catalog_xgyj_save.setText("修改"); //可以修改意见
	                break;
	            }else{
	                mTv_catalog_xgyj_save.setText("保存");
	                break;
	            }
		}
	}
	
	/**
	 * Clears the pending row's inputs and hides the add panel; used for the panel's delete icon
	 * and after a row is saved or discarded.
	 */
	private void deleteAdd() {
		mEt_catalog_chapter3_name.setText("");
		mEt_catalog_chapter3_address.setText("");
		mEt_catalog_chapter3_type.setText("");
		mEt_catalog_chapter3_legal.setText("");
		mLl_catalog_chapter3_add.setVisibility(View.GONE);
		mView01.setVisibility(View.GONE);
	}
	
	private void creatAlertDialog(String string) {
		// show() comes before setContentView, so the custom layout replaces the content of an
		// already shown dialog; touches outside do not dismiss it.
		myDialog = new AlertDialog.Builder(getActivity()).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.setCanceledOnTouchOutside(false);
		((TextView) myDialog.getWindow().findViewById(R.id.alert_confirm))
				.setText(string);
		myDialog.getWindow().findViewById(R.id.alert_sure)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Builds the row the same way as the "完成" branch, then calls
						// submitParameters again, which now passes the add-panel check.
						Map<String, Object> map=new HashMap<String, Object>();
						map.put("glf_name", mEt_catalog_chapter3_name.getText().toString());
						map.put("zs", mEt_catalog_chapter3_address.getText().toString());
						map.put("qy_type", mEt_catalog_chapter3_type.getText().toString());
						map.put("fddb", mEt_catalog_chapter3_legal.getText().toString());
						mMaps.add(map);
						
						refreshAdapter();
						mTv_catalog_chapter3_operate2.setText("新增");
						deleteAdd();
						submitParameters();
						myDialog.dismiss();
						myDialog = null;
					}
				});
		myDialog.getWindow().findViewById(R.id.alert_cancel)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Discards the pending row, then submits without it.
				deleteAdd();
				mTv_catalog_chapter3_operate2.setText("新增");
				submitParameters();
				myDialog.dismiss();
				myDialog = null;
			}
		});

	}
}
