/*
 * Fetches one page of merge requirements by POSTing form parameters supplied by the caller, and
 * passes the parsed rows plus the server's total page count to the view. getData shows a dialog
 * before queueing. Both the response listener and the error listener then dismiss it and call
 * onFinishFreshAndLoad, so the view can end its refresh or load state whatever the outcome. Every
 * row is a flat map of strings copied from one entry of the "merges" array under "gjbData".
 */
package com.example.presenter.index.merge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MergerRequirementPresenter extends BasePresenter<MergerRequirementPresenter.IMergerRequirementView> {

    public MergerRequirementPresenter(IMergerRequirementView iview, Context context, Activity activity) {
        super(iview, context, activity);
        setRequestQueue();
    }

    public interface IMergerRequirementView extends IBaseView{
        /**
         * Receives the rows from a single response together with the totalPage value read from
         * "gjbData".
         */
        void refreshAdapter(List<Map<String, Object>> list, int totalpage);
        /**
         * Called last in both listeners, right after dismissDialog, so it marks the end of one
         * request.
         */
        void onFinishFreshAndLoad();
    }

    /**
     * The params map is captured and returned from getParams, which Volley reads when it builds
     * the form body on its own thread. Changing the map after this call can therefore change what
     * is sent.
     */
    public void getData(final Map<String, String> params){
        mView.showDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.app-server.example/merge_new/queryForList.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.optString("state");
                    // Only this exact state string counts as success. Any other or missing state
                    // shows the server's "info" text as a toast, and the list is not refreshed.
                    if(!TextUtils.isEmpty(state) && state.equals("100000")){
                        // optInt yields 0 when "totalPage" is absent or not numeric.
                        int totalpage = jsonObject.optJSONObject("gjbData").optInt("totalPage");
                        JSONArray array = jsonObject.optJSONObject("gjbData").optJSONArray("merges");

                        List<Map<String, Object>> mapList = new ArrayList<>();
                        // A missing or empty "merges" array still reaches refreshAdapter as an
                        // empty list with the page count, so the view can show an empty page.
                        if (array != null && array.length() > 0){
                            for (int i=0; i<array.length(); i++){
                                JSONObject subobject = array.optJSONObject(i);
                                Map<String, Object> map = new HashMap<>();
                                // Each field is copied with optString, so an absent field becomes
                                // an empty string rather than null, and the adapter can read every
                                // key without null checks.
                                map.put("equityRatio", subobject.optString("equityRatio"));
                                map.put("id", subobject.optString("id"));
                                map.put("isBeton", subobject.optString("isBeton"));
                                map.put("isSelected", subobject.optString("isSelected"));
                                map.put("requirement", subobject.optString("requirement"));
                                map.put("state", subobject.optString("state"));
                                map.put("targetIndustry", subobject.optString("targetIndustry"));
                                map.put("targetProfit", subobject.optString("targetProfit"));
                                map.put("targetRegion", subobject.optString("targetRegion"));
                                map.put("targetType", subobject.optString("targetType"));
                                map.put("title", subobject.optString("title"));
                                map.put("type", subobject.optString("type"));
                                map.put("userPhone", subobject.optString("userPhone"));
                                mapList.add(map);
                            }
                        }
                        mView.refreshAdapter(mapList, totalpage);
                    }else {
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These calls sit after the try/catch, so a body that fails to parse as JSON still
                // closes the dialog and ends the refresh.
                mView.dismissDialog();
                mView.onFinishFreshAndLoad();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                // The network-error path must repeat both calls itself, because the response
                // listener does not run for it.
                mView.dismissDialog();
                mView.onFinishFreshAndLoad();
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
