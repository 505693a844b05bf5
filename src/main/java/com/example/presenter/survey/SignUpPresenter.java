/*
 * Submits sign-up data for a survey and uploads a picture for it, reporting results through the
 * sign-up view. uploadImg builds a multipart body from a fixed dir field and the file. It passes
 * the returned url to sumbitImage only when the reply's error field is "0". insertSurveySignup
 * posts the caller's map as form fields while a progress dialog is shown. On success it either
 * confirms the submission or, when submitFlag is false, hands four user fields from the reply to
 * refreshSignUp. Both methods add their requests to the inherited requestQueue.
 */
package com.example.presenter.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.survey.ISignUpView;
import com.example.presenter.BasePresenter;
import com.example.util.MultipartRequest;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名信息提交
 */
public class SignUpPresenter extends BasePresenter<ISignUpView> {

    public SignUpPresenter(ISignUpView view, Context context, Activity activity) {
        super(view, context, activity);
        // Called once here, before either request method can add to requestQueue.
        setRequestQueue();
    }

    // 图片上传
    public void uploadImg(File file) {
        // No progress dialog is shown for the upload; the view hears back only through sumbitImage
        // or the failure toast.
        String url = "https://www.survey-service.example/broadCast/uploadImg.html";
        List<Part> array = new ArrayList<>();
        // Parts go in this order: the dir field, then the file under imgFile. The list is then
        // copied into an array of the same size for MultipartRequest.
        array.add(new StringPart("dir", "image"));
        // If the file cannot be opened, the exception is logged, the view is told the upload failed
        // and no request is sent.
        try {
            array.add(new FilePart("imgFile", file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mView.showToast("图片上传失败");
            return;
        }
        MultipartRequest stringRequest = new MultipartRequest(url, array.toArray(new Part[array.size()]),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only an error value of "0" counts as success; any other value, or a
                            // missing field read as "", leaves the view uncalled.
                            if (jsonObject.optString("error").equals("0")) {
                                mView.sumbitImage(jsonObject.optString("url"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only printed.
                            e.printStackTrace();
                        }
                    }
                }, null);
        requestQueue.add(stringRequest);
    }

    // 报名信息提交
    public void insertSurveySignup(final Map<String, String> parameter, final boolean submitFlag) {
        // Closed by both listeners, including after a parsing exception.
        mView.showDialog();
        String url = "https://www.survey-service.example/surveyMechanism/insertSurveySignup.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("---APP---TAG---", "onResponse: insertSurveySignup" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {// 接口调用成功
                                // submitFlag picks the follow-up: true reports a finished
                                // submission, while false reads user details from gjbData and
                                // refreshes the form.
                                if (submitFlag) {
                                    mView.sumbitSignUp();
                                } else {
                                    JSONObject jsonObjectData = jsonObject.optJSONObject("gjbData");
                                    Map<String, String> map = new HashMap<>();
                                    // Missing keys become "" through optString, so the view always
                                    // receives all four keys.
                                    map.put("USERJOB", jsonObjectData.optString("USERJOB"));
                                    map.put("USERIMG", jsonObjectData.optString("USERIMG"));
                                    map.put("USERNAME", jsonObjectData.optString("USERNAME"));
                                    map.put("USERCOMPANY", jsonObjectData.optString("USERCOMPANY"));
                                    mView.refreshSignUp(map);
                                }
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                // The login screen is started from the stored context, and the
                                // dialog is still closed after this branch.
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                // 未登录，跳转到登录页面
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            } else if (!TextUtils.isEmpty(state) && state.equals("300007")) {
                                // For this state code the message to show sits inside gjbData, not
                                // in the top-level info field used by the last branch.
                                JSONObject jsonObjectData = jsonObject.optJSONObject("gjbData");
                                mView.showToast(jsonObjectData.optString("message"));
                            } else {
                                mView.showToast(jsonObject.optString("info"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog closes whether parsing
                        // succeeded or threw.
                        mView.dismissDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whatever its cause, shows the timeOut string resource.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded POST body.
                return parameter;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        // Once queued, Volley delivers the reply to the listeners above on the main thread.
        requestQueue.add(stringRequest);
    }
}
