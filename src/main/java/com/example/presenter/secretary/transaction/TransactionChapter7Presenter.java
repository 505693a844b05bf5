/*
 * Uploads one cropped image file as a multipart request, with a fixed dir field alongside it. When
 * the reply's error value is "0", the returned url goes to the view in a one-entry map under the
 * key url. The local file is deleted after any reply that parses as JSON, whether the upload
 * worked or not. It stays on disk if the reply is not JSON or if no reply arrives.
 */
package com.example.presenter.secretary.transaction;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.android.volley.Response;
import com.example.iview.secretary.ITransactionChapter7View;
import com.example.presenter.BasePresenter;
import com.example.util.MultipartRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionChapter7Presenter extends BasePresenter<ITransactionChapter7View> {

    public TransactionChapter7Presenter(ITransactionChapter7View mIview, Context mContext, Activity mActivity) {
        super(mIview, mContext, mActivity);
        setRequestQueue();
    }


    public void uploadImg(final File fileCropUri) {
        List<Part> parts = new ArrayList<>();
        parts.add(new StringPart("dir",  "image"));
        try {
            // If the file cannot be opened, this part is left out and the request still goes out
            // carrying only the dir field.
            parts.add(new FilePart("imgFile",  fileCropUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        MultipartRequest request = new MultipartRequest("https://www.app.example/broadCast/uploadImg.html",
                parts.toArray(new Part[parts.size()]),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("ContentValues", "onResponse: "+"----------------" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string when error is absent, so only an
                            // explicit "0", given as a string or a number, reaches the view.
                            if (jsonObject.optString("error").equals("0")) {
                                Map<String,Object>  map = new HashMap<>();
                                map.put("url",jsonObject.optString("url"));
                                mView.refreshAdapter(map);
                            }
                            // This runs for failing error values too, so a retry needs a fresh
                            // cropped file.
                            if (fileCropUri.exists()){
                                fileCropUri.delete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
        requestQueue.add(request);
    }



}
