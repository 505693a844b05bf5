/*
 * Builds and refreshes the home screen. It inflates one cached layout, then starts parallel Volley
 * requests for home content, the 科创板 article list, version info, login state, a quote token and
 * the user menu. Each response listener stores its results in fields and sends an mHandler message
 * code, and the matching handler case copies those fields into adapters and views. getSanb runs
 * only after getToken has stored dataToken, because the GETTOKEN case is what triggers it. Two
 * loops run while the fragment is resumed: a Runnable that refetches the selected index chart
 * every ten seconds, and a 3.5-second headline ticker.
 */
package com.example.fragment.index;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.IndexColumnAdapter;
import com.example.adapter.index.IndexFlashAdapter;
import com.example.adapter.index.IndexMarketAdapter;
import com.example.adapter.index.information.InformationCommonAdapter;
import com.example.adapter.manager.IndexManagerGridAdapter;
import com.example.adapter.quoted.QuotedNewMarketAdapter;
import com.example.adapter.quoted.QuotedQuotedAdapter;
import com.example.adapter.quoted.QuotedSetByAdapter;
import com.example.adapter.quoted.QuotedSuspendedAdapter;
import com.example.entity.index.IndexContent;
import com.example.entity.index.IndexCovert;
import com.example.entity.index.IndexDaKa;
import com.example.entity.index.IndexDirectional;
import com.example.entity.index.IndexImage;
import com.example.entity.index.IndexLy;
import com.example.entity.index.IndexMarket;
import com.example.entity.index.IndexObjectParam;
import com.example.entity.index.IndexQuoted;
import com.example.entity.index.quoted.QuotedJRTingPai;
import com.example.entity.market.rk.OHLCEntity;
import com.example.entity.market.sk.TimesEntity;
import com.example.entity.market.top.MarketTopContent;
import com.example.entity.market.top.MarketTopRepDataStkData;
import com.example.entity.registerentity.LoginRegisterEntity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.QuotedActivity;
import com.example.gujb_mobile.index.information.ColumnMoreActivity;
import com.example.gujb_mobile.index.information.InformationActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.gujb_mobile.index.information.ThemeDetailActivity;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.gujb_mobile.push.App;
import com.example.gujb_mobile.secretary.RegisterActivity;
import com.example.gujb_mobile.secretary.SecretaryCenterActivity;
import com.example.gujb_mobile.supervision.SupervisionCenterActivity;
import com.example.util.AuthCodeUtil;
import com.example.util.DateUtils;
import com.example.util.DialogUtil;
import com.example.util.Md5;
import com.example.util.MenuClassUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.IndexRkTimesView;
import com.example.view.IndexTimesView;
import com.example.view.KChartsView;
import com.example.view.ListViewForScrollView;
import com.example.view.ScrollGridView;
import com.example.view.SlideShowView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.android.tpush.XGPushManager;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class IndexFragment extends Fragment implements OnClickListener, OnItemClickListener, AnimationListener,
        OnRefreshListener<ScrollView> {
    /**
     * Inflated once and kept across onCreateView calls, so widgets, adapters and data survive a
     * destroyed view hierarchy; later onCreateView calls only detach it from its old parent and
     * return it again.
     */
    private View view;
    /** 判断是哪个分时指数 看盘 */
    private String codes = "SH000001";
    /** 科创板列表 */
    private final int KECHUANGBAN_NOMORE = 0x00010018;
    /** 下拉结束 */
    private final int REFRESH_NOMORE = 0x00010010;
    /** 刷新菜单 */
    private final int INITMENU = 0x00010017;
    /** TVAD循环播放 */
    private final int TVADWITH = 0x00010011;
    /** 分时线 */
    private final int FSK = 0x00010012;
    /** 指数行情 */
    private final int SBSJ = 0x00010013;
    /** 首页数据 */
    private final int SYSJ = 0x00010014;
    /** 检查版本更新 */
    private final int UPDATVESION = 0x00010015;
    /** 获取Token */
    private final int GETTOKEN = 0x00010016;
    /**
     * Colour rule used by the SBSJ case: RED only when the parsed change is above zero, GREEN
     * otherwise, so a change of exactly 0 is painted GREEN.
     */
    private final int RED = 0xFF9D2239;
    private final int GREEN = 0xFF257A24;
    /**
     * Arrow backgrounds chosen by the same rise test as RED and GREEN, so an unchanged index gets
     * indexDown.
     */
    private final int indexUp = R.drawable.index_up;
    private final int indexDown = R.drawable.index_down;
    /** 上证指数 */
    private TextView tvFragmentIndexSzzs;
    /** 上证指数涨幅 */
    private TextView tvFragmentIndexSzzsZf;
    /** 上证指数最新价 */
    private TextView tvFragmentIndexSzzsZxj;
    private ImageView ivFragmentIndexSzzs;
    /** 深证成指 */
    private TextView tvFragmentIndexShzzs;
    /** 深证成指最新价 */
    private TextView tvFragmentIndexShzzsZxj;
    /** 深证成指涨幅 */
    private TextView tvFragmentIndexShzzsZf;
    /**
     * kSzzs, kShzzs, k_sbzs and k_sbcz are the four index tabs. Exactly one carries the sanban_bg
     * background at a time and the other three are reset to white, both in onClick and again in
     * the FSK case once data arrives.
     */
    private LinearLayout kSzzs;
    private LinearLayout kShzzs;
    private LinearLayout llFragmentIndexSzzs;
    private LinearLayout llFragmentIndexShzzs;
    private ImageView ivFragmentIndexShzzs;
    /** viewpager */
    private SlideShowView slideshowView;
    /** 三板 */
    private TextView tv_fragment_index_zs;
    /** 成指 */
    private TextView tv_fragment_index_cz;
    /** 栏目演播more */
    private TextView tv_fragment_index_lyyanMore;
    /** 今日more */
    private TextView tv_fragment_index_todayMore;
    /** 科创板 */
    private TextView tv_fragment_index_kcbMore;
    /**
     * Count links: SYSJ sets each to its count string followed by " >", and onClick opens
     * QuotedActivity with a different openType for each.
     */
    private TextView tv_fragment_index_quotedCount;
    private TextView tv_fragment_index_covertCount;
    private TextView tv_fragment_index_directionalCount;
    private TextView tv_fragment_index_marketCount;
    private TextView tv_fragment_index_tpCount;
    /** 三板最新价 */
    private TextView tv_fragment_index_zs_zxj;
    /** 三板涨幅 */
    private TextView tv_fragment_index_zs_zf;
    /** 成指最新价 */
    private TextView tv_fragment_index_cz_zxj;
    /** 成指涨幅 */
    private TextView tv_fragment_index_cz_zf;
    private ImageView iv_fragment_index_zs;
    private ImageView iv_fragment_index_cz;
    /** 头部快讯 */
    private TextView tv_fragment_index_kx;
    /** 首页搜索 */
    private ImageButton bt_fragment_index_search;
    /**
     * Empty-state labels shown in place of a list: index_ly_zwsj when daKaList is empty,
     * index_ydzx_zwsj when informationList is empty, index_kcb_zwsj when mKcbDatas is empty.
     */
    private TextView index_ly_zwsj;
    private TextView index_ydzx_zwsj;
    private TextView index_kcb_zwsj;
    /** 栏目演搬列表 */
    private List<IndexLy> lyList;
    /** 轮播图 */
    private List<IndexImage> imgs;
    /**
     * Filled from getFlashPage2 in getData and given to focustopicAdapter. onItemClick indexes it
     * by list position, so it must be the same list the adapter shows.
     */
    private List<IndexObjectParam> informationList;
    /** 头部快讯 */
    private List<IndexObjectParam> indexKx;
    private ListViewForScrollView jdhtlist;
    private ListViewForScrollView kcblistview;

    /** 三板图示 */
    private IndexTimesView mTimesView;
    /** 日K图 */
    private IndexRkTimesView my_rik_view;
    private KChartsView mMyChartsView;
    private IndexFlashAdapter focustopicAdapter;
    private InformationCommonAdapter mInformationCommonAdapter;
    /**
     * Rows built by getKechbList, each a map of string values under JSON field names. The same
     * list object is handed to mInformationCommonAdapter and is cleared at the start of every
     * response, so the adapter shows the new rows only after KECHUANGBAN_NOMORE calls
     * notifyDataSetChanged.
     */
    private List<Map<String, Object>> mKcbDatas = new ArrayList<>();
    /** 先兆大咖 */
    private RecyclerView recycler_view;
    /**
     * Built on mRecyclerDatas. initMenu rewrites that list in place, and the INITMENU case passes
     * it back to the adapter and notifies it.
     */
    private IndexManagerGridAdapter mManagerGridAdapter;
    private ScrollGridView rv_index_menu;
    private ListViewForScrollView newzs_listview;
    /** 停牌 */
    private ListViewForScrollView tp_listview;
    private QuotedNewMarketAdapter indexNewMarketAdapter;
    private QuotedSuspendedAdapter quotedSuspendedAdapter;
    /** 停牌 */
    private List<QuotedJRTingPai> indexTingPai;

    /**
     * Pull-to-refresh container. onRefresh reloads getData, and only the SYSJ and REFRESH_NOMORE
     * cases end the spinner, so every outcome of getData has to send one of those two codes.
     */
    private PullToRefreshScrollView sv_fragment_one_scroll;

    /**
     * Adapter for the horizontal daKa row. SYSJ gives it daKaList and sets it on recycler_view
     * again before notifying.
     */
    private IndexColumnAdapter galleryAdapter;
    /** 挂牌表格 */
    private ListViewForScrollView guap_listview;
    private LinearLayout k_sbzs;
    private LinearLayout k_sbcz;
    private LinearLayout ll_fragment_index_zs;
    private LinearLayout ll_fragment_index_cz;
    /**
     * Declared as a TextView despite the ll_ prefix. Tapping it opens QuotedActivity with no
     * openType extra.
     */
    private TextView ll_fragment_index_gptj;
    /** 挂牌布局 */
    private LinearLayout ll_fragment_index_quoted;
    /** 定增布局 */
    private LinearLayout ll_fragment_index_setby;
    /** 转让布局 */
    private LinearLayout ll_fragment_index_market;
    /** 新增新三 */
    private LinearLayout ll_fragment_index_newmarket;
    /** 停牌布局 */
    private LinearLayout ll_fragment_index_tp;
    private QuotedQuotedAdapter indexQuotedAdapter;
    private IndexMarketAdapter indexMarketAdapter;
    /** 定增 */
    private QuotedSetByAdapter indexSetByAdapter;
    private ListViewForScrollView zuos_listview;
    private ListViewForScrollView dingz_listview;
    /** loadingdialog */
    private LodingActivity lodingActivity;
    /** 统计 */
    private TextView tv_fragment_index_zgp;
    /**
     * Statistics labels filled in SYSJ straight from the count strings, with no formatting.
     */
    private TextView tv_fragment_index_xytozs;
    private TextView tv_fragment_index_ngp;
    private TextView tv_fragment_index_jrgp;
    private TextView tv_fragment_index_zstoxy;
    private TextView tv_fragment_index_nipo;
    /**
     * Opens InformationActivity with pos "3"; tv_fragment_index_todayMore uses pos "0".
     */
    private TextView tv_index_gjbkx;
    /**
     * Saved credentials from the rememberPassword preferences, read in initData and again in every
     * onResume. If either one is empty, initData skips the login check.
     */
    private String logingMobile;
    private String logingPassword;
    private SharedPreferences passWordSp;
    /**
     * versionUpdate preferences; only the cancel button of the update dialog writes to them.
     */
    private SharedPreferences preferences;
    /**
     * Release notes from getversioninfo. The UPDATVESION case opens the dialog only when this text
     * is non-empty.
     */
    private String updataContent;
    /**
     * MarketCode preferences. The stock code, and for list taps also the stock name, reach
     * MarketDteailActivity through these preferences rather than through intent extras.
     */
    private SharedPreferences marketSharepreference;
    /**
     * jsessionid preferences. isLogin and GetUserImageRequest clear them when the state they get
     * back is not the expected one, and getAoutCodeImage rewrites them with a new session.
     */
    private SharedPreferences sp;
    /**
     * Session id sent as a form field with most requests. It is reread from sp in onResume, so a
     * session saved by another screen is picked up on return.
     */
    private String jsessionid;
    private String imeistring;
    /**
     * Count strings copied from IndexContent in getData. The " >" labels join them with string
     * concatenation, so a null count would show as the text "null".
     */
    private String covertCount;
    private String directionalCount;
    private String marketCount;
    private String quotedCount;
    private String mmtaCount;
    private String totalCount;
    private String niGpCount;
    private String jRTingPaicount;
    /**
     * Created as a field initializer on the main thread with no Looper argument, so it binds to
     * the main Looper and every case below runs on the UI thread. Worker threads and response
     * listeners pass results here by message code and do not touch views themselves.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent from getKechbList's finally block, so it arrives after a successful parse
                // and after a JSON error alike. An empty mKcbDatas hides the list and makes its
                // more link invisible; otherwise the rows go to the adapter and both are shown.
                case KECHUANGBAN_NOMORE:
                    if (mKcbDatas == null || mKcbDatas.size() == 0) {
                        kcblistview.setVisibility(View.GONE);
                        index_kcb_zwsj.setVisibility(View.VISIBLE);
                        tv_fragment_index_kcbMore.setVisibility(View.INVISIBLE);
                    } else {
                        mInformationCommonAdapter.setmDatas(mKcbDatas);
                        mInformationCommonAdapter.notifyDataSetChanged();
                        kcblistview.setVisibility(View.VISIBLE);
                        index_kcb_zwsj.setVisibility(View.GONE);
                        tv_fragment_index_kcbMore.setVisibility(View.VISIBLE);
                    }
                    break;
                // Sent whenever home data or chart data fails to load. It only closes the loading
                // dialog and the pull spinner, and previous content stays on screen.
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    // The isRefreshing guard is needed because this code also runs when no pull is
                    // in progress, for example after a failed chart request from a tab click.
                    if (sv_fragment_one_scroll.isRefreshing()) {
                        sv_fragment_one_scroll.onRefreshComplete();
                    }
                    break;
                // One ticker step. TvAnimation slides the current headline out, then
                // TextViewRollAd advances pos and schedules the next TVADWITH 3.5 seconds later.
                // That keeps the loop running until onPause removes the message.
                case TVADWITH:
                    TvAnimation();
                    TextViewRollAd();
                    break;
                // Draws the latest timesList in the view that matches the field codes. 899001 uses
                // my_rik_view, 899002 uses mTimesView, SH000001 uses myFenshiViewSz and SZ399001
                // uses myFenshiViewShzh. The other three views are hidden and the matching tab is
                // highlighted. If timesList is empty, all views stay as they were.
                case FSK:
                    if (timesList.size() > 0) {
                        if (codes.equals("899001")) {
                            k_sbcz.setBackgroundResource(R.drawable.sanban_bg);
                            k_sbzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            kShzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            kSzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            my_rik_view.setTimesList(timesList);
                            my_rik_view.setVisibility(View.VISIBLE);
                            mTimesView.setVisibility(View.GONE);
                            myFenshiViewShzh.setVisibility(View.GONE);
                            myFenshiViewSz.setVisibility(View.GONE);
                        } else if (codes.equals("899002")) {
                            k_sbzs.setBackgroundResource(R.drawable.sanban_bg);
                            k_sbcz.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            kShzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            kSzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            mTimesView.setTimesList(timesList, "isIndexCZ", zuoshou, codes);
                            mTimesView.setVisibility(View.VISIBLE);
                            my_rik_view.setVisibility(View.GONE);
                            myFenshiViewShzh.setVisibility(View.GONE);
                            myFenshiViewSz.setVisibility(View.GONE);
                        } else if (codes.equals("SH000001")) {
                            kSzzs.setBackgroundResource(R.drawable.sanban_bg);
                            kShzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            k_sbzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            k_sbcz.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            myFenshiViewSz.setTimesList(timesList, "isIndexCZ", zuoshou, codes);
                            myFenshiViewSz.setVisibility(View.VISIBLE);
                            my_rik_view.setVisibility(View.GONE);
                            myFenshiViewShzh.setVisibility(View.GONE);
                            mTimesView.setVisibility(View.GONE);
                        } else if (codes.equals("SZ399001")) {
                            kShzzs.setBackgroundResource(R.drawable.sanban_bg);
                            kSzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            k_sbzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            k_sbcz.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            myFenshiViewShzh.setTimesList(timesList, "isIndexCZ", zuoshou, codes);
                            myFenshiViewShzh.setVisibility(View.VISIBLE);
                            my_rik_view.setVisibility(View.GONE);
                            myFenshiViewSz.setVisibility(View.GONE);
                            mTimesView.setVisibility(View.GONE);
                        }
                    }
                    // isCloseDialog is true only after a tab click has shown the dialog. initData
                    // and onRefresh set it to false, so a chart result closes the dialog only when
                    // a tab click opened it.
                    if (isCloseDialog) {
                        DialogUtil.dismissDialog(lodingActivity);
                    }
                    break;
                // Paints the four quotes stored by getSanb, in the same pattern each time. The
                // price shows "--" when Utils.getString returns "--", and otherwise two decimals.
                // The change gets a "+", RED and index_up only when it parses above zero. Example:
                // szzsZhangFu "0.52" shows "+0.52%" in RED, while "-1.10" shows "-1.10%" in GREEN
                // with index_down.
                case SBSJ:
                    // 上证指数
                    tvFragmentIndexSzzsZxj.setText(Utils.getString(szzsZuiXinJia, "--").equals("--") ? "--"
                            : Utils.getDouble(szzsZuiXinJia, "######0.00"));
                    // isEmpty is checked first and short-circuits, so an empty change never
                    // reaches parseDouble and takes the GREEN branch.
                    boolean sf = !TextUtils.isEmpty(szzsZhangFu) && Double.parseDouble(szzsZhangFu) > 0;
                    tvFragmentIndexSzzsZf.setText((sf ? "+" : "") + Utils.getString(szzsZhangFu, "--") + "%");
                    tvFragmentIndexSzzsZf.setTextColor(sf ? RED : GREEN);
                    tvFragmentIndexSzzsZxj.setTextColor(sf ? RED : GREEN);
                    ivFragmentIndexSzzs.setBackgroundResource(sf ? indexUp : indexDown);
                    // 深证成指
                    tvFragmentIndexShzzsZxj.setText(Utils.getString(szczZuiXinJia, "--").equals("--") ? "--"
                            : Utils.getDouble(szczZuiXinJia, "######0.00"));
                    boolean sf1 = !TextUtils.isEmpty(szczZhangFu) && Double.parseDouble(szczZhangFu) > 0;
                    tvFragmentIndexShzzsZf.setText((sf1 ? "+" : "") + Utils.getString(szczZhangFu, "--") + "%");
                    tvFragmentIndexShzzsZf.setTextColor(sf1 ? RED : GREEN);
                    tvFragmentIndexShzzsZxj.setTextColor(sf1 ? RED : GREEN);
                    ivFragmentIndexShzzs.setBackgroundResource(sf1 ? indexUp : indexDown);
                    // 三板
                    tv_fragment_index_zs_zxj.setText(Utils.getString(sbZuiXinJia, "--").equals("--") ? "--"
                            : Utils.getDouble(sbZuiXinJia, "######0.00"));
                    boolean sF = !TextUtils.isEmpty(sbZhangFu) && Double.parseDouble(sbZhangFu) > 0;
                    tv_fragment_index_zs_zf.setText((sF ? "+" : "") + Utils.getString(sbZhangFu, "--") + "%");
                    tv_fragment_index_zs_zf.setTextColor(sF ? RED : GREEN);
                    tv_fragment_index_zs_zxj.setTextColor(sF ? RED : GREEN);
                    iv_fragment_index_zs.setBackgroundResource(sF ? indexUp : indexDown);
                    // 成指
                    tv_fragment_index_cz_zxj.setText(Utils.getString(czZuiXinJia, "--").equals("--") ? "--"
                            : Utils.getDouble(czZuiXinJia, "######0.00"));
                    boolean sF1 = !TextUtils.isEmpty(czZhangFu) && Double.parseDouble(czZhangFu) > 0;
                    tv_fragment_index_cz_zf.setText((sF1 ? "+" : "") + Utils.getString(czZhangFu, "--") + "%");
                    tv_fragment_index_cz_zf.setTextColor(sF1 ? RED : GREEN);
                    tv_fragment_index_cz_zxj.setTextColor(sF1 ? RED : GREEN);
                    iv_fragment_index_cz.setBackgroundResource(sF1 ? indexUp : indexDown);
                    break;
                // Applies everything getData stored: banner images, headline ticker, flash list,
                // daKa row, the five market tables and their counts; then it toggles empty states
                // and ends loading. Some counts fill two labels: covertCount goes to the covert
                // link and xytozs, quotedCount to the quoted link and jrgp, and jRTingPaicount to
                // nipo and the tp link.
                case SYSJ:
                    // The banner is rebuilt only when images arrived; a null or empty list keeps
                    // the banner already on screen.
                    if (imgs != null && imgs.size() > 0) {
                        slideshowView.setImageUrls(imgs);
                        slideshowView.initUI(App.getContext());
                    }
                        // 头条快讯
                        if (indexKx.size() > 0) {
                            tv_fragment_index_kx.setText(indexKx.get(0).getArticle_title());
                            mHandler.sendEmptyMessageDelayed(TVADWITH, 3500);
                            // 头条快讯
                            TextViewRollAd();
                        }
                        // New lists are handed to every adapter first; notifyDataSetChanged for
                        // all of them is left until the end of this case.
                        focustopicAdapter.setInformationList(informationList);
                        // 先兆大咖
                        galleryAdapter.setLies(daKaList);
                        recycler_view.setAdapter(galleryAdapter);
                        // 行情表格
                        indexQuotedAdapter.setmDatas(indexQuoteds);
                        indexSetByAdapter.setmDatas(directionals);
                        indexNewMarketAdapter.setmDatas(indexMarkets);
                        indexMarketAdapter.setIndexCoverts(indexCoverts);
                        quotedSuspendedAdapter.setmDatas(indexTingPai);
                        tv_fragment_index_quotedCount.setText(quotedCount + " >");
                        tv_fragment_index_covertCount.setText(covertCount + " >");
                        tv_fragment_index_directionalCount.setText(directionalCount + " >");
                        tv_fragment_index_marketCount.setText(marketCount + " >");
                        tv_fragment_index_zgp.setText(totalCount);
                        tv_fragment_index_xytozs.setText(covertCount);
                        tv_fragment_index_ngp.setText(niGpCount);
                        tv_fragment_index_jrgp.setText(quotedCount);
                        tv_fragment_index_zstoxy.setText(mmtaCount);
                        tv_fragment_index_nipo.setText(jRTingPaicount);
                        tv_fragment_index_tpCount.setText(jRTingPaicount + " >");
                        // 栏目演搬
                        if (daKaList.size() != 0) {
                            recycler_view.setVisibility(View.VISIBLE);
                            index_ly_zwsj.setVisibility(View.GONE);
                            tv_fragment_index_lyyanMore.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view.setVisibility(View.GONE);
                            index_ly_zwsj.setVisibility(View.VISIBLE);
                            tv_fragment_index_lyyanMore.setVisibility(View.INVISIBLE);
                        }
                        if (informationList.size() != 0) {
                            jdhtlist.setVisibility(View.VISIBLE);
                            index_ydzx_zwsj.setVisibility(View.GONE);
                        } else {
                            jdhtlist.setVisibility(View.GONE);
                            index_ydzx_zwsj.setVisibility(View.VISIBLE);
                        }
                        // Each market block is hidden when its list is null or empty; this case
                        // only ever sets these blocks to GONE.
                        if (indexQuoteds == null || indexQuoteds.size() == 0) {
                            ll_fragment_index_quoted.setVisibility(View.GONE);
                        }
                        if (directionals == null || directionals.size() == 0) {
                            ll_fragment_index_setby.setVisibility(View.GONE);
                        }
                        if (indexMarkets == null || indexMarkets.size() == 0) {
                            ll_fragment_index_newmarket.setVisibility(View.GONE);
                        }
                        if (indexCoverts == null || indexCoverts.size() == 0) {
                            ll_fragment_index_market.setVisibility(View.GONE);
                        }
                        if (indexTingPai == null || indexTingPai.size() == 0) {
                            ll_fragment_index_tp.setVisibility(View.GONE);
                        }
                        focustopicAdapter.notifyDataSetChanged();
                        galleryAdapter.notifyDataSetChanged();
                        indexNewMarketAdapter.notifyDataSetChanged();
                        indexSetByAdapter.notifyDataSetChanged();
                        indexQuotedAdapter.notifyDataSetChanged();
                        indexMarketAdapter.notifyDataSetChanged();
                        quotedSuspendedAdapter.notifyDataSetChanged();
                        // Closes the startup dialog and ends any pull-to-refresh in progress.
                        DialogUtil.dismissDialog(lodingActivity);
                        sv_fragment_one_scroll.onRefreshComplete();
                    break;
                case UPDATVESION:
                    // 版本更新
                    if (!TextUtils.isEmpty(updataContent)) {
                        creatAlertDialog(updataContent);
                    }
                    break;
                // Sent both by getToken's listener and at the start of every getIndexFenshi call.
                // Once a token exists, every chart refresh therefore also refreshes the four
                // quotes; before the token arrives, the message is ignored.
                case GETTOKEN:
                    if (!TextUtils.isEmpty(dataToken)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getSanb();
                            }
                        }).start();
                    }
                    break;
                // initMenu always appends the 更多 entry before it sends INITMENU, so the list holds
                // at least one item when this case runs.
                case INITMENU:
                    if (mRecyclerDatas.size() > 0) {
                        mManagerGridAdapter.setmDatas(mRecyclerDatas);
                        mManagerGridAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /** 看盘 */
    private IndexTimesView myFenshiViewSz;
    /** 看盘 */
    private IndexTimesView myFenshiViewShzh;
    private TelephonyManager telephonyManager;
    /**
     * Kept in a field so that both button listeners can dismiss the dialog.
     */
    private AlertDialog myDialog = null;
    /** TVAD 循环 */
    private int TVADPOSITION = 0;
    /**
     * Index into indexKx of the headline shown next, always TVADPOSITION modulo the list size.
     * onAnimationEnd reads it, and so does the ticker's tap listener when it is clicked.
     */
    private int pos = 0;
    /** 分时图加载完成后是否关闭加载框 */
    private boolean isCloseDialog = false;
    /** 分时数据 */
    private List<TimesEntity> timesList;
    private List<TimesEntity> timesRkList;
    /**
     * Set by each getIndexFenshi response: true when the last row's time reads 15:00. The refresh
     * runnable checks it right after issuing a new request, so it acts on the previous response's
     * value.
     */
    private boolean isStart = false;
    private boolean isLoadflag = false;
    /**
     * Generated by AuthCodeUtil in getAoutCodeImage and reused by GetUserImageRequest, both as a
     * form field and as the salt for the password hash, so the two calls must run in that order.
     */
    private String token;
    /**
     * Set through Utils.getRequestQueue in initData. Every request below goes through
     * Utils.setTimeOutTag before it is added here, and onDestroy passes the queue to
     * Utils.cancelAllRequest.
     */
    private RequestQueue requestQueue;
    private List<IndexQuoted> indexQuoteds;
    private List<IndexDirectional> directionals;
    private List<IndexMarket> indexMarkets;
    private List<IndexCovert> indexCoverts;
    /**
     * Quote strings written by getSanb's listener and read by the SBSJ case. Rows 0 to 3 of the
     * response fill sb, cz, szcz and szzs, in that order.
     */
    private String sbZuiXinJia;
    private String sbZhangFu;
    private String czZuiXinJia;
    private String czZhangFu;
    private String szczZuiXinJia;
    private String szczZhangFu;
    private String szzsZuiXinJia;
    private String szzsZhangFu;
    /**
     * Set on first use by getResource to the activity's base context and reused after that.
     */
    private Context ctx;
    /**
     * Menu items as maps with NAME, ICON, CLASSNAME and ID keys. onItemClick reads CLASSNAME by
     * grid position.
     */
    private List<Map<String, Object>> mRecyclerDatas = new ArrayList<>();
    private List<IndexDaKa> daKaList;
    /**
     * Quote token from getToken, sent as a form field by getSanb. The GETTOKEN case does nothing
     * while it is empty.
     */
    private String dataToken;
    private Md5 md5;
    /**
     * Starts as true. getversioninfo sets it to false only when the installed version compares
     * higher than the server's, and onItemClick passes it to ManagerActivity.
     */
    private boolean isShowKaiHu = true;
    /**
     * Read from index 6 of the getK header row for every code except 899001. It goes to the time
     * views and replaces a zero in column 1 of a row. For 899001 it keeps whatever value the last
     * other code set.
     */
    private double zuoshou;
    private String appVersion;
    /**
     * Two alternative roots: ll_yes_wifi holds the content and ll_no_wifi is a tap-to-retry panel.
     * initData and the retry tap always show one and hide the other.
     */
    private LinearLayout ll_no_wifi, ll_yes_wifi;

    /**
     * Inflates and initializes only on the first call; later calls return the same view. The view
     * is removed from its previous parent first, because a View can have only one parent and
     * adding it a second time throws IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_index, null);
            // Startup loading dialog. SYSJ or REFRESH_NOMORE closes it, or initData closes it
            // directly when there is no network.
            lodingActivity = DialogUtil.showDoalgo(App.getContext(), 0, 0);
            initData();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Must run after view is inflated. initView resolves the widgets that the adapter wiring below
     * relies on. With a network, five independent loads start on their own threads and their
     * results may arrive in any order. Without one, only the retry panel is shown and the dialog
     * is closed.
     */
    public void initData() {
        initView();
        md5 = new Md5();
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
        mInformationCommonAdapter = new InformationCommonAdapter(getActivity());
        mInformationCommonAdapter.setShowIndustty(false);
        mInformationCommonAdapter.setShowTop(true);
        // 头条
        focustopicAdapter = new IndexFlashAdapter(getActivity());
        // 先兆
        galleryAdapter = new IndexColumnAdapter(getActivity(), getActivity());
        // 挂牌
        indexQuotedAdapter = new QuotedQuotedAdapter(getActivity(), 3);
        // 挂牌转让
        indexMarketAdapter = new IndexMarketAdapter(getActivity());
        // 定增
        indexSetByAdapter = new QuotedSetByAdapter(getActivity(), 3);
        // 新增新三
        indexNewMarketAdapter = new QuotedNewMarketAdapter(getActivity(), 3);
        // 停牌
        quotedSuspendedAdapter = new QuotedSuspendedAdapter(getActivity(), 3);
        // 常用操作
        mRecyclerDatas = MenuClassUtil.getDefaultMenu();
        // The grid starts on the default menu list; initMenu, started from onResume, later
        // replaces its contents.
        mManagerGridAdapter = new IndexManagerGridAdapter(getActivity(), mRecyclerDatas);
        marketSharepreference = getActivity().getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
        telephonyManager =  (TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
        sp = getActivity().getSharedPreferences("jsessionid", getActivity().MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        //获取用户名和密码
        passWordSp = getActivity().getSharedPreferences("rememberPassword", Context.MODE_PRIVATE);
        logingMobile = passWordSp.getString("yc_logingmobile", "");
        logingPassword = passWordSp.getString("yc_logingpassword", "");
        // 获取当前版本号
        preferences = getActivity().getSharedPreferences("versionUpdate", Context.MODE_PRIVATE);
        // If the package lookup fails, appVersion stays null and getversioninfo compares against
        // that null.
        PackageManager manager = getActivity().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            appVersion = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // Adapters are attached now with no data; each network result later fills its adapter
        // through a handler case.
        recycler_view.setAdapter(galleryAdapter);
        kcblistview.setAdapter(mInformationCommonAdapter);
        jdhtlist.setAdapter(focustopicAdapter);
        guap_listview.setAdapter(indexQuotedAdapter);
        zuos_listview.setAdapter(indexMarketAdapter);
        dingz_listview.setAdapter(indexSetByAdapter);
        newzs_listview.setAdapter(indexNewMarketAdapter);
        tp_listview.setAdapter(quotedSuspendedAdapter);
        rv_index_menu.setAdapter(mManagerGridAdapter);
        rv_index_menu.setOnItemClickListener(this);
        // Makes the daKa row scroll horizontally instead of the default vertical layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(layoutManager);

        // Each thread below only queues a Volley request, so it finishes quickly; the responses
        // come back through the request listeners.
        if (Utils.isNetworkAvailable(getActivity())) {
            isCloseDialog = false;
            // 判断是否开户
            new Thread(new Runnable() {

                @Override
                public void run() {
                    getversioninfo();
                }
            }).start();

            // 获取科创板
            new Thread(new Runnable() {

                @Override
                public void run() {
                    getKechbList();
                }
            }).start();
            // 获取首页数据

            new Thread(new Runnable() {

                @Override
                public void run() {
                    getData();
                }
            }).start();
            // 验证是否登录
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Without saved credentials there is nothing to log in again with, so the
                    // session check is skipped.
                    if (TextUtils.isEmpty(logingMobile) || TextUtils.isEmpty(logingPassword)) {

                    } else {
                        isLogin();
                    }
                }
            }).start();
            // 获取Token
            new Thread(new Runnable() {

                @Override
                public void run() {
                    getToken();
                }
            }).start();
            ll_yes_wifi.setVisibility(View.VISIBLE);
            ll_no_wifi.setVisibility(View.GONE);
        } else {
            ll_no_wifi.setVisibility(View.VISIBLE);
            ll_yes_wifi.setVisibility(View.GONE);
            DialogUtil.dismissDialog(lodingActivity);
        }
    }

    /**
     * Stops both loops: the chart refresh runnable and the pending ticker step. Network requests
     * already queued still complete and still send their messages.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(runnable);
        mHandler.removeMessages(TVADWITH);
    }

    /**
     * Posts the chart refresh so it runs at once, restarts the ticker if headlines exist, rereads
     * credentials and session, and reloads the menu. The ticker can be sent here without removing
     * first, because onPause has already removed any pending TVADWITH.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHandler.post(runnable);
        if (indexKx != null && indexKx.size() > 0) {
            mHandler.sendEmptyMessageDelayed(TVADWITH, 3500);
        }
        // 每次回来重新读取登录信息
        passWordSp = getActivity().getSharedPreferences("rememberPassword", Context.MODE_PRIVATE);
        logingMobile = passWordSp.getString("yc_logingmobile", "");
        logingPassword = passWordSp.getString("yc_logingpassword", "");
        sp = getActivity().getSharedPreferences("jsessionid", getActivity().MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        // initMenu is started on every resume, so menu changes made on other screens appear when
        // the user returns.
        new Thread(new Runnable() {

            @Override
            public void run() {
                initMenu();
            }
        }).start();
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    /**
     * Get Token.
     */
    public void getToken() {
        // Posts with no form fields and stores the response's data string in dataToken. A parse
        // failure is only logged and leaves dataToken unset, so getSanb never runs. No error
        // listener is set, so a network failure sends no message.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stock-portal.example/quickreport/getToken.html?mobileType=ad",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // getString throws when data is missing; the exception is caught and
                            // GETTOKEN is not sent.
                            dataToken = json.getString("data");
                            mHandler.sendMessage(mHandler.obtainMessage(GETTOKEN));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /**
     * 指数行情 get.
     */
    public void getSanb() {
        // Asks the quote endpoint for price, change and change amount of four codes in one POST.
        // The listener reads rows 0 to 3 by position, in the order of obj. If fewer than four rows
        // arrive, the exception thrown inside the try is caught, so SBSJ is not sent and the old
        // strings stay.
        StringRequest request = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/stkdata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            MarketTopContent marketTopContent = gson.fromJson(response, MarketTopContent.class);
                            List<MarketTopRepDataStkData> mRepDataStkData = marketTopContent.getData()
                                    .getRepDataStkData();
                            sbZuiXinJia = mRepDataStkData.get(0).getZuiXinJia();
                            sbZhangFu = mRepDataStkData.get(0).getZhangFu();
                            czZuiXinJia = mRepDataStkData.get(1).getZuiXinJia();
                            czZhangFu = mRepDataStkData.get(1).getZhangFu();
                            szczZuiXinJia = mRepDataStkData.get(2).getZuiXinJia();
                            szczZhangFu = mRepDataStkData.get(2).getZhangFu();
                            szzsZuiXinJia = mRepDataStkData.get(3).getZuiXinJia();
                            szzsZhangFu = mRepDataStkData.get(3).getZhangFu();
                            mHandler.sendMessage(mHandler.obtainMessage(SBSJ));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<String, String>();
                data.put("obj", "SO899002,SO899001,SZ399001,SH000001");
                data.put("field", "ZuiXinJia,ZhangFu,ZhangDie");
                // dataToken is read when Volley builds the request body, so getSanb must not be
                // queued before getToken has stored it; the GETTOKEN case makes sure of that.
                data.put("token", dataToken);
                return data;
            }

        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /**
     * 首页数据获取 get.
     */
    public void getData() {
        // A single GET for the whole home page. The listener copies every list and count out of
        // the parsed IndexContent into fields and then sends SYSJ. Any exception, including a null
        // section such as a missing flash page, sends REFRESH_NOMORE instead; fields assigned
        // before the failure keep their new values, but SYSJ does not run.
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://www.stock-portal.example/sy/mobileHomePageNew.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            IndexContent mCotent = gson.fromJson(response.toString(), IndexContent.class);
                            imgs = mCotent.getData().getImgs();

                            daKaList = mCotent.getData().getDaKa();
                            lyList = mCotent.getData().getLyList();
                            indexQuoteds = mCotent.getData().getQuoted();
                            directionals = mCotent.getData().getDirectional();
                            indexMarkets = mCotent.getData().getMarket();
                            indexCoverts = mCotent.getData().getCovert();
                            indexTingPai = mCotent.getData().getjRTingPais();
                            informationList = mCotent.getData().getFlashPage2().getObjectParam();
                            // indexKx is replaced on each load while the ticker keeps running;
                            // TextViewRollAd takes pos modulo the new list's size.
                            indexKx = mCotent.getData().getFlashPage1().getObjectParam();

                            jRTingPaicount = mCotent.getData().getjRTingPaiCount();
                            niGpCount = mCotent.getData().getNiGpCount();
                            totalCount = mCotent.getData().getTotalCount();
                            mmtaCount = mCotent.getData().getMmtaCount();
                            quotedCount = mCotent.getData().getQuotedCount();
                            covertCount = mCotent.getData().getCovertCount();
                            directionalCount = mCotent.getData().getDirectionalCount();
                            marketCount = mCotent.getData().getMarketCount();
                            mHandler.sendMessage(mHandler.obtainMessage(SYSJ));
                        } catch (Exception e) {
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error ends loading and shows the timeout toast.
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
            }
        });
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /**
     * 开户，版本更新
     */
    public void getversioninfo() {
        // Reads versionNumber and content from data and compares the installed versionName with
        // the server's through Utils.compareVersion. The server response also decides isShowKaiHu.
        // Parse and number errors are caught and logged, and the error listener does nothing.
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://www.stock-portal.example/versions/moblieVersion.html?mobileType=ad",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String data = json.getJSONObject("data").getString("versionNumber");
                            updataContent = json.getJSONObject("data").getString("content");
                            // Negative result: offers the update through UPDATVESION and keeps
                            // isShowKaiHu true. Positive: sets isShowKaiHu to false. Equal: keeps
                            // it true.
                            int compared = Utils.compareVersion(appVersion, data);
                            if (compared < 0) {
                                isShowKaiHu = true;
                                mHandler.sendMessage(mHandler.obtainMessage(UPDATVESION));
                            } else if (compared > 0) {
                                isShowKaiHu = false;
                            } else {
                                isShowKaiHu = true;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /**
     * Fetches chart data for one code, rebuilds timesList and sends FSK. It first sends GETTOKEN
     * so the quote strip refreshes too, then looks up the chart views again: two in this
     * fragment's view and two in the activity. 899001 requests type 0 and is parsed as daily rows;
     * every other code requests type 1 and is parsed as intraday minutes.
     */
    public void getIndexFenshi(final String codes) {
        mHandler.sendMessage(mHandler.obtainMessage(GETTOKEN));
        // 看盘
        myFenshiViewSz = (IndexTimesView) view.findViewById(R.id.my_fenshi_view_sz);
        myFenshiViewShzh = (IndexTimesView) view.findViewById(R.id.my_fenshi_view_shzh);
        mTimesView = (IndexTimesView) getActivity().findViewById(R.id.my_fenshi_view);
        my_rik_view = (IndexRkTimesView) getActivity().findViewById(R.id.my_rik_view);
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stock-portal.example/quickreport/getK.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // timesList is replaced when parsing starts. If parsing fails, REFRESH_NOMORE
                    // is sent and timesList keeps the rows parsed up to that point.
                    timesList = new ArrayList<TimesEntity>();
                    JSONObject json = new JSONObject(response);
                    // The rows are at data.JsonTbl.data[0][0].data[0][1].data. zuoshou comes from
                    // index 6 of data[0][0].data[0], the same array whose element 1 holds those
                    // rows.
                    JSONArray data = json.getJSONObject("data").getJSONObject("JsonTbl").getJSONArray("data")
                            .getJSONArray(0).getJSONObject(0).getJSONArray("data").getJSONArray(0).getJSONObject(1)
                            .getJSONArray("data");
                    // For 899001, zuoshou is not reassigned here and keeps the value from the
                    // previous code.
                    if (!codes.equals("899001")) {
                        zuoshou = json.getJSONObject("data").getJSONObject("JsonTbl").getJSONArray("data")
                                .getJSONArray(0).getJSONObject(0).getJSONArray("data").getJSONArray(0).getDouble(6);
                    }
                    // Marks the session finished when the last row's time formats to exactly
                    // "15:00". A last row at "14:59" leaves isStart false, and the ten-second
                    // refresh keeps going.
                    if (Utils.TimeStamp2Date(data.getJSONArray(data.length() - 1).getInt(0) + "", "HH:mm").compareTo(
                            "15:00") == 0) {
                        isStart = true;
                    } else {
                        isStart = false;
                    }
                    for (int i = 0; i < data.length(); i++) {
                        JSONArray jSONArrayHS = data.getJSONArray(i);
                        if (codes.equals("899001")) {
                            // Daily rows keep the date as yyyy-MM-dd and take columns 2, 5 and 6,
                            // each passed through checkDecimalsRk with "rk".
                            timesList.add(new TimesEntity(Utils.TimeStamp2Date(jSONArrayHS.getInt(0) + "",
                                    "yyyy-MM-dd"), Utils.checkDecimalsRk(jSONArrayHS.optDouble(2), "rk"), Utils
                                    .checkDecimalsRk(jSONArrayHS.optDouble(5), "rk"), Utils.checkDecimalsRk(
                                    jSONArrayHS.optDouble(6), "rk"), 0));
                        } else {
                            // Zero-padded HH:mm strings compare in time order, so a "09:25" row is
                            // dropped and rows from "09:30" onward are kept.
                            if (Utils.TimeStamp2Date(jSONArrayHS.getInt(0) + "", "HH:mm").compareTo("09:30") >= 0) {
                                // A row whose column 1 is 0.0 stores zuoshou in that slot, so the
                                // line starts from zuoshou instead of zero.
                                if (jSONArrayHS.optDouble(1) == 0.0) {
                                    timesList.add(new TimesEntity(Utils.TimeStamp2Date(jSONArrayHS.getInt(0) + "",
                                            "HH:mm"), Utils.checkDecimalsRk(zuoshou, "rk"), Utils.checkDecimalsRk(
                                            jSONArrayHS.optDouble(2), "rk"), Utils.checkDecimalsRk(
                                            jSONArrayHS.optDouble(3), "rk"), 0));
                                } else {
                                    timesList.add(new TimesEntity(Utils.TimeStamp2Date(jSONArrayHS.getInt(0) + "",
                                            "HH:mm"), Utils.checkDecimalsRk(jSONArrayHS.optDouble(1), "rk"), Utils
                                            .checkDecimalsRk(jSONArrayHS.optDouble(2), "rk"), Utils
                                            .checkDecimalsRk(jSONArrayHS.optDouble(3), "rk"), 0));
                                }
                            }
                        }
                    }
                    // FSK picks the chart view from the field codes, which the tab clicks set
                    // before they start this request.
                    mHandler.sendMessage(mHandler.obtainMessage(FSK));
                } catch (Exception e) {
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<String, String>();
                data.put("mobileType", "ad");
                data.put("obj", codes);
                // type 0 for 899001 and 1 otherwise, matching the two parse branches in the
                // listener.
                if (codes.equals("899001")) {
                    data.put("type", "0");
                } else {
                    data.put("type", "1");
                }
                return data;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /***
     * 请求是否登录
     */
    public void isLogin() {
        // Checks whether the stored session is still logged in. Any state other than 101101 clears
        // the jsessionid preferences and starts a new login through getAoutCodeImage. Parse
        // failures and network errors leave the session unchanged.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stock-portal.example/userinfo/appIsLogin.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String state = json.optString("state");
                            // optString returns an empty string when state is absent, so a
                            // response without it also counts as logged out.
                            if (!"101101".equals(state)) {
                                sp.edit().clear()
                                        .commit();
                                getAoutCodeImage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<String, String>();
                data.put("jsessionid", jsessionid);
                data.put("mobileType", "ad");
                return data;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /***
     * 请求是否登录
     */
    public void isLogin2(final String className) {
        // Login gate for menu entries listed in MenuClassUtil.getLoginMenu. State 101101 opens
        // className, with extras or a further permission check for four special classes; any other
        // state opens LoginActivity. If state is absent, getString throws and nothing opens.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stock-portal.example/userinfo/appIsLogin.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String state = json.getString("state");
                            if ("101101".equals(state)) {
                                Intent intent = new Intent();
                                intent.setClassName(getActivity(), className);
                                if ("com.example.gujb_mobile.market.MarketSearchActivity".equals(className)) {
                                    intent.putExtra("indexSous", "REPORTQYGZ");
                                    getActivity().startActivity(intent);
                                } else if ("com.example.gujb_mobile.dataCenter.ShareholderQueryActivity"
                                        .equals(className)) {
                                    // The session id is appended to the page URL, so the page
                                    // opened in the next activity carries the current session.
                                    intent.putExtra("url",
                                            "https://www.stock-portal.example/strategyStock/lack_stock.html"
                                            + "?jsessionid=" + jsessionid);
                                    intent.putExtra("title", "共享数据");
                                    getActivity().startActivity(intent);
                                } else if ("com.example.gujb_mobile.supervision.SupervisionCenterActivity".equals(className)) {
                                    // The supervision and secretary centers open only through
                                    // their own permission requests; the intent built above is not
                                    // used for them.
                                    yanZhengQsOrAdmin();
                                } else if ("com.example.gujb_mobile.secretary.SecretaryCenterActivity".equals(className)) {
                                    secretariesJurisdictionIntercept();
                                } else {
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                getActivity().startActivity(intent);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<String, String>();
                data.put("jsessionid", jsessionid);
                data.put("mobileType", "ad");
                return data;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /**
     * 获取验证码Code
     */
    public void getAoutCodeImage() {
        // 生成token
        token = AuthCodeUtil.getAuthCode();
        // Runs on its own thread because a blocking HttpURLConnection on the main thread throws
        // NetworkOnMainThreadException, and this method is called from isLogin's response
        // listener.
        new Thread() {
            @Override
            public void run() {
                try {
                    String urlImage = "https://www.stock-portal.example/app/authCode.html" + "?" + "tokenwate=" + token
                            + "&jsessionid=" + jsessionid + "&mobileType=ad";
                    URL url = new URL(urlImage);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // getHeaderField makes the connection on first use; only this header is read,
                    // never the body. The local name hides the field, which is why the field is
                    // set through IndexFragment.this below.
                    String jsessionid = conn.getHeaderField("jsessionid");
                    conn.disconnect();
                    // A missing header is stored as an empty string rather than null, so later
                    // getString calls and form fields never see null.
                    if (jsessionid == null) {
                        jsessionid = "";
                    }
                    // Saves the new session together with the mobile number it belongs to, then
                    // reloads the field from preferences so the login request sends exactly the
                    // saved value.
                    Editor editor = sp.edit();
                    editor.putString("jsessionid", jsessionid);
                    editor.putString("mobile", logingMobile);
                    editor.commit();
                    IndexFragment.this.jsessionid = sp.getString("jsessionid", "");
                    GetUserImageRequest();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }.start();
    }

    /**
     * 使用保存的账号自动登录
     */
    public void GetUserImageRequest() {
        // Second step of the automatic login: posts the saved mobile number and a password hash,
        // along with the session and token from getAoutCodeImage. Any state other than 100000
        // clears the jsessionid preferences. On success nothing changes locally, because the
        // session was already saved in the first step.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stock-portal.example/userCenter/newbomLogin.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        LoginRegisterEntity loginEntity = gson.fromJson(response, LoginRegisterEntity.class);
                        String state = loginEntity.getState();
                        if (!state.equals("100000")) {
                            sp.edit().clear().commit();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() {
                // getParams runs when Volley builds the request body, so push registration under
                // the mobile number happens then, not when this method is called.
                XGPushManager.registerPush(getActivity(), logingMobile);
                Map<String, String> data = new HashMap<String, String>();
                data.put("jsessionid", jsessionid);
                data.put("mobileType", "ad");
                data.put("mobile", logingMobile);
                // The hash is applied twice: first to the saved password, then to that digest with
                // token appended. A new token therefore gives a different value each time.
                String passWord = md5.getMD5ofStr(logingPassword);
                passWord = md5.getMD5ofStr(passWord + token);
                data.put("password", passWord);
                data.put("ip", "ip");
                data.put("token", token);
                return data;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /**
     * Routes taps by the id of the list that was tapped. Content lists open
     * InformationDetailActivity with a content excerpt. The five market lists open
     * MarketDteailActivity and pass code and name through MarketCode preferences. The menu grid
     * opens the entry's class by name, checking login first when required. Positions index the
     * field lists directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (parent.getId() == R.id.jdhtlistview) {
            Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
            intent.putExtra("flashDetail", 1);
            intent.putExtra("shareTitle", informationList.get(position).getArticle_title());
            intent.putExtra("informationId", informationList.get(position).getFlash_id());
            intent.putExtra("imgUrl", informationList.get(position).getArticle_img());
            // Example: a 120-character article sends characters 0 to 39; an article of 40
            // characters or fewer is sent unchanged.
            if (informationList.get(position).getArticle_content().length() > 40) {
                intent.putExtra("content", informationList.get(position).getArticle_content().substring(0, 40));
            } else {
                intent.putExtra("content", informationList.get(position).getArticle_content());
            }
            startActivity(intent);
        }
        if (parent.getId() == R.id.kcblistview && mKcbDatas.size() > 0) {
            Map<String, Object> mData = mKcbDatas.get(position);
            Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
            // Values in mData were stored with optString, which gives an empty string for absent
            // keys, so these toString calls never see null.
            intent.putExtra("shareTitle", mData.get("article_title").toString());
            intent.putExtra("informationId", mData.get("flash_id").toString());
            intent.putExtra("imgUrl", mData.get("article_img").toString());
            intent.putExtra("title", "资讯-主题文章");
            intent.putExtra("flashDetail", 1);
            if (mData.get("article_content").toString().length() > 40) {
                intent.putExtra("content", mData.get("article_content").toString().substring(0, 40));
            } else {
                intent.putExtra("content", mData.get("article_content").toString());
            }
            startActivity(intent);
        }
        // The activity is started before the code and name are saved. commit writes synchronously,
        // so both are in place by the time this method returns.
        if (parent.getId() == R.id.guap_listview) {
            startActivity(new Intent(getActivity(), MarketDteailActivity.class));
            Editor edit = marketSharepreference.edit();
            edit.putString("MarketCode", indexQuoteds.get(position).getStockCode());
            edit.putString("MarketName", indexQuoteds.get(position).getStockName());
            edit.commit();
        }
        if (parent.getId() == R.id.zuos_listview) {
            startActivity(new Intent(getActivity(), MarketDteailActivity.class));
            Editor edit = marketSharepreference.edit();
            edit.putString("MarketCode", indexCoverts.get(position).getStockCode());
            edit.putString("MarketName", indexCoverts.get(position).getStockName());
            edit.commit();
        }
        if (parent.getId() == R.id.dingz_listview) {
            startActivity(new Intent(getActivity(), MarketDteailActivity.class));
            Editor edit = marketSharepreference.edit();
            edit.putString("MarketCode", directionals.get(position).getStockCode());
            edit.putString("MarketName", directionals.get(position).getStockName());
            edit.commit();
        }
        if (parent.getId() == R.id.newzs_listview) {
            startActivity(new Intent(getActivity(), MarketDteailActivity.class));
            Editor edit = marketSharepreference.edit();
            edit.putString("MarketCode", indexMarkets.get(position).getStockCode());
            edit.putString("MarketName", indexMarkets.get(position).getStockName());
            edit.commit();
        }
        if (parent.getId() == R.id.tp_listview) {
            startActivity(new Intent(getActivity(), MarketDteailActivity.class));
            Editor edit = marketSharepreference.edit();
            edit.putString("MarketCode", indexTingPai.get(position).getSecurityCode());
            edit.putString("MarketName", indexTingPai.get(position).getSecurityName());
            edit.commit();
        }
        if (parent.getId() == R.id.rv_index_menu) {
            // CLASSNAME is a fully qualified activity class name. It is used both to check the
            // login list and to build the intent by name.
            final String className = mRecyclerDatas.get(position).get("CLASSNAME").toString();
            if (MenuClassUtil.getLoginMenu().contains(className)) {
                // The login check is started from a worker thread; isLogin2 only queues its
                // request there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        isLogin2(className);
                    }
                }).start();
            } else {
                Intent intent = new Intent();
                intent.setClassName(getActivity(), className);
                // 如果是投研报告界面
                if ("com.example.gujb_mobile.index.report.ReportIndexActivity".equals(className)) {
                    // Opening the report screen clears the zuixybCode preferences first.
                    SharedPreferences sp = getActivity().getSharedPreferences("zuixybCode", Context.MODE_PRIVATE);
                    sp.edit().clear().commit();
                }
                // 如果是路演列表
                if ("com.example.gujb_mobile.dataCenter.roadshow.RoadShowActivity".equals(className) && lyList != null) {
                    intent.putExtra("roadShowList", (Serializable) lyList);
                }
                // 更多菜单页
                if ("com.example.gujb_mobile.manager.ManagerActivity".equals(className)) {
                    if (lyList != null) {
                        intent.putExtra("roadShowList", (Serializable) lyList);
                    }
                    // ManagerActivity also receives isShowKaiHu from the version check.
                    intent.putExtra("isShowKaiHu", isShowKaiHu);
                }
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Handles every view initView registers with this. The four index tabs set codes, move the
     * highlight, show a loading dialog with isCloseDialog true and fetch the chart. The four index
     * names set codes and the highlight the same way but open the stock detail instead. Count
     * links open QuotedActivity with an openType. Any other id, tv_fragment_index_kx included,
     * falls to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 首页搜索
            case R.id.bt_fragment_index_search:
                Intent intent = new Intent(getActivity(), MarketSearchActivity.class);
                intent.putExtra("indexSous", "marketSous");
                intent.putExtra("upParam", 1);
                startActivity(intent);
                break;
            case R.id.k_sbcz:
                codes = "899001";
                k_sbcz.setBackgroundResource(R.drawable.sanban_bg);
                k_sbzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                kShzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                kSzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // Each tap replaces lodingActivity with a new dialog; FSK or REFRESH_NOMORE later
                // dismisses the current one.
                lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                isCloseDialog = true;
                // The thread reads the codes field when it runs, so it fetches whatever value the
                // field holds at that moment.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getIndexFenshi(codes);
                    }
                }).start();
                break;
            case R.id.k_sbzs:
                codes = "899002";
                k_sbzs.setBackgroundResource(R.drawable.sanban_bg);
                k_sbcz.setBackgroundColor(Color.parseColor("#FFFFFF"));
                kShzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                kSzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                isCloseDialog = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getIndexFenshi(codes);
                    }
                }).start();
                break;
            // 深证成指分时Text -
            case R.id.k_shzzs:
                codes = "SZ399001";
                kShzzs.setBackgroundResource(R.drawable.sanban_bg);
                kSzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                k_sbzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                k_sbcz.setBackgroundColor(Color.parseColor("#FFFFFF"));
                lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                isCloseDialog = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getIndexFenshi(codes);
                    }
                }).start();
                break;
            // 上证指数分时Text -
            case R.id.k_szzs:
                codes = "SH000001";
                kSzzs.setBackgroundResource(R.drawable.sanban_bg);
                kShzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                k_sbzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                k_sbcz.setBackgroundColor(Color.parseColor("#FFFFFF"));
                lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
                isCloseDialog = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getIndexFenshi(codes);
                    }
                }).start();
                break;
            // Opens QuotedActivity with no openType extra.
            case R.id.ll_fragment_index_gptj:
                startActivity(new Intent(getActivity(), QuotedActivity.class));
                break;
            // Retry from the no-network panel queues only getData and getversioninfo. If the
            // device is still offline, the panel stays and any pull spinner is ended.
            case R.id.ll_no_wifi:
                if (Utils.isNetworkAvailable(getActivity())) {
                    getData();
                    getversioninfo();
                    ll_yes_wifi.setVisibility(View.VISIBLE);
                    ll_no_wifi.setVisibility(View.GONE);
                } else {
                    ll_no_wifi.setVisibility(View.VISIBLE);
                    ll_yes_wifi.setVisibility(View.GONE);
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
                break;
            // 转让
            case R.id.tv_fragment_index_covertCount:
                // openType values used here: 0 for quoted, 1 for market, 2 for covert, 3 for
                // directional and 5 for tp.
                Intent intentQuoted4 = new Intent(getActivity(), QuotedActivity.class);
                intentQuoted4.putExtra("openType", "2");
                startActivity(intentQuoted4);
                break;
            // Tapping an index name moves the highlight and opens the detail screen for that code;
            // no chart request is made.
            case R.id.tv_fragment_index_cz:
                codes = "899001";
                k_sbcz.setBackgroundResource(R.drawable.sanban_bg);
                k_sbzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                kShzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                kSzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                jumpMarketDetail(codes, k_sbcz);
                break;
            case R.id.tv_fragment_index_directionalCount:
                Intent intentQuoted5 = new Intent(getActivity(), QuotedActivity.class);
                intentQuoted5.putExtra("openType", "3");
                startActivity(intentQuoted5);
                break;
            case R.id.tv_fragment_index_kcbMore:
                Intent kcbIntent = new Intent(getActivity(), ThemeDetailActivity.class);
                // ms_id is the same value getKechbList sends as type_two, so the theme page opened
                // here belongs to the list shown on this screen.
                kcbIntent.putExtra("ms_id", "1546500759145002");
                kcbIntent.putExtra("ms_index", -1);
                kcbIntent.putExtra("is_follow", "0");
                startActivity(kcbIntent);
                break;
            case R.id.tv_fragment_index_lyyanMore:
                startActivity(new Intent(getActivity(), ColumnMoreActivity.class));
                break;
            case R.id.tv_fragment_index_marketCount:
                Intent intentQuoted2 = new Intent(getActivity(), QuotedActivity.class);
                intentQuoted2.putExtra("openType", "1");
                startActivity(intentQuoted2);
                break;
            case R.id.tv_fragment_index_quotedCount:
                Intent intentQuoted = new Intent(getActivity(), QuotedActivity.class);
                intentQuoted.putExtra("openType", "0");
                startActivity(intentQuoted);
                break;
            case R.id.tv_fragment_index_shzzs:
                codes = "SZ399001";
                kShzzs.setBackgroundResource(R.drawable.sanban_bg);
                kSzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                k_sbzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                k_sbcz.setBackgroundColor(Color.parseColor("#FFFFFF"));
                jumpMarketDetail(codes, kShzzs);
                break;
            case R.id.tv_fragment_index_szzs:
                codes = "SH000001";
                kSzzs.setBackgroundResource(R.drawable.sanban_bg);
                kShzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                k_sbzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                k_sbcz.setBackgroundColor(Color.parseColor("#FFFFFF"));
                jumpMarketDetail(codes, kSzzs);
                break;
            case R.id.tv_fragment_index_todayMore:
                Intent intentMore = new Intent(getActivity(), InformationActivity.class);
                intentMore.putExtra("pos", "0");
                startActivity(intentMore);
                break;
            case R.id.tv_fragment_index_tpCount:
                Intent intentQuoted1 = new Intent(getActivity(), QuotedActivity.class);
                intentQuoted1.putExtra("openType", "5");
                startActivity(intentQuoted1);
                break;
            case R.id.tv_fragment_index_zs:
                codes = "899002";
                k_sbzs.setBackgroundResource(R.drawable.sanban_bg);
                k_sbcz.setBackgroundColor(Color.parseColor("#FFFFFF"));
                kShzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                kSzzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
                jumpMarketDetail(codes, k_sbzs);
                break;
            case R.id.tv_index_gjbkx:
                Intent intent2 = new Intent(getActivity(), InformationActivity.class);
                intent2.putExtra("pos", "3");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * 科创板列表 get.
     */
    public void getKechbList() {
        // Posts for a page of pageSize 3, filtered by type_one and type_two. When state is 100000,
        // each list item becomes a map of string fields, with release_time reformatted to
        // yyyy-MM-dd. A network error queues the same request again straight away.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stock-portal.example/information/getFlashPage.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing, so a state other than 100000 or a JSON error
                        // leaves the list empty and shows the empty label.
                        mKcbDatas.clear();
                        try {
                            JSONObject json = new JSONObject(response);
                            String state = json.optString("state");
                            if (!TextUtils.isEmpty(state)) {
                                if (state.equals("100000")) {
                                    Map<String, Object> map = new HashMap<>();
                                    JSONObject objectParam = json.optJSONObject("data").optJSONObject("objectParam");
                                    JSONArray list = objectParam.optJSONArray("list");
                                    if (list != null && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            JSONObject jsonObject = list.optJSONObject(i);
                                            map = new HashMap<>();
                                            String release_time = jsonObject.optString("release_time");
                                            // Only the date part reaches the adapter; the time of
                                            // day in release_time is dropped by the yyyy-MM-dd
                                            // pattern.
                                            String format = DateUtils.parseToString(release_time, "yyyy-MM-dd");
                                            map.put("article_content", jsonObject.optString("article_content"));
                                            map.put("release_time", format);
                                            map.put("article_img", jsonObject.optString("article_img"));
                                            map.put("article_title", jsonObject.optString("article_title"));
                                            map.put("article_outline", jsonObject.optString("article_outline"));
                                            map.put("flash_id", jsonObject.optString("flash_id"));
                                            map.put("type_one", jsonObject.optString("type_one"));
                                            map.put("view_actual", jsonObject.optString("view_actual"));
                                            map.put("is_top", jsonObject.optString("is_top"));
                                            mKcbDatas.add(map);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            mHandler.sendMessage(mHandler.obtainMessage(KECHUANGBAN_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getKechbList();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                map.put("type_one", "6");
                map.put("type_two", "1546500759145002");//科创板
                map.put("jsessionid", jsessionid);
                map.put("pageSize", "3");
                return map;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /**
     * 监管中心权限验证
     */
    public void yanZhengQsOrAdmin() {
        // Permission check for the supervision center, reached only after isLogin2 has confirmed
        // login. State 200027 opens LoginActivity; 200153, 200137 or 2001522 open RegisterActivity
        // with mSecreOrSuper true and type 0; 100000 opens SupervisionCenterActivity. Any other
        // state shows the server's info text in a dialog.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stock-portal.example/newZhiNengXinPi/yanZhengQsOrAdmin.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String state = json.getString("state");
                            if ("200027".equals(state)) {
                                Intent inte = new Intent(getActivity(), LoginActivity.class);
                                startActivity(inte);
                            } else if ("200153".equals(state) || "200137".equals(state) || "2001522".equals(state)) {
                                Intent intents = new Intent(getActivity(), RegisterActivity.class);
                                intents.putExtra("mSecreOrSuper", true);
                                intents.putExtra("type", 0);
                                startActivity(intents);
                            } else if ("100000".equals(state)) {
                                Intent instin = new Intent(getActivity(), SupervisionCenterActivity.class);
                                startActivity(instin);
                            } else {
                                Utils.creatAlertDialog(getActivity(), json.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /**
     * 秘书中心权限验证
     */
    public void secretariesJurisdictionIntercept() {
        // Same pattern for the secretary center, except that only 200153 and 200137 lead to
        // RegisterActivity, with mSecreOrSuper false and type 1, and 100000 opens
        // SecretaryCenterActivity.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stock-portal.example/secretaries/secretariesJurisdictionIntercept.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String state = json.getString("state");
                            if ("200027".equals(state)) {
                                Intent inte = new Intent(getActivity(), LoginActivity.class);
                                startActivity(inte);
                            } else if ("200153".equals(state) || "200137".equals(state)) {
                                Intent intens = new Intent(getActivity(), RegisterActivity.class);
                                intens.putExtra("mSecreOrSuper", false);
                                intens.putExtra("type", 1);
                                startActivity(intens);
                            } else if ("100000".equals(state)) {
                                Intent instin = new Intent(getActivity(), SecretaryCenterActivity.class);
                                startActivity(instin);
                            } else {
                                Utils.creatAlertDialog(getActivity(), json.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    /**
     * 打开个股
     */
    public void jumpMarketDetail(String data, LinearLayout linearLayout) {
        // Passes the index code through the MarketCode preference as the list taps do, but writes
        // no MarketName.
        startActivity(new Intent(getActivity(), MarketDteailActivity.class));
        Editor edit = marketSharepreference.edit();
        edit.putString("MarketCode", data);
        edit.commit();
    }

    /**
     * Advances the ticker: TVADPOSITION goes up by one on each call and pos wraps it into the
     * list. Example: with 4 headlines, TVADPOSITION 5 gives pos 1. TVADPOSITION is never reset, so
     * after a refresh changes the list size, pos carries on from the old count modulo the new
     * size.
     */
    private void TextViewRollAd() {
        // A null or empty list ends the loop, because no new TVADWITH is scheduled.
        if (indexKx == null || indexKx.size() == 0) {
            return;
        }
        TVADPOSITION++;
        pos = TVADPOSITION % (indexKx.size());
        // Removing before sending keeps exactly one step pending, even though SYSJ and the
        // TVADWITH case both call this.
        mHandler.removeMessages(TVADWITH);
        mHandler.sendEmptyMessageDelayed(TVADWITH, 3500);
    }

    /**
     * Out phase: slides the headline up by its own height while fading it from opaque to clear
     * over 500 ms. fillAfter keeps it hidden until onAnimationEnd swaps the text and starts the in
     * phase. If the view has not been laid out, its height is 0 and it only fades.
     */
    private void TvAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -tv_fragment_index_kx.getHeight());
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        // 渐变出
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // 渐变时间
        alphaAnimation.setDuration(500);
        AnimationSet asMenu = new AnimationSet(true);
        asMenu.addAnimation(translateAnimation); // 平移出
        asMenu.addAnimation(alphaAnimation); // 渐变出
        tv_fragment_index_kx.startAnimation(asMenu);
        // 动画结束后切换标题
        asMenu.setAnimationListener(this);
    }

    /**
     * In phase: the zero translation replaces the offset the out phase left in place, putting the
     * view back where it rests, while alpha rises from 0 to 1 over 500 ms.
     */
    private void topTranslateAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        AnimationSet asMenu = new AnimationSet(true);
        asMenu.addAnimation(translateAnimation); // 平移入
        asMenu.addAnimation(alphaAnimation); // 渐变入
        tv_fragment_index_kx.startAnimation(asMenu);
    }

    /**
     * Only the out animation carries this listener, so this runs once per ticker step. It shows
     * indexKx at pos, replaces the tap handler with one that opens that headline's detail with a
     * 40-character excerpt, then plays the in animation. The tap handler reads pos when tapped,
     * not when created.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        tv_fragment_index_kx.setText(indexKx.get(pos).getArticle_title());
        tv_fragment_index_kx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
                intent.putExtra("shareTitle", indexKx.get(pos).getArticle_title());
                intent.putExtra("informationId", indexKx.get(pos).getFlash_id());
                intent.putExtra("imgUrl", indexKx.get(pos).getArticle_img());
                intent.putExtra("flashDetail", 1);
                intent.putExtra("title", "快讯");
                if (indexKx.get(pos).getArticle_content().length() > 40) {
                    intent.putExtra("content", indexKx.get(pos).getArticle_content().substring(0, 40));
                } else {
                    intent.putExtra("content", indexKx.get(pos).getArticle_content());
                }
                startActivity(intent);
            }
        });
        topTranslateAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /** 定义初始化控件的方法 */
    private void initView() {
        // 看盘
        myFenshiViewSz = (IndexTimesView) view.findViewById(R.id.my_fenshi_view_sz);
        // Resolves every widget from the cached view and registers this fragment as click,
        // item-click and refresh listener, so it must run before any adapter or visibility call in
        // initData.
        myFenshiViewShzh = (IndexTimesView) view.findViewById(R.id.my_fenshi_view_shzh);
        // 上证指数
        kSzzs = (LinearLayout) view.findViewById(R.id.k_szzs);
        tvFragmentIndexSzzs = (TextView) view.findViewById(R.id.tv_fragment_index_szzs);
        llFragmentIndexSzzs = (LinearLayout) view.findViewById(R.id.ll_fragment_index_szzs);
        tvFragmentIndexSzzsZxj = (TextView) view.findViewById(R.id.tv_fragment_index_szzs_zxj);
        tvFragmentIndexSzzsZf = (TextView) view.findViewById(R.id.tv_fragment_index_szzs_zf);
        ivFragmentIndexSzzs = (ImageView) view.findViewById(R.id.iv_fragment_index_szzs);
        // 深证成指
        kShzzs = (LinearLayout) view.findViewById(R.id.k_shzzs);
        tvFragmentIndexShzzs = (TextView) view.findViewById(R.id.tv_fragment_index_shzzs);
        llFragmentIndexShzzs = (LinearLayout) view.findViewById(R.id.ll_fragment_index_shzzs);
        tvFragmentIndexShzzsZxj = (TextView) view.findViewById(R.id.tv_fragment_index_shzzs_zxj);
        tvFragmentIndexShzzsZf = (TextView) view.findViewById(R.id.tv_fragment_index_shzzs_zf);
        ivFragmentIndexShzzs = (ImageView) view.findViewById(R.id.iv_fragment_index_shzzs);
        // 常用操作
        rv_index_menu = (ScrollGridView) view.findViewById(R.id.rv_index_menu);
        // viewPager
        slideshowView = (SlideShowView) view.findViewById(R.id.slideshowView);
        // 栏目演播more
        tv_fragment_index_lyyanMore = (TextView) view.findViewById(R.id.tv_fragment_index_lyyanMore);
        // 今日头条
        tv_fragment_index_todayMore = (TextView) view.findViewById(R.id.tv_fragment_index_todayMore);
        // 科创板
        tv_fragment_index_kcbMore = (TextView) view.findViewById(R.id.tv_fragment_index_kcbMore);
        bt_fragment_index_search = (ImageButton) view.findViewById(R.id.bt_fragment_index_search);

        mMyChartsView = (KChartsView) view.findViewById(R.id.my_charts_view);
        // 无网络和有网络view;
        ll_no_wifi = (LinearLayout) view.findViewById(R.id.ll_no_wifi);
        ll_yes_wifi = (LinearLayout) view.findViewById(R.id.ll_yes_wifi);
        ll_no_wifi.setOnClickListener(this);
        // 统计
        ll_fragment_index_gptj = (TextView) view.findViewById(R.id.ll_fragment_index_gptj);

        ll_fragment_index_setby = (LinearLayout) view.findViewById(R.id.ll_fragment_index_setby);
        ll_fragment_index_market = (LinearLayout) view.findViewById(R.id.ll_fragment_index_market);
        ll_fragment_index_tp = (LinearLayout) view.findViewById(R.id.ll_fragment_index_tp);
        ll_fragment_index_newmarket = (LinearLayout) view.findViewById(R.id.ll_fragment_index_newmarket);
        ll_fragment_index_quoted = (LinearLayout) view.findViewById(R.id.ll_fragment_index_quoted);

        k_sbzs = (LinearLayout) view.findViewById(R.id.k_sbzs);
        k_sbcz = (LinearLayout) view.findViewById(R.id.k_sbcz);
        ll_fragment_index_zs = (LinearLayout) view.findViewById(R.id.ll_fragment_index_zs);
        ll_fragment_index_cz = (LinearLayout) view.findViewById(R.id.ll_fragment_index_cz);
        // 新三板
        tv_fragment_index_zs = (TextView) view.findViewById(R.id.tv_fragment_index_zs);
        tv_fragment_index_cz = (TextView) view.findViewById(R.id.tv_fragment_index_cz);
        // 指数数据情况分类
        tv_fragment_index_quotedCount = (TextView) view.findViewById(R.id.tv_fragment_index_quotedCount);
        tv_fragment_index_tpCount = (TextView) view.findViewById(R.id.tv_fragment_index_tpCount);
        tv_fragment_index_covertCount = (TextView) view.findViewById(R.id.tv_fragment_index_covertCount);
        tv_fragment_index_directionalCount = (TextView) view.findViewById(R.id.tv_fragment_index_directionalCount);
        tv_fragment_index_marketCount = (TextView) view.findViewById(R.id.tv_fragment_index_marketCount);
        // 三板
        tv_fragment_index_zs_zxj = (TextView) view.findViewById(R.id.tv_fragment_index_zs_zxj);
        tv_fragment_index_zs_zf = (TextView) view.findViewById(R.id.tv_fragment_index_zs_zf);
        iv_fragment_index_zs = (ImageView) view.findViewById(R.id.iv_fragment_index_zs);
        // 成指
        tv_fragment_index_cz_zxj = (TextView) view.findViewById(R.id.tv_fragment_index_cz_zxj);
        tv_fragment_index_cz_zf = (TextView) view.findViewById(R.id.tv_fragment_index_cz_zf);
        iv_fragment_index_cz = (ImageView) view.findViewById(R.id.iv_fragment_index_cz);
        // 快讯
        tv_fragment_index_kx = (TextView) view.findViewById(R.id.tv_fragment_index_kx);
        //显示无数据
        index_ly_zwsj = (TextView) view.findViewById(R.id.index_ly_zwsj);
        index_ydzx_zwsj = (TextView) view.findViewById(R.id.index_ydzx_zwsj);
        index_kcb_zwsj = (TextView) view.findViewById(R.id.index_kcb_zwsj);
        sv_fragment_one_scroll = (PullToRefreshScrollView) view.findViewById(R.id.sv_fragment_one_scroll);
        jdhtlist = (ListViewForScrollView) view.findViewById(R.id.jdhtlistview);
        kcblistview = (ListViewForScrollView) view.findViewById(R.id.kcblistview);
        guap_listview = (ListViewForScrollView) view.findViewById(R.id.guap_listview);
        zuos_listview = (ListViewForScrollView) view.findViewById(R.id.zuos_listview);
        dingz_listview = (ListViewForScrollView) view.findViewById(R.id.dingz_listview);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        newzs_listview = (ListViewForScrollView) view.findViewById(R.id.newzs_listview);
        tp_listview = (ListViewForScrollView) view.findViewById(R.id.tp_listview);
        // 统计
        tv_fragment_index_zgp = (TextView) view.findViewById(R.id.tv_fragment_index_zgp);
        tv_fragment_index_xytozs = (TextView) view.findViewById(R.id.tv_fragment_index_xytozs);
        tv_fragment_index_ngp = (TextView) view.findViewById(R.id.tv_fragment_index_ngp);
        tv_fragment_index_jrgp = (TextView) view.findViewById(R.id.tv_fragment_index_jrgp);
        tv_fragment_index_zstoxy = (TextView) view.findViewById(R.id.tv_fragment_index_zstoxy);
        tv_fragment_index_nipo = (TextView) view.findViewById(R.id.tv_fragment_index_nipo);
        tv_index_gjbkx = (TextView) view.findViewById(R.id.tv_index_gjbkx);
        // 为控件设置监听事件
        bt_fragment_index_search.setOnClickListener(this);
        // 栏目演播
        tv_fragment_index_lyyanMore.setOnClickListener(this);
        // 今日头条更多
        tv_fragment_index_todayMore.setOnClickListener(this);
        tv_fragment_index_kcbMore.setOnClickListener(this);
        ll_fragment_index_gptj.setOnClickListener(this);
        tv_fragment_index_tpCount.setOnClickListener(this);
        tv_fragment_index_quotedCount.setOnClickListener(this);
        tv_fragment_index_marketCount.setOnClickListener(this);
        tv_fragment_index_covertCount.setOnClickListener(this);
        tv_fragment_index_directionalCount.setOnClickListener(this);
        // onClick has no case for the headline, so taps before the first ticker step do nothing;
        // onAnimationEnd installs its real tap handler.
        tv_fragment_index_kx.setOnClickListener(this);
        tv_index_gjbkx.setOnClickListener(this);
        kShzzs.setOnClickListener(this);
        kSzzs.setOnClickListener(this);
        // 三板
        k_sbzs.setOnClickListener(this);
        // 成指
        k_sbcz.setOnClickListener(this);
        // 指数名称打开个股
        tvFragmentIndexSzzs.setOnClickListener(this);
        tvFragmentIndexShzzs.setOnClickListener(this);
        tv_fragment_index_zs.setOnClickListener(this);
        tv_fragment_index_cz.setOnClickListener(this);
        // 列表事件
        jdhtlist.setOnItemClickListener(this);
        kcblistview.setOnItemClickListener(this);
        // 挂牌
        guap_listview.setOnItemClickListener(this);
        // 转让
        zuos_listview.setOnItemClickListener(this);
        // 定增
        dingz_listview.setOnItemClickListener(this);
        // 新增新三
        newzs_listview.setOnItemClickListener(this);
        // 停牌
        tp_listview.setOnItemClickListener(this);
        // 下拉控件的刷新事件
        sv_fragment_one_scroll.setOnRefreshListener(this);
    }

    /** 更新版本 */
    private void creatAlertDialog(String content) {
        // setContentView is called after show() so that AlertDialog's own layout, installed the
        // first time it is shown, does not overwrite the custom one. Taps outside do not close the
        // dialog.
        myDialog = new AlertDialog.Builder(getActivity()).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        myDialog.setCanceledOnTouchOutside(false);
        TextView tv_alert_confirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
        tv_alert_confirm.setText("发现新版本是否更新?\n" + content);
        Button bt_alert_sure = (Button) myDialog.getWindow().findViewById(R.id.alert_sure);
        bt_alert_sure.setText("更新");
        bt_alert_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update button opens the download page with ACTION_VIEW, so whichever browser
                // handles the link shows it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.stock-portal.example/iphone/index.html"));
                startActivity(intent);
                myDialog.dismiss();
            }
        });
        View bt_alert_cancel = myDialog.getWindow().findViewById(R.id.alert_cancel);
        bt_alert_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // Each flag is written with its own edit and committed synchronously before the
                // handler returns.
                preferences.edit().putString("iserror", "iserror").commit();
                preferences.edit().putString("isFirst", "isFirst").commit();
            }
        });
    }

    /**
     * Pull-to-refresh reloads home data only. isCloseDialog is cleared so that a chart result
     * arriving meanwhile does not close a dialog; SYSJ or REFRESH_NOMORE ends the spinner.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        isCloseDialog = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }).start();

    }

    /**
     * 获取图片资源，在同一个包下的时候
     */
    public int getResource(String imageName) {
        // Looks up a drawable by name in this app's package. ctx is taken from the activity on
        // first use, so the fragment must be attached for that first call.
        if (ctx == null) {
            ctx = getActivity().getBaseContext();
        }

        int resId = getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
        // 如果没有在"drawable"下找到imageName,将会返回0
        return resId;
    }

    /**
     * 初始化首页菜单.
     */
    private void initMenu() {
        // Loads the user's menu and rebuilds mRecyclerDatas in place. A server entry is kept only
        // if its CLASSNAME_AD is in MenuClassUtil.getAllMenu and fewer than nine entries are kept
        // so far; then a fixed 更多 entry for ManagerActivity with ID 1000 is appended. Example: 12
        // valid entries give 9 plus 更多, 10 items in all.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.stock-portal.example/AppCaiDang/newSelectSyCaiDang.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject objs = new JSONObject(response);
                            JSONArray data = objs.getJSONArray("data");
                            // A missing data array throws and is caught, and an empty one skips
                            // this block, so in both cases the current menu stays.
                            if (data != null && data.length() > 0) {
                                mRecyclerDatas.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    JSONObject obj = data.getJSONObject(i);
                                    map.put("NAME", obj.optString("TITLENAME"));
                                    // ICON holds the drawable id found by getResource, or 0 when
                                    // no drawable has that name.
                                    map.put("ICON", getResource(obj.optString("ICONIMAGENAME")));
                                    map.put("CLASSNAME", obj.optString("CLASSNAME_AD"));
                                    map.put("ID", obj.optString("ID"));
                                    if (mRecyclerDatas.size() < 9 && MenuClassUtil.getAllMenu().contains(obj.optString("CLASSNAME_AD"))) {
                                        mRecyclerDatas.add(map);
                                    }
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("NAME", "更多");
                                map.put("ICON", getResource("ic_gd"));
                                map.put("CLASSNAME", "com.example.gujb_mobile.manager.ManagerActivity");
                                map.put("ID", "1000");
                                mRecyclerDatas.add(map);
                                // The list is modified in place, and the adapter redraws when
                                // INITMENU passes it back and notifies.
                                mHandler.sendMessage(mHandler.obtainMessage(INITMENU));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        }) {
            // Sends the device id from App.mDeviceId and a fixed bangBengId along with the
            // session.
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<String, String>();
                data.put("mobileType", "ad");
                data.put("jsessionid", jsessionid);
                data.put("sheBeiId", App.mDeviceId);
                data.put("bangBengId", "42");
                return data;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);
    }

    // 定时刷新分时图
    private Runnable runnable = new Runnable() {
        // Chart refresh loop posted by onResume. Each run requests the chart for the current
        // codes, then reposts itself 10 seconds later unless isStart is set. Since a response sets
        // isStart, the loop stops at the first run after a response whose last point reads 15:00,
        // once that run has sent its own request.
        @Override
        public void run() {
            getIndexFenshi(codes);
            /** 判断是否结束,开启，关闭 */
            if (isStart) {
                // Not reposting ends the loop until the next onResume posts it again.
                mHandler.removeCallbacks(this);
            } else {
                mHandler.postDelayed(this, 10 * 1000);
            }
        }
    };
    List<OHLCEntity> ohlc = new ArrayList<>();

}
