/*
 * Uploads participation-certification data as a multipart POST and reacts to the server's
 * two-level reply. roadShowAuth hands the parts to MultipartRequest. The success listener first
 * deletes the two local image files, then reads the outer state and, for 100000, the boolean state
 * and msg inside gjbData. A true inner state closes the current activity and opens
 * MyUpdateinfoActivity; outer state 200027 toasts nologin and opens LoginActivity.
 */
package com.example.presenter.dataCenter.road;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.internal.http.multipart.Part;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.userInfo.MyUpdateinfoActivity;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.MultipartRequest;
import com.example.util.ToastUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * TODO:参会认证
 *
 */
public class CertificationPresenter extends BasePresenter<CertificationPresenter.ICertificationView>{
	public CertificationPresenter(ICertificationView mView, Context mContext,Activity mActivity) {
		super(mView, mContext,mActivity);
		super.setRequestQueue();
	}

	/**
	 * Adds nothing to IBaseView; the presenter only uses its toast and dialog methods.
	 */
	public interface ICertificationView extends IBaseView{
		
	}
	
	/**
	 * 
	 * TODO:(参会认证信息)
	 * @param params
	 * @param uri01
	 * @param uri02
	 */
	public void roadShowAuth(List<Part> params,final File uri01,final File uri02) {
		// The Part list is copied into an array sized to the list, the form MultipartRequest
		// takes.
		MultipartRequest request = new MultipartRequest("https://www.app-server.example/roadShowAuth/addAuthInfo.html",params.toArray(new Part[params.size()]),
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
			try {
				// The files are deleted as soon as any reply arrives, before its content is
				// checked, so they are gone even when the upload is rejected.
				if(uri01!=null && uri01.exists()){//删除上传图片
					uri01.delete();
				}
				if(uri02!=null && uri02.exists()){//删除上传图片
					uri02.delete();
				}
				JSONObject jsonObj;
				jsonObj=new JSONObject(response);
				// getString throws when state is absent, and the catch only logs, so such a reply
				// gives the user no message.
				String state = jsonObj.getString("state");
				if(!TextUtils.isEmpty(state) && state.equals("100000")){
					JSONObject jsonObject = jsonObj.optJSONObject("gjbData");
					boolean success = jsonObject.optBoolean("state");
					// The msg toast appears whether the inner state is true or false.
					ToastUtil.showTwo(mContext, jsonObj.optJSONObject("gjbData").optString("msg"),R.drawable.tishi);
					if(success){
						mActivity.finish();
						Intent intent = new Intent(mContext, MyUpdateinfoActivity.class);
						mActivity.startActivity(intent);
					}
				}else if(!TextUtils.isEmpty(state) && state.equals("200027")){
					ToastUtil.showTwo(mContext, R.string.nologin,R.drawable.tishi);
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
				} catch (Exception e) {
				e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() { 
			@Override
			public void onErrorResponse(VolleyError error) { //请求超时
				mView.showToast(mContext.getResources().getString(R.string.timeOut));//弹出吐丝提示
				mView.dismissDialog();// 取消请求框
			}
		});
		requestQueue.add(request);
	}
}
