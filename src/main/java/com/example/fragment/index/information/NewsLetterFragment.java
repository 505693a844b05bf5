/*
 * Shows a paged news list split into five tabs, each keyed by a type_two value ("" for the first
 * tab, then "11" to "14") with its own page counter, total page count and cached rows. Tab clicks
 * and the SpringView's refresh and load-more all write type_two and currentPage into the shared
 * request map and then call updataData, which hands a copy of that map to the presenter on a new
 * thread. Replies come back through refreshAdapter, which appends the rows to the tab the
 * presenter reports and redraws only if that tab is still selected. The adapter's long-click event
 * asks for storage permissions on API 23 and above, then shares a screenshot of the pressed view.
 */
package com.example.fragment.index.information;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.adapter.index.information.NewsLetterAdapter;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.iview.index.information.INewsLetterView;
import com.example.listener.PermissionListener;
import com.example.presenter.index.information.NewsLetterPresenter;
import com.example.util.ScreenShot;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.recycleRefresh.DefaultFooter;
import com.example.view.recycleRefresh.DefaultHeader;
import com.example.view.recycleRefresh.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the INewsLetterView for NewsLetterPresenter and as the listener for its own tab
 * buttons, the SpringView, and the adapter's click and long-click events.
 */
public class NewsLetterFragment extends BaseFragment implements SpringView.OnFreshListener,View.OnClickListener, INewsLetterView,NewsLetterAdapter.onItemClickEvent,NewsLetterAdapter.OnLongClickNewEvent{
    private TextView mTv_nothing_information;
    private TextView mTv_information_newsletter_01;
    private TextView mTv_information_newsletter_02;
    private TextView mTv_information_newsletter_03;
    private TextView mTv_information_newsletter_04;
    private TextView mTv_information_newsletter_05;
    private SpringView mSpringview_nformation_newsletter;
    private TextView mShow_time;
    private RecyclerView mRecyclerView_nformation_newsletter;

    private NewsLetterAdapter mNewsLetterAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Page last requested for each tab, in the same order as the type_two keys "", "11", "12",
     * "13", "14"; 1 is the first page.
     */
    private int currentPage1 = 1;
    private int currentPage2 = 1;
    private int currentPage3 = 1;
    private int currentPage4 = 1;
    private int currentPage5 = 1;
    /**
     * Rows loaded so far for each tab, built up page by page; a list is cleared only when its own
     * tab is refreshed, so switching tabs keeps the others' rows.
     */
    private List<Map<String,Object>> mDatas1 = new ArrayList<>();
    private List<Map<String,Object>> mDatas2 = new ArrayList<>();
    private List<Map<String,Object>> mDatas3 = new ArrayList<>();
    private List<Map<String,Object>> mDatas4 = new ArrayList<>();
    private List<Map<String,Object>> mDatas5 = new ArrayList<>();
    /**
     * Holds the five tab buttons in tab order; changeButtonStyle walks it to highlight one button
     * and reset the rest.
     */
    private List<TextView> typeTextList = new ArrayList<>();
    /**
     * Request parameters shared by every request: mobileType and type_one are set once in init,
     * while type_two and currentPage are rewritten before each updataData call.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Key of the selected tab; "" selects the first tab and matches the TextUtils.isEmpty
     * branches.
     */
    private String type_two = "";
    /**
     * Stays 1 until a reply sets it, so a load-more on a tab with no reply yet takes the page
     * counter to 2, which is greater than 1, and shows the no-more toast.
     */
    private int totalPage1 = 1;
    private int totalPage2 = 1;
    private int totalPage3 = 1;
    private int totalPage4 = 1;
    private int totalPage5 = 1;
    private NewsLetterPresenter mNewsLetterPresenter;
    /**
     * white and black2 hold resolved color values for setTextColor, while blue_bg and white_bg
     * hold drawable resource ids for setBackgroundResource.
     */
    private int white;
    private int black2;
    private int blue_bg;
    private int white_bg;

