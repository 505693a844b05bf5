/*
 * Checks and toggles whether a merge requirement is in the user's collection through two POST
 * calls, reporting the result to the view through getCollectionState. isCollection only asks the
 * server, maps its state to true or false, and shows no dialog. updateCollection shows a dialog
 * and, on success, reports the opposite of the flag the caller passed, so the caller must pass the
 * state it currently shows. The "200027" state leads to LoginActivity only in updateCollection.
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
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequirementDetailPresenter extends BasePresenter<RequirementDetailPresenter.IRequirementDetailView> {

    public RequirementDetailPresenter(IRequirementDetailView iview, Context context, Activity activity) {
        super(iview, context, activity);
        setRequestQueue();
    }

    public interface IRequirementDetailView extends IBaseView{
        /**
         * Receives true when the item counts as collected and false otherwise, from both the check
         * and the toggle.
         */
        void getCollectionState(boolean is);
    }

    /**
     * Runs without a dialog, so it suits a quiet status check when a detail screen opens.
     */
    public void isCollection(final Map<String, String> params){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.app-server.example/merge_new/isCollection.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.optString("state");
                    // Any state other than the success string, including server-side errors, is
                    // reported as not collected rather than shown as an error.
                    if (!TextUtils.isEmpty(state) && state.equals("100000")){
                        mView.getCollectionState(true);
                    }else {
                        mView.getCollectionState(false);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON reports nothing, so the view keeps its current
                    // state.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On network failure the view keeps its previous state and only the timeOut toast
                // appears.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * isCollection is the state before the toggle, and the server request itself is the same
     * either way. For example, passing true and getting success reports false, meaning the item is
     * now shown as not collected.
     */
    public void updateCollection(final Map<String, String> params, final boolean isCollection){
        mView.showDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.app-server.example/merge_new/updateCollection.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.optString("state");
                    if(!TextUtils.isEmpty(state) && state.equals("100000")){
                        // The new state is derived locally by negating the caller's flag and is
                        // not read from the response.
                        mView.getCollectionState(!isCollection);
                    }else if(!TextUtils.isEmpty(state) && state.equals("200027")){
                        //未登录
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        // For this state the user is sent to LoginActivity after the toast, and
                        // the collection state is not reported.
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else{
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes even when parsing fails.
                mView.dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                // The network-error path closes the dialog itself, since the response listener
                // does not run for it.
                mView.dismissDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }
}
