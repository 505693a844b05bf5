/*
 * Posts form parameters to server endpoints through Volley and turns each JSON reply into either a
 * menu list for the view or a jump to another screen. getListDatas clears the stored ManagerInfo
 * rows, then passes the response to getJsonList. getJsonList saves the known items of a leading
 * "我的应用" group into the FinalDb and builds a flat list of header rows (layout "1") and item rows
 * (layout "2"), which it hands to the view. The menu update and the three access checks each show
 * a progress dialog, branch on the reply's "state" code and dismiss the dialog from both the
 * success and the error listener. Every request is added to requestQueue, after the constructor
 * has called setRequestQueue, and icon names are turned into drawable ids by getResource.
 */
package com.example.presenter.index.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.index.ManagerInfo;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.secretary.RegisterActivity;
import com.example.gujb_mobile.secretary.SecretaryCenterActivity;
import com.example.gujb_mobile.supervision.SupervisionCenterActivity;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.MenuClassUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManagerPresenter extends BasePresenter<ManagerPresenter.IManagerView> {
    /**
     * Lazily filled by getResource from mActivity and used there only for the package name in the
     * drawable lookup.
     */
    private Context ctx;

    /**
     * setRequestQueue runs here so that requestQueue has been through that call before any method
     * below adds a request to it.
     */
    public ManagerPresenter(IManagerView view, Context context, Activity activity) {
        super(view, context, activity);
        setRequestQueue();
    }

    /**
     * refreshAdapter receives the whole list from getJsonList in a single call, with headers and
     * items already interleaved in display order.
     */
    public interface IManagerView extends IBaseView {
        void refreshAdapter(List<ManagerInfo> list);
    }

    /**
     * Parses {"data":[{CLASSIFICATION, list:[...]}, ...]}, keeps only items whose CLASSNAME_AD is
     * in MenuClassUtil.getAllMenu(), and hides the TransactIndexActivity item unless isOk is true.
     * Any JSON error is caught and printed, refreshAdapter is then not called, and the view keeps
     * whatever it showed before.
     */
    public void getJsonList(String jsonString, FinalDb finalDb, boolean isOk) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            JSONArray array = obj.getJSONArray("data");
            List<ManagerInfo> list = new ArrayList<ManagerInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject childObj = array.getJSONObject(i);
                // Only the element at index 0 with this classification goes to the database. The
                // same classification at a later index is shown as an ordinary header group. When
                // finalDb is null, that first group is skipped entirely, so it is neither saved
                // nor displayed.
                if (i == 0 && "我的应用".equals(childObj.optString("CLASSIFICATION"))) {
                    if (finalDb != null) {
                        JSONArray jsonArray = childObj.getJSONArray("list");
                        if (jsonArray.length() > 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                ManagerInfo itemIndex = new ManagerInfo();
                                JSONObject itemObj = jsonArray.getJSONObject(j);
                                itemIndex.setTitleName(itemObj.optString("TITLENAME"));
                                // getIdentifier returns 0 for an unknown name, so an icon that is
                                // missing from the drawables is stored as the string "0" rather
                                // than failing.
                                itemIndex.setIconImageName(getResource(itemObj.optString("ICONIMAGENAME")) + "");
                                itemIndex.setClassName(itemObj.optString("CLASSNAME_AD"));
                                itemIndex.setLayoutType("2");
                                itemIndex.setStatus("0");
                                itemIndex.setManagerID(itemObj.optString("ID"));
                                // Items whose class name is not in the allowed menu set are
                                // dropped silently. Each item that passes is saved as its own row,
                                // with status "0".
                                if (MenuClassUtil.getAllMenu().contains(itemObj.optString("CLASSNAME_AD"))) {
                                    finalDb.save(itemIndex);
                                }
                            }
                        }
                    }
                } else {
                    // The header row is added before its items are filtered. A group whose items
                    // are all filtered out therefore still shows its header. For example, a group
                    // of three items with one allowed produces one header and one item row.
                    ManagerInfo index = new ManagerInfo();
                    index.setLayoutType("1");
                    index.setTitleName(childObj.optString("CLASSIFICATION"));
                    list.add(index);
                    JSONArray jsonArray = childObj.getJSONArray("list");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject itemObj = jsonArray.getJSONObject(j);
                        if (MenuClassUtil.getAllMenu().contains(itemObj.optString("CLASSNAME_AD"))) {
                            if (isOk) { //isOk : 展业开户人员的菜单
                                ManagerInfo itemIndex = new ManagerInfo();
                                itemIndex.setTitleName(itemObj.optString("TITLENAME"));
                                itemIndex.setManagerID(itemObj.optString("ID"));
                                itemIndex.setIconImageName(getResource(itemObj.optString("ICONIMAGENAME")) + "");
                                itemIndex.setClassName(itemObj.optString("CLASSNAME_AD"));
                                itemIndex.setLayoutType("2");
                                itemIndex.setStatus("0");
                                list.add(itemIndex);
                            } else {
                                // With isOk false, this single class name is the only item
                                // excluded. Every other allowed item is added exactly as in the
                                // isOk branch.
                                if (!itemObj.optString("CLASSNAME_AD").equals("com.kechuangboard.activity.TransactIndexActivity")) {
                                    ManagerInfo itemIndex = new ManagerInfo();
                                    itemIndex.setTitleName(itemObj.optString("TITLENAME"));
                                    itemIndex.setManagerID(itemObj.optString("ID"));
                                    itemIndex.setIconImageName(getResource(itemObj.optString("ICONIMAGENAME")) + "");
                                    itemIndex.setClassName(itemObj.optString("CLASSNAME_AD"));
                                    itemIndex.setLayoutType("2");
                                    itemIndex.setStatus("0");
                                    list.add(itemIndex);
                                }
                            }
                        }
                    }
                }
            }
            // Runs only after every group has parsed. One malformed element anywhere aborts the
            // whole list.
            mView.refreshAdapter(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取开户人员菜单信息
     *
     * @param params ：请求参数
     * @param db     ：本地数据库
     * @param isOk   ：是否显示开户菜单
     */
    public void getListDatas(final Map<String, String> params, final FinalDb db, final boolean isOk) {
        // The reply is processed by getJsonList, which builds the view list and refills the local
        // table.
        String url = "https://www.app-server.example/AppCaiDang/newYygl.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The table is cleared before parsing. If the reply then fails to parse, the local
                // table stays empty until the next successful load.
                db.deleteAll(ManagerInfo.class);
                getJsonList(response, db, isOk);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No dialog is shown by this method, so the error path only shows the timeout
                // toast.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map is sent as the POST form fields.
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * 更新菜单信息
     *
     * @param params   ：请求参数；
     * @param isFinish : 判断返回或者下拉刷新，true - 结束Activity
     */
    public void newUpdateCaiDang(final Map<String, String> params, final boolean isFinish) {
        // The dialog is dismissed in the success listener's finally block and in the error
        // listener after the timeout toast.
        mView.showDialog();
        // Sends the edited menu. With isFinish true, a matching reply closes the activity; with
        // false, the screen stays open.
        String url = "https://www.app-server.example/AppCaiDang/newUpdateCaiDang.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String state = obj.getString("state");
                    // Only state "100000" counts as done. Any other state, including a missing
                    // one, shows the failure toast, while an unparsable reply only prints the
                    // exception.
                    if ("100000".equals(state)) {
                        if (isFinish) {
                            mActivity.finish();
                        }
                    } else {
                        ToastUtil.showTwo(mContext, "操作失败，请稍后再试!", R.drawable.tishi);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so that the dialog closes even when the reply is not valid
                    // JSON or lacks "state".
                    mView.dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * 验证用户是否登录
     *
     * @param map ：请求参数
     */
    public void appIsLogin(final Map<String, String> map) {
        mView.showDialog();
        // Checks the session before opening the activity named by map's "className". That same map
        // is also posted as the request parameters.
        String url = "https://www.app-server.example/userinfo/appIsLogin.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String state = obj.optString("state");
                    // className is taken from the parameter map and must be a fully qualified
                    // activity class. Two targets get extra intent fields; every other target is
                    // started with none.
                    if ("101101".equals(state)) {
                        String className = map.get("className");
                        Intent intent = new Intent();
                        intent.setClassName(mContext, className);
                        if ("com.example.gujb_mobile.market.MarketSearchActivity".equals(className)) {
                            intent.putExtra("indexSous", "REPORTQYGZ");
                        } else if ("com.example.gujb_mobile.dataCenter.ShareholderQueryActivity".equals(className)) {
                            // The session id from the parameter map is appended to the page URL,
                            // so the web page opened by ShareholderQueryActivity reuses that
                            // session.
                            intent.putExtra("url", "https://www.app-server.example/strategyStock/lack_stock.html?jsessionid="
                                    + map.get("jsessionid"));
                            intent.putExtra("title", "共享数据");
                        }
                        mContext.startActivity(intent);
                    } else if (!TextUtils.isEmpty(state) && state.equals("100002")) {
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        mView.showToast(obj.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Dismissed in finally, so a failed startActivity or parse error still closes
                    // the dialog.
                    mView.dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * 验证智能信披管理员权限问题
     *
     * @param map ：请求参数
     */
    public void yanZhengQsOrAdmin(final Map<String, String> map) {
        mView.showDialog();
        // State "100000" opens SupervisionCenterActivity, and "200027" opens login. Three codes
        // open RegisterActivity with mSecreOrSuper true and type 0. Anything else shows the server
        // message in an alert.
        String url = "https://www.app-server.example/newZhiNengXinPi/yanZhengQsOrAdmin.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String state = obj.optString("state");
                    if ("100000".equals(state)) {
                        Intent intent = new Intent(mContext, SupervisionCenterActivity.class);
                        mContext.startActivity(intent);
                    } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else if ("200153".equals(state) || "200137".equals(state) || "2001522".equals(state)) {
                        Intent intent = new Intent(mContext, RegisterActivity.class);
                        intent.putExtra("mSecreOrSuper", true);
                        intent.putExtra("type", 0);
                        mContext.startActivity(intent);
                    } else {
                        // getString throws when "info" is absent. The catch then swallows it, so
                        // the user sees no message, although finally still closes the dialog.
                        Utils.creatAlertDialog(mActivity, obj.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mView.dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * 验证董秘中心权限问题
     *
     * @param map ：请求参数
     */
    public void secretariesJurisdictionIntercept(final Map<String, String> map) {
        mView.showDialog();
        // Same branching as yanZhengQsOrAdmin, but success opens SecretaryCenterActivity. The
        // RegisterActivity branch here passes mSecreOrSuper false and type 1, which is how that
        // activity can tell the two callers apart.
        String url = "https://www.app-server.example/secretaries/secretariesJurisdictionIntercept.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String state = obj.optString("state");
                    if ("100000".equals(state)) {
                        Intent intent = new Intent(mContext, SecretaryCenterActivity.class);
                        mContext.startActivity(intent);
                    } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else if ("200153".equals(state) || "200137".equals(state)) {
                        Intent intent = new Intent(mContext, RegisterActivity.class);
                        intent.putExtra("mSecreOrSuper", false);
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                    } else {
                        // As in the supervision check, a reply without "info" makes getString
                        // throw, and the user gets no message.
                        Utils.creatAlertDialog(mActivity, obj.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mView.dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * 根据图片名称，获取本地图片的资源id
     *
     * @param drawableName ：图片名称
     * @return 图片的资源id
     */
    public int getResource(String drawableName) {
        // ctx is filled on first use and reused afterwards. mActivity must therefore be set before
        // getJsonList builds any icons.
        if (ctx == null) {
            ctx = mActivity.getBaseContext();
        }
        // Looks the name up among drawables in the app's package. For a name like "icon_a", the
        // result is that drawable's id, or 0 if no such drawable exists.
        return mActivity.getResources().getIdentifier(drawableName, "drawable", ctx.getPackageName());
    }
}