    private final int REFRESH_RESULT=0x00010012;
    /**
     * Handler() binds to the looper of the thread that creates it; onLoadmore posts REFRESH_RESULT
     * here to end the SpringView's load animation when no request is made.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case REFRESH_RESULT:
                    onFinishFreshAndLoad();
                    break;
            }
        }
    };

    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so inflation, presenter creation and the first
        // request in init run once per fragment instance; later calls return the same view with
        // its tab data.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_information_newsletter, null);
            //防止多次加载网络数据
            mContext = getActivity();
            white = mContext.getResources().getColor(R.color.white);
            black2 = mContext.getResources().getColor(R.color.black2);
            blue_bg = R.drawable.submit_button;
            white_bg = R.drawable.shape_auditing_bg;

            mNewsLetterPresenter = new NewsLetterPresenter(this, mContext, getActivity());
            init();
        }

        // 缓存的view需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if onCreateView never ran.
        if (mNewsLetterPresenter != null) {
            mNewsLetterPresenter.onDestroy();
        }
    }

    /**
     * Finds the views, wires the listeners and sets the adapter before the first request, because
     * refreshAdapter writes to the adapter when the reply arrives.
     */
    public void init() {

        //rest初始化
        mShow_time = (TextView)view.findViewById(R.id.show_time);
        mTv_nothing_information = (TextView)view.findViewById(R.id.tv_nothing_information);
        mTv_information_newsletter_01 = (TextView)view.findViewById(R.id.tv_information_newsletter_01);
        mTv_information_newsletter_02 = (TextView)view.findViewById(R.id.tv_information_newsletter_02);
        mTv_information_newsletter_03 = (TextView)view.findViewById(R.id.tv_information_newsletter_03);
        mTv_information_newsletter_04 = (TextView)view.findViewById(R.id.tv_information_newsletter_04);
        mTv_information_newsletter_05 = (TextView)view.findViewById(R.id.tv_information_newsletter_05);
        mTv_information_newsletter_01.setOnClickListener(this);
        mTv_information_newsletter_02.setOnClickListener(this);
        mTv_information_newsletter_03.setOnClickListener(this);
        mTv_information_newsletter_04.setOnClickListener(this);
        mTv_information_newsletter_05.setOnClickListener(this);
        typeTextList.add(mTv_information_newsletter_01);
        typeTextList.add(mTv_information_newsletter_02);
        typeTextList.add(mTv_information_newsletter_03);
        typeTextList.add(mTv_information_newsletter_04);
        typeTextList.add(mTv_information_newsletter_05);

        //springview初始化
        mSpringview_nformation_newsletter = (SpringView)view.findViewById(R.id.springview_nformation_newsletter);

        //Recyclerview初始化
        mRecyclerView_nformation_newsletter = (RecyclerView)view.findViewById(R.id.recyclerView_nformation_newsletter);
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView_nformation_newsletter.setLayoutManager(mLayoutManager);
        mRecyclerView_nformation_newsletter.setItemAnimator(new DefaultItemAnimator());

        //刷新控件初始化
        mSpringview_nformation_newsletter.setHeader(new DefaultHeader(mContext));
        mSpringview_nformation_newsletter.setFooter(new DefaultFooter(mContext));
        mSpringview_nformation_newsletter.setType(SpringView.Type.FOLLOW);
        mSpringview_nformation_newsletter.setListener(this);

        //初始化Adapter
        mNewsLetterAdapter = new NewsLetterAdapter(mContext);
        mNewsLetterAdapter.setOnItemClickEvent(this);
        mNewsLetterAdapter.setOnLongClickNewEvent(this);
        mRecyclerView_nformation_newsletter.setAdapter(mNewsLetterAdapter);

        // The first request is for the first tab (type_two "") at page 1, which matches the state
        // the tab fields start in.
        map.put("mobileType", "ad");
        map.put("type_one", "1");
        map.put("type_two", type_two);
        map.put("currentPage", "" + currentPage1);
        updataData();
    }
    /**
     * The presenter call runs on a new thread for each request and reads a copy of the shared map
     * taken when the request is made.
     */
    public void updataData() {
        final Map<String, String> params = new HashMap<>(map);
        new Thread() {
            @Override
            public void run() {
                mNewsLetterPresenter.getData(params);
            }
        }.start();
    }
    @Override
    public void onRefresh() {
        // Only the selected tab is reset; its list is cleared before the request, so the reply,
        // which refreshAdapter appends, replaces the old rows rather than adding to them.
        if(TextUtils.isEmpty(type_two)) {
            currentPage1 = 1;
            mDatas1.clear();
            map.put("currentPage", "" + currentPage1);
        }else if ("11".equals(type_two)){
            currentPage2 = 1;
            mDatas2.clear();
            map.put("currentPage", "" + currentPage2);
        }else if ("12".equals(type_two)){
            currentPage3 = 1;
            mDatas3.clear();
            map.put("currentPage", "" + currentPage3);
        }else if ("13".equals(type_two)){
            currentPage4 = 1;
            mDatas4.clear();
            map.put("currentPage", "" + currentPage4);
        }else if ("14".equals(type_two)){
            currentPage5 = 1;
            mDatas5.clear();
            map.put("currentPage", "" + currentPage5);
        }
        // type_two is written as well, so the request goes to the tab being refreshed even if the
        // map last held another tab's key.
        map.put("type_two", type_two);
        updataData();
    }
    @Override
    public void onLoadmore() {
        // The counter is raised before the check. Example: with totalPage1 = 3 and currentPage1 =
        // 3, it becomes 4, which is greater than 3, so the toast shows and no request is sent. The
        // counter stays at 4, so the next load-more also stops.
        if(TextUtils.isEmpty(type_two)) {
            currentPage1++;
            if ((currentPage1 != 1) && (currentPage1 > totalPage1)) {
                ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                // No request is sent on this path, so nothing else would end the SpringView's load
                // animation; the handler message ends it.
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
            } else {
                // Asks for the next page of this tab; refreshAdapter appends its rows after the
                // ones already loaded.
                map.put("type_two", type_two);
                map.put("currentPage", "" + currentPage1);
                updataData();
            }
        }else if ("11".equals(type_two)){
            currentPage2++;
            if ((currentPage2 != 1) && (currentPage2 > totalPage2)) {

                ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));

            } else {
                map.put("type_two", type_two);
                map.put("currentPage", "" + currentPage2);
                updataData();
            }
        }else if ("12".equals(type_two)){
            currentPage3++;
            if ((currentPage3 != 1) && (currentPage3 > totalPage3)) {
                ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));

            } else {
                map.put("type_two", type_two);
                map.put("currentPage", "" + currentPage3);
                updataData();
            }
        }else if ("13".equals(type_two)){
            currentPage4++;
            if ((currentPage4 != 1) && (currentPage4 > totalPage4)) {
                ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));

            } else {
                map.put("type_two", type_two);
                map.put("currentPage", "" + currentPage4);
                updataData();
            }
        }else if ("14".equals(type_two)){
            currentPage5++;
            if ((currentPage5 != 1) && (currentPage5 > totalPage5)) {
                ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));

            } else {
                map.put("type_two", type_two);
                map.put("currentPage", "" + currentPage5);
                updataData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_information_newsletter_01:
                // The buttons are restyled first, and then the tab's cached rows are shown or its
                // first page is fetched.
                changeButtonStyle(mTv_information_newsletter_01);
                // type_two must change before any request, because the request carries it and
                // refreshAdapter shows only replies for the selected tab.
                type_two = "";
                // A tab that already has rows is shown from memory with no request. Only an empty
                // tab fetches page 1, and its rows then appear through refreshAdapter.
                if(mDatas1 != null && mDatas1.size() > 0){
                    mNewsLetterAdapter.setDatas(mDatas1);
                    mNewsLetterAdapter.notifyDataSetChanged();
                    mTv_nothing_information.setVisibility(View.GONE);
                }else{
                    currentPage1 = 1;
                    map.put("type_two", type_two);
                    map.put("currentPage", "" + currentPage1);
                    updataData();
                }
                break;
            case R.id.tv_information_newsletter_02:
                changeButtonStyle(mTv_information_newsletter_02);
                type_two = "11";
                if(mDatas2 != null && mDatas2.size() > 0){
                    mNewsLetterAdapter.setDatas(mDatas2);
                    mNewsLetterAdapter.notifyDataSetChanged();
                    mTv_nothing_information.setVisibility(View.GONE);
                }else{
                    currentPage2 = 1;
                    map.put("type_two", type_two);
                    map.put("currentPage", "" + currentPage2);
                    updataData();
                }
                break;
            case R.id.tv_information_newsletter_03:
                changeButtonStyle(mTv_information_newsletter_03);
                type_two = "12";
                if(mDatas3 != null && mDatas3.size() > 0){
                    mNewsLetterAdapter.setDatas(mDatas3);
                    mNewsLetterAdapter.notifyDataSetChanged();
                    mTv_nothing_information.setVisibility(View.GONE);
                }else{
                    currentPage3 = 1;
                    map.put("type_two", type_two);
                    map.put("currentPage", "" + currentPage3);
                    updataData();
                }
                break;
            case R.id.tv_information_newsletter_04:
                changeButtonStyle(mTv_information_newsletter_04);
                type_two = "13";
                if(mDatas4 != null && mDatas4.size() > 0){
                    mNewsLetterAdapter.setDatas(mDatas4);
                    mNewsLetterAdapter.notifyDataSetChanged();
                    mTv_nothing_information.setVisibility(View.GONE);
                }else{
                    currentPage4 = 1;
                    map.put("type_two", type_two);
                    map.put("currentPage", "" + currentPage4);
                    updataData();
                }
                break;
            case R.id.tv_information_newsletter_05:
                changeButtonStyle(mTv_information_newsletter_05);
                type_two = "14";
                if(mDatas5 != null && mDatas5.size() > 0){
                    mNewsLetterAdapter.setDatas(mDatas5);
                    mNewsLetterAdapter.notifyDataSetChanged();
                    mTv_nothing_information.setVisibility(View.GONE);
                }else{
                    currentPage5 = 1;
                    map.put("type_two", type_two);
                    map.put("currentPage", "" + currentPage5);
                    updataData();
                }
                break;
        }
    }

    @Override
    public void onItemClick(Map<String, Object> informationDetail) {
        Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
        intent.putExtra("shareTitle", informationDetail.get("article_title").toString());
        intent.putExtra("informationId", informationDetail.get("flash_id").toString());
        intent.putExtra("imgUrl", informationDetail.get("article_img").toString());
        // The flashDetail extra is set to 1, and the title is fixed for this list, for
        // InformationDetailActivity to read.
        intent.putExtra("title","资讯-快讯");
        intent.putExtra("flashDetail",1);
        if(informationDetail.get("article_content").toString().length() > 40){
            intent.putExtra("content",informationDetail.get("article_content").toString().substring(0,40));
        }else{
            intent.putExtra("content",informationDetail.get("article_content").toString());
        }

        startActivity(intent);

    }

    @Override
    public void refreshAdapter(List<Map<String,Object>> datas, int totalPage) {
        // The reply goes to the tab that asked for it; it is shown only while that tab is selected.
        String type_two = mNewsLetterPresenter.getType_two();
        if(TextUtils.isEmpty(type_two)){

            totalPage1 = totalPage;
            mDatas1.addAll(datas);
            // The rows are kept even when another tab is selected, so switching back later shows
            // them from the cache in onClick without a new request.
            if (!type_two.equals(this.type_two)) return;
            mNewsLetterAdapter.setDatas(mDatas1);
            mNewsLetterAdapter.notifyDataSetChanged();

            // The empty-list text appears only when the selected tab has no rows after the reply.
            if(mDatas1.size()>0) {
                mTv_nothing_information.setVisibility(View.GONE);
            }else{
                mTv_nothing_information.setVisibility(View.VISIBLE);
            }

        }else if ("11".equals(type_two)){
            totalPage2 = totalPage;
            mDatas2.addAll(datas);
            if (!type_two.equals(this.type_two)) return;
            mNewsLetterAdapter.setDatas(mDatas2);
            mNewsLetterAdapter.notifyDataSetChanged();

            if(mDatas2.size()>0) {
                mTv_nothing_information.setVisibility(View.GONE);
            }else{
                mTv_nothing_information.setVisibility(View.VISIBLE);
            }

        }else if ("12".equals(type_two)){
            totalPage3 = totalPage;
            mDatas3.addAll(datas);
            if (!type_two.equals(this.type_two)) return;
            mNewsLetterAdapter.setDatas(mDatas3);
            mNewsLetterAdapter.notifyDataSetChanged();

            if(mDatas3.size()>0) {
                mTv_nothing_information.setVisibility(View.GONE);
            }else{
                mTv_nothing_information.setVisibility(View.VISIBLE);
            }

        }else if ("13".equals(type_two)){
            totalPage4 = totalPage;
            mDatas4.addAll(datas);
            if (!type_two.equals(this.type_two)) return;
            mNewsLetterAdapter.setDatas(mDatas4);
            mNewsLetterAdapter.notifyDataSetChanged();

            if(mDatas4.size()>0) {
                mTv_nothing_information.setVisibility(View.GONE);
            }else{
                mTv_nothing_information.setVisibility(View.VISIBLE);
            }

        }else if ("14".equals(type_two)){
            totalPage5 = totalPage;
            mDatas5.addAll(datas);
            if (!type_two.equals(this.type_two)) return;
            mNewsLetterAdapter.setDatas(mDatas5);
            mNewsLetterAdapter.notifyDataSetChanged();

            if(mDatas5.size()>0) {
                mTv_nothing_information.setVisibility(View.GONE);
            }else{
                mTv_nothing_information.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onFinishFreshAndLoad() {
        // The SpringView is null until init has run.
        if(mSpringview_nformation_newsletter!=null){
            mSpringview_nformation_newsletter.onFinishFreshAndLoad();
        }
    }

    /**
     * Buttons are matched by view id: the one passed in gets white text on the blue background,
     * and every other button gets black2 text on the white background.
     */
    private void changeButtonStyle(TextView textView) {
        for (TextView tv : typeTextList) {
            if (tv.getId() != textView.getId()) {
                tv.setTextColor(black2);
                tv.setBackgroundResource(white_bg);
            } else {
                tv.setTextColor(white);
                tv.setBackgroundResource(blue_bg);
            }
        }
    }

    @Override
    public void onLongClick(View view) {
        final View mView = view;
        // Below API 23, permissions are granted at install time, so the screenshot is shared at
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            String permission[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            requestRuntimePermission(permission, new PermissionListener() {
                @Override
                public void onGranted() {
                    Utils.marketShare(getActivity(), ScreenShot.shoot(mView));
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    ToastUtil.show(mContext, R.string.permission_denied);
                }
            });
        } else {
            Utils.marketShare(getActivity(), ScreenShot.shoot(mView));
        }
    }
    /**
     * Holds only the listener from the latest requestRuntimePermission call; a second call before
     * the first answer arrives replaces it.
     */
    private PermissionListener permissionListener;



    /**
     * Asks only for the permissions not yet granted. If none are missing, the listener runs at
     * once, on the calling thread, and no dialog is shown.
     */
    public void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        permissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            // Request code 1 must match the check in onRequestPermissionsResult, or the stored
            // listener is never called. Asked through the fragment, so the answer comes back to it.
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            listener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    permissionListener.onGranted();
                } else {
                    permissionListener.onDenied(deniedPermissions);
                }
            }
        }
    }
}
