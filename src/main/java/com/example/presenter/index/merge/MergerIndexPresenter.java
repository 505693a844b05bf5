/*
 * Loads the industry list with a GET request and hands the view a list of maps for an adapter,
 * each map holding a "YIJI" and a "code" entry. The constructor sets up the request queue that
 * getData later adds to, so getData relies on the presenter having been built normally. The
 * response listener builds the list and calls refreshAdapter. The error listener only shows the
 * timeOut string resource as a toast.
 */
package com.example.presenter.index.merge;

import android.app.Activity;
import android.content.Context;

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

public class MergerIndexPresenter extends BasePresenter<MergerIndexPresenter.IMergerIndexView> {

    public MergerIndexPresenter(IMergerIndexView iview, Context context, Activity activity) {
        super(iview, context, activity);
        setRequestQueue();
    }

    public interface IMergerIndexView extends IBaseView{
        void refreshAdapter(List<Map<String, Object>> mapList);
    }

    /**
     * Queues the request and returns at once, so the view is updated later from the Volley
     * callbacks. Unlike the other presenters here, it shows no loading dialog.
     */
    public void getData(){
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://www.app-server.example/infoshow/gjbIndustryAll.html?mobileType=ad", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.optJSONArray("data");
                    List<Map<String, Object>> list = new ArrayList<>();
                    // If "data" is missing or empty, the list stays empty and refreshAdapter still
                    // receives it, which clears the adapter. Otherwise a leading entry with an
                    // empty code goes first, so three server items give four rows.
                    if (array != null && array.length() > 0){
                        Map<String, Object> all = new HashMap<>();
                        all.put("YIJI", "全部");
                        all.put("code", "");
                        list.add(all);
                        for (int i=0; i<array.length(); i++){
                            JSONObject subobject = array.optJSONObject(i);
                            Map<String, Object> map = new HashMap<>();
                            map.put("YIJI", subobject.optString("YIJI"));
                            // Both keys take the same "YIJI" value from the server. Only the
                            // leading entry has a code that differs from its label.
                            map.put("code", subobject.optString("YIJI"));
                            list.add(map);
                        }
                    }
                    mView.refreshAdapter(list);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
            }
        });
        // Called before add, because once a request is queued Volley may dispatch it at any time.
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }
}
