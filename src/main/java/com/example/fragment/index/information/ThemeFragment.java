/*
 * Shows a paged, pull-to-refresh list of hot themes and theme articles. The list is loaded through
 * ThemePresenter on a background thread, and the IThemeView methods such as refreshAdapter and
 * refreshFollow receive the results. A shared request map holds the session and paging parameters,
 * and each request sends a copy of it. Refresh starts again at page 1 with an empty list;
 * load-more moves to the next page until it passes the total from the last response. Tapping a
 * theme opens its detail screen for a result, and the returned follow state is written back into
 * the cached row.
 */
package com.example.fragment.index.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.adapter.index.information.ThemeRecycleAdapter;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.gujb_mobile.index.information.ThemeDetailActivity;
import com.example.iview.index.information.IThemeView;
import com.example.presenter.index.information.ThemePresenter;
import com.example.util.ToastUtil;
import com.example.view.recycleRefresh.DefaultFooter;
import com.example.view.recycleRefresh.DefaultHeader;
import com.example.view.recycleRefresh.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯 - 热门主题页面
 */

public class ThemeFragment extends BaseFragment implements SpringView.OnFreshListener, ThemeRecycleAdapter.OnItemClickEvent, IThemeView {

    /**
     * Cached inflated root, so inflation and init run only on the first onCreateView.
     */
    private View view;

    private SpringView mSpringview_information_theme;
    private RecyclerView mRecyclerView_information_theme;
    private ThemeRecycleAdapter mThemeAdapter;

    /**
     * Rows gathered from every loaded page; only onRefresh clears it. Each row's "type" value
     * decides how a click is handled.
     */
    private List<Map<String,Object>> mDatas = new ArrayList<>();
    /**
     * Shared request parameters; updataData and follow send copies of it.
     */
    private Map<String, String> map = new HashMap<String, String>();


    /**
     * Request code for ThemeDetailActivity. The result code below must come back with "ms_index"
     * and "is_follow" extras.
     */
    private static int requestCode = 1001;
    private static int resultCode = 1003;

    /**
     * Pages are 1-based. totalPage is replaced by each refreshAdapter call.
     */
    private int currentPage = 1;
    private int totalPage = 1;

    private ThemePresenter mPresenter;

