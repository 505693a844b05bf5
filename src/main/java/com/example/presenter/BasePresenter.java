/*
 * Base presenter that holds the view, Context and Activity given to the constructor, plus a Volley
 * RequestQueue that stays null until setRequestQueue fills it from Utils.getRequestQueue.
 */
package com.example.presenter;

import android.app.Activity;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.example.iview.IBaseView;
import com.example.util.Utils;

public class BasePresenter<T extends IBaseView> {

	public T mView;// IBaseView的实现类
	public Context mContext;
	public Activity mActivity;
	public RequestQueue requestQueue;

	public BasePresenter(T view, Context context, Activity activity) {
		this.mContext = context;
		this.mActivity = activity;
		this.mView = view;
	}// 构造函数

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * Skipped when a queue already exists, so a second call keeps the first queue; the presenters
	 * here call it in their constructors before adding any request.
	 */
	public void setRequestQueue() {
		if (requestQueue == null) {
			this.requestQueue = Utils.getRequestQueue(this.requestQueue,
					mContext);
		}
	}

	/** 销毁 */
	public void onDestroy() {
		// With a null queue there is nothing to cancel, so Utils.cancelAllRequest is not called.
		if (requestQueue != null) {
			Utils.cancelAllRequest(requestQueue, mActivity);
		}
	}
}
