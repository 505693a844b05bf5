/*
 * Submits a new merge requirement by POSTing form parameters supplied by the caller, with a dialog
 * shown while the request is pending. The response is sorted by its "state" field into three
 * outcomes: a success alert leading to MergeIndexActivity, a toast followed by LoginActivity for
 * "200027", or a toast of the server's "info" text. The view is typed as plain IBaseView because
 * only dialog and toast calls are needed.
 */
package com.example.presenter.index.merge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.merge.MergeIndexActivity;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishPresenter extends BasePresenter<IBaseView> {

    public PublishPresenter(IBaseView iview, Context context, Activity activity) {
        super(iview, context, activity);
        setRequestQueue();
    }

    /**
     * The params map is captured and returned from getParams, so its contents at dispatch time
     * form the POST body.
     */
    public void saveMerge(final Map<String, String> params){
        mView.showDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.app-server.example/merge_new/saveMerge.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.optString("state");
                    if(!TextUtils.isEmpty(state) && state.equals("100000")){
                        // The alert is built by Utils.creatAlertDialogIntent with mActivity as
                        // host and MergeIndexActivity as the target class, and the dialog text is
                        // passed as given.
                        Utils.creatAlertDialogIntent(mActivity, MergeIndexActivity.class, "发布成功",
                                "发布需求成功，我们尽快审核您的需求", "确认", 1);
                    }else if(!TextUtils.isEmpty(state) && state.equals("200027")){
                        //未登录
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        // For this state the user is sent to LoginActivity after the toast, and
                        // the request is not retried.
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else{
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog also closes when the body is not valid
                // JSON.
                mView.dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                // A network failure gives only the timeOut toast, and no navigation happens.
                mView.dismissDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's map unchanged as the form fields.
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }
}
