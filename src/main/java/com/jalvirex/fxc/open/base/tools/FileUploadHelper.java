package com.jalvirex.fxc.open.base.tools;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 影像上传（okhttp，multipart 表单）。参数中 fileUploadUrl 为上传地址，filePath 为本地文件，
 * fileName 给出文件名；其余参数作为表单字段，文件放在 "file" 字段（类型按扩展名）。回调在主线程执行。
 */
public class FileUploadHelper {
    private static FileUploadHelper instance;
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** 从 WebView 同步的 Cookie，按主机保存 */
    private final ConcurrentHashMap<String, String> mCookies = new ConcurrentHashMap<>();

    public static synchronized FileUploadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FileUploadHelper();
        }
        return instance;
    }

    public void syncCookies(String cookie, String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host != null && !TextUtils.isEmpty(cookie)) {
            mCookies.put(host, cookie);
        }
    }

    public void doFileUploadWithOkHttp(HashMap<String, String> params, final StringCallback callback) {
        String url = params.get("fileUploadUrl");
        String filePath = params.get("filePath");
        String fileName = params.get("fileName");
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (!"fileUploadUrl".equals(key) && !"filePath".equals(key) && !"fileName".equals(key) && entry.getValue() != null) {
                body.addFormDataPart(key, entry.getValue());
            }
        }
        File file = new File(filePath == null ? "" : filePath);
        String name = new File(TextUtils.isEmpty(fileName) ? file.getName() : fileName).getName();
        String type = URLConnection.guessContentTypeFromName(name);
        body.addFormDataPart("file", name, RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        String cookie = mCookies.get(String.valueOf(Uri.parse(url).getHost()));
        if (cookie != null) {
            builder.header("Cookie", cookie);
        }
        Request request = builder.build();
        callback.onBefore(request, 0);
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    final String text = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("上传失败，HTTP " + response.code());
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text, 0);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
