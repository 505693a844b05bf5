/*
 * Measures one HTTP address: when run, it sends a GET to the address's protocol, host and port
 * plus a configured path, and reports the result through onSpeedSuccess or onSpeedFailed from
 * BaseSpeedThread. The timeout comes from the HTTP address config, read when the thread is built.
 * Only a 200 reply with a non-empty body counts as success; any other code, an empty body or an
 * exception reports failure.
 */
package com.android.thinkive.framework.speed;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.config.HttpAddressBean;
import com.android.thinkive.framework.util.FormatUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpConnectSpeedThread extends  BaseSpeedThread {

    //测速的接口路径
    private String mSpeedPath;
    private HttpAddressBean mHttpAddressBean;
    /**
     * In milliseconds and used as both connect and read timeout; it is read once in the
     * constructor, so config changes only reach threads built later.
     */
    private int speedTime;

    HttpConnectSpeedThread(String speedAddress,
                                  String speedPath,
                                  IOnHttpSpeedThreadResponse responseFunction,
                                  IOnHttpSpeedThreadFailedResponse failedResponse) {
        super(speedAddress, responseFunction, failedResponse);
        mSpeedPath=speedPath;
        mHttpAddressBean=ConfigManager.getInstance().getHttpAddressBean();
        speedTime=mHttpAddressBean.getSpeedTime();
    }

    @Override
    public void run() {
        super.run();
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        InputStream inputStream = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //初始化参数
            String protocol = FormatUtil.getUrlProtocol(mAddress);

            String host = FormatUtil.formatUrlToHost(mAddress);

            int port = FormatUtil.formatUrlToPort(mAddress);

            String httpURL = protocol+"://" + host + ":" + port+ mSpeedPath;

            URL url = new URL(httpURL);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setConnectTimeout(speedTime);

            urlConnection.setReadTimeout(speedTime);

            urlConnection.setUseCaches(false);

            urlConnection.setDoInput(true);

            urlConnection.setRequestMethod("GET");

            // A non-200 code is thrown as an exception so that the catch below reports it through
            // the same failure path.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                inputStreamReader = new InputStreamReader(inputStream);
                reader = new BufferedReader(inputStreamReader);
                String tempLine;
                while ((tempLine = reader.readLine()) != null) {
                    stringBuilder.append(tempLine);
                }
            } else {
                throw new IOException("Could not retrieve response code from "
                        + "HttpUrlConnection.");
            }
            //访问成功

            if (stringBuilder.length() > 0) {
                synchronized (this) {
                    onSpeedSuccess();
                }
            } else {
                onSpeedFailed();
            }

        } catch (Exception e) {
            e.printStackTrace();
            onSpeedFailed();
        } finally {
            // Closes the reader first, then the streams it wraps; an error while closing is only
            // printed, because the result has already been reported.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
