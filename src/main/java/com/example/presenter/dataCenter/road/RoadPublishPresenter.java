/*
 * Submits a new road show by posting caller-supplied fields, then routes the user by the reply's
 * state. On success it shows a toast, finishes the current activity and opens MyRoadActivity. On
 * the not-logged-in code it opens LoginActivity. On any other state it shows the info text. The
 * loading dialog opened at the start is closed in finally, or in the error listener.
 */
package com.example.presenter.dataCenter.road;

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
import com.example.gujb_mobile.userInfo.MyRoadActivity;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.Map;

import org.json.JSONObject;

public class RoadPublishPresenter extends BasePresenter<RoadPublishPresenter.IRoadPublishView> {

    public RoadPublishPresenter(IRoadPublishView mView, Context mContext,
                                Activity mActivity) {
        super(mView, mContext, mActivity);
        setRequestQueue();
    }

    /**
     * Declares no methods of its own; the presenter uses only the dialog and toast calls from
     * IBaseView.
     */
    public interface IRoadPublishView extends IBaseView {

    }

    // 发布路演
    public void addRoadShow(final Map<String, String> parmam) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.roadshow-app.example/roadShow/addRoadShow.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String state = obj.optString("state");
                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                        mView.showToast(obj.optString("info"));
                        // Finishing the current activity removes the publish screen from the back
                        // stack, so going back from MyRoadActivity does not return to the form.
                        mActivity.finish();
                        Intent intent = new Intent(mContext, MyRoadActivity.class);
                        mActivity.startActivity(intent);
                    } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                            // 未登录，跳转登录页
                            ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                            // Started from mContext rather than mActivity. The publish activity is
                            // not finished on this path.
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                    } else {
                        mView.showToast(obj.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures show the same timeOut message as network errors.
                    mView.showToast(mContext.getResources().getString(
                            R.string.timeOut));
                } finally {
                    mView.dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(
                        R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends the caller's map as given; no fields are added here.
                return parmam;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }
}