    /**
     * Used only to end the refresh or load animation when there are no more pages.
     */
    private final int REFRESH_RESULT = 0x00010012;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_information_theme, null);
            mContext = getActivity();
            super.onCreateView(inflater, container, savedInstanceState);
            // The presenter must exist before init, because init ends by calling updataData, which
            // uses mPresenter.
            mPresenter = new ThemePresenter(this, mContext, getActivity());
            init();
        }
        // 缓存的viewPage需要判断它是否已经被加过parent
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) parent.removeView(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void init(){
        // 控件初始化
        mSpringview_information_theme = (SpringView) view.findViewById(R.id.springview_information_theme);
        mRecyclerView_information_theme = (RecyclerView) view.findViewById(R.id.recyclerView_information_theme);

        // 设置布局管理器
        mRecyclerView_information_theme.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // 设置增加或删除条目的动画
        mRecyclerView_information_theme.setItemAnimator(new DefaultItemAnimator());

        // springView 设置
        mSpringview_information_theme.setHeader(new DefaultHeader(mContext));
        mSpringview_information_theme.setFooter(new DefaultFooter(mContext));
        mSpringview_information_theme.setType(SpringView.Type.FOLLOW);
        mSpringview_information_theme.setListener(this);

        // 为RecyclerView 设置adapter
        mThemeAdapter = new ThemeRecycleAdapter(mContext);
        mThemeAdapter.setOnItemClickEvent(this);
        mRecyclerView_information_theme.setAdapter(mThemeAdapter);

        // 加载服务器数据
        map.put("mobileType", "ad");
        map.put("ms_type", "1");
        map.put("currentPage", currentPage + "");
        jsessionid = sp.getString("jsessionid", "");
        map.put("jsessionid", jsessionid);

        updataData();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ThemeFragment.requestCode) {
            if (resultCode == ThemeFragment.resultCode) {
                // -1 means the detail screen was opened for a theme not found in mDatas, so no row
                // is changed.
                int ms_index = data.getIntExtra("ms_index", -1);
                int isFollow = data.getIntExtra("is_follow", 0);
                if (ms_index != -1) {
                    changeList(ms_index, isFollow);
                }
            }
        }
    }


    public void updataData(){
        // A copy, so the background thread does not read the map while the UI thread keeps
        // changing it.
        final Map<String, String> params = new HashMap<String, String>(map);
        new Thread(){
            @Override
            public void run() {
                mPresenter.getData(params);
            }
        }.start();
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the request, and refreshAdapter then appends page 1 to the
        // empty list.
        mDatas.clear();
        currentPage = 1;
        jsessionid = sp.getString("jsessionid", "");
        map.put("jsessionid", jsessionid);
        map.put("currentPage", currentPage+"");
        updataData();
    }

    @Override
    public void onLoadmore() {
        // Example: with totalPage 3 and currentPage 3, this gives 4, which is above 3, so a toast
        // is shown and no request is made. currentPage stays increased until onRefresh resets it.
        currentPage++;
        if (currentPage != 1 && currentPage > totalPage){
            ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
            // Goes through the handler, so the animation ends on a later message-loop pass, after
            // this callback has returned.
            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
            return;
        }
        map.put("currentPage", currentPage+"");
        updataData();
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> listDatas, int totalPage) {
        // Appends rather than replaces, so pages build up in load order.
        this.totalPage = totalPage;
        this.mDatas.addAll(listDatas);
        mThemeAdapter.setDatas(mDatas);
        mThemeAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshFollow(int isFollow, int position, int followNumber) {
        // followNumber is taken as the count before the toggle. Example: 5 with isFollow 1 stores
        // "6", and 5 with isFollow 0 stores "4".
        if (mDatas.size() > 0 && position >= 0) {
            mDatas.get(position).put("IS_FOLLOW", isFollow+"");
            if (isFollow == 0){
                mDatas.get(position).put("FOLLOW_NUMBER", (followNumber - 1) + "");
            } else{
                mDatas.get(position).put("FOLLOW_NUMBER", (followNumber + 1) + "");
            }
            mThemeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinishFreshAndLoad() {
        // Can be called before init has set up the views.
        if (mSpringview_information_theme != null){
            mSpringview_information_theme.onFinishFreshAndLoad();
        }
    }

    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_RESULT){
                onFinishFreshAndLoad();
            }
        };
    };

    /**
     * 更新列表中对应主题的关注状态和关注人数
     */
    public void changeList(int index, int isFollow){
        // index is a position in mDatas sent back from the detail screen. The new values are
        // stored as Integer, not String; readers call toString on them, so both forms work.
        Map map = mDatas.get(index);
        int followNum = Integer.parseInt(map.get("FOLLOW_NUMBER").toString());
        if (isFollow == 0){
            followNum--;
        } else {
            followNum++;
        }
        map.put("IS_FOLLOW", isFollow);
        map.put("FOLLOW_NUMBER", followNum);
        mThemeAdapter.setDatas(mDatas);
        mThemeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Map data, int position) {
        // Type 2 is a theme and type 3 is an article; any other type does nothing.
        int type = Integer.parseInt(data.get("type").toString());
        Intent intent = new Intent();
        switch (type) {
            case 2:
                intent.setClass(mContext, ThemeDetailActivity.class);
                intent.putExtra("ms_id", data.get("MS_ID").toString());
                intent.putExtra("ms_index", position);
                intent.putExtra("is_follow", data.get("IS_FOLLOW").toString());
                // The result returns to onActivityResult, which uses ms_index to update this row.
                startActivityForResult(intent, requestCode);
                break;
            case 3:
                intent.setClass(mContext, InformationDetailActivity.class);
                intent.putExtra("shareTitle", data.get("article_title").toString());
                intent.putExtra("informationId", data.get("flash_id").toString());
                intent.putExtra("imgUrl", data.get("article_img").toString());
                intent.putExtra("title", "资讯-热门主题文章");
                intent.putExtra("flashDetail", 1);
                // 只传递内容的前40个字符
                if (data.get("article_content").toString().length() > 40) {
                    intent.putExtra("content", data.get("article_content").toString().substring(0, 40));
                } else {
                    intent.putExtra("content", data.get("article_content").toString());
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(String msId) {
        // Finds the first type-2 row whose MS_ID matches. If none matches, ms_index is -1 and
        // is_follow is left out, so onActivityResult changes nothing.
        String is_follow = "";
        int position = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            if (Integer.parseInt(mDatas.get(i).get("type").toString()) == 2 && mDatas.get(i).get("MS_ID").toString().equals(msId)) {
                position = i;
                is_follow = mDatas.get(i).get("IS_FOLLOW").toString();
                break;
            }
        }
        Intent intent = new Intent();
        intent.setClass(mContext, ThemeDetailActivity.class);
        intent.putExtra("ms_id", msId);
        intent.putExtra("ms_index", position);
        if (position != -1) {
            intent.putExtra("is_follow", is_follow);
        }
        startActivityForResult(intent, requestCode);
    }

    // 关注 / 取消关注
    @Override
    public void follow(Map map, int position) {
        // Sends the opposite of the row's state: IS_FOLLOW "0" sends is_follow "1" (follow), and
        // any other value sends "0". The row's position and its current FOLLOW_NUMBER go along
        // with it. These keys stay in the shared map after the call.
        jsessionid = sp.getString("jsessionid", "");
        int isFollow = Integer.parseInt(map.get("IS_FOLLOW").toString());
        this.map.put("is_follow", (isFollow == 0 ? 1 : 0) + "");
        this.map.put("jsessionid", jsessionid);
        this.map.put("ms_id", map.get("MS_ID").toString());
        this.map.put("position", position + "");
        this.map.put("FOLLOW_NUMBER", map.get("FOLLOW_NUMBER").toString());
        // Copied for the same reason as in updataData, before the background thread starts.
        final Map<String, String> params = new HashMap<String, String>(this.map);
        new Thread(){
            @Override
            public void run() {
                mPresenter.followMultiStorey(params);
            }
        }.start();
    }


}
