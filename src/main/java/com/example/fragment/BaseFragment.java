package com.example.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;

/**
 * Fragment 的基类：创建时读出保存的会话 jsessionid，提供加载框和提示（与 BaseActivity 相同）。
 */
public class BaseFragment extends Fragment {

	public Context mContext;
	public SharedPreferences sp;
	public String jsessionid = "";
	/** 加载框；showDialog 的回调里才赋值，在那之前 dismissDialog 传的是 null */
	public LodingActivity lodingActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		sp = mContext.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}

	public void showDialog() {
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lod) {
				lodingActivity = lod;
			}
		});
	}

	public void dismissDialog() {
		DialogUtil.dismissDialog(lodingActivity);
	}

	public void showToast(String str) {
		ToastUtil.showTwo(getActivity(), str, R.drawable.tishi);
	}
}
