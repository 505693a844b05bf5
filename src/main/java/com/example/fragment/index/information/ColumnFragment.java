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

import com.example.adapter.index.information.ColumnAdapter;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.ColumnDetailActivity;
import com.example.gujb_mobile.index.information.ColumnMoreActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.iview.index.information.IColumnView;
import com.example.presenter.index.information.ColumnPresenter;
import com.example.util.ToastUtil;
import com.example.view.recycleRefresh.DefaultFooter;
import com.example.view.recycleRefresh.DefaultHeader;
import com.example.view.recycleRefresh.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯 - 大咖说：推荐大咖（可关注，更多进全部大咖）和最新文章
 */
public class ColumnFragment extends BaseFragment implements SpringView.OnFreshListener, ColumnAdapter.OnItemClickEvent, IColumnView {

    private View view;

    private SpringView mSpringview_information_column;
    private RecyclerView mRecyclerView_information_column;
    private ColumnAdapter mColumnAdapter;

    private List<Map<String, Object>> mDatas = new ArrayList<>();
    private Map<String, String> map = new HashMap<String, String>();

    // 全部大咖(ColumnMoreActivity)返回 1001/1004：关注有变化，整页刷新
    private static int requestCodeMore = 1001;
    // 大咖专栏(ColumnDetailActivity)返回 1002/1004：只改这一行的关注状态
    private static int requestCodeDetail = 1002;
    private static int resultCode = 1004;

    private int currentPage = 1;
    private int totalPage = 1;

    private ColumnPresenter mPresenter;

    private final int REFRESH_RESULT = 0x00010012;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_information_theme, null);
            mContext = getActivity();
            super.onCreateView(inflater, container, savedInstanceState);
            mPresenter = new ColumnPresenter(this, mContext, getActivity());
            init();
        }
        // 缓存的view需要判断它是否已经被加过parent
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) parent.removeView(view);
        return view;
    }

    public void init() {
        mSpringview_information_column = (SpringView) view.findViewById(R.id.springview_information_theme);
        mRecyclerView_information_column = (RecyclerView) view.findViewById(R.id.recyclerView_information_theme);

        mRecyclerView_information_column.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView_information_column.setItemAnimator(new DefaultItemAnimator());

        mSpringview_information_column.setHeader(new DefaultHeader(mContext));
        mSpringview_information_column.setFooter(new DefaultFooter(mContext));
        mSpringview_information_column.setType(SpringView.Type.FOLLOW);
        mSpringview_information_column.setListener(this);

        mColumnAdapter = new ColumnAdapter(mContext);
        mColumnAdapter.setOnItemClickEvent(this);
        mRecyclerView_information_column.setAdapter(mColumnAdapter);

        // 加载服务器数据：ms_type 01 大咖专栏
        map.put("mobileType", "ad");
        map.put("ms_type", "01");
        map.put("currentPage", currentPage + "");
        jsessionid = sp.getString("jsessionid", "");
        map.put("jsessionid", jsessionid);

        updataData();
    }

    public void updataData() {
        final Map<String, String> params = new HashMap<String, String>(map);
        new Thread() {
            @Override
            public void run() {
                mPresenter.getData(params);
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != ColumnFragment.resultCode) {
            return;
        }
        if (requestCode == requestCodeMore) {
            onRefresh();
        } else if (requestCode == requestCodeDetail) {
            int ms_index = data.getIntExtra("ms_index", -1);
            int isFollow = data.getIntExtra("is_follow", 0);
            if (ms_index != -1) {
                changeList(ms_index, isFollow);
            }
        }
    }

    @Override
    public void onRefresh() {
        mDatas.clear();
        currentPage = 1;
        jsessionid = sp.getString("jsessionid", "");
        map.put("jsessionid", jsessionid);
        map.put("currentPage", currentPage + "");
        updataData();
    }

    @Override
    public void onLoadmore() {
        currentPage++;
        if (currentPage != 1 && currentPage > totalPage) {
            ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
            return;
        }
        map.put("currentPage", currentPage + "");
        updataData();
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> list, int totalPage) {
        this.totalPage = totalPage;
        mDatas.addAll(list);
        mColumnAdapter.setDatas(mDatas);
        mColumnAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshFollow(Map<String, Object> followMap) {
        int isFollow = Integer.parseInt(followMap.get("is_follow").toString());
        int position = Integer.parseInt(followMap.get("position").toString());
        // followCount 是关注前的人数：关注 +1，取消 -1
        int followCount = Integer.parseInt(followMap.get("followCount").toString());
        if (mDatas.size() > position && position >= 0) {
            mDatas.get(position).put("IS_FOLLOW", isFollow + "");
            mDatas.get(position).put("FOLLOW_NUMBER", (isFollow == 0 ? followCount - 1 : followCount + 1) + "");
            mColumnAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinishFreshAndLoad() {
        if (mSpringview_information_column != null) {
            mSpringview_information_column.onFinishFreshAndLoad();
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_RESULT) {
                onFinishFreshAndLoad();
            }
        }
    };

    /**
     * 更新列表中对应大咖的关注状态和关注人数
     */
    public void changeList(int index, int isFollow) {
        Map<String, Object> item = mDatas.get(index);
        int followNum = Integer.parseInt(item.get("FOLLOW_NUMBER").toString());
        followNum = isFollow == 0 ? followNum - 1 : followNum + 1;
        item.put("IS_FOLLOW", isFollow);
        item.put("FOLLOW_NUMBER", followNum);
        mColumnAdapter.notifyDataSetChanged();
    }

    // 更多：全部大咖
    @Override
    public void onMoreClick() {
        startActivityForResult(new Intent(mContext, ColumnMoreActivity.class), requestCodeMore);
    }

    @Override
    public void onItemClick(Map<String, Object> data, int position) {
        // 2 推荐大咖 -> 专栏详情, 3 最新文章 -> 资讯详情
        int type = Integer.parseInt(data.get("type").toString());
        Intent intent = new Intent();
        if (type == 2) {
            intent.setClass(mContext, ColumnDetailActivity.class);
            intent.putExtra("ms_id", data.get("MS_ID").toString());
            intent.putExtra("ms_index", position);
            intent.putExtra("is_follow", data.get("IS_FOLLOW").toString());
            startActivityForResult(intent, requestCodeDetail);
        } else if (type == 3) {
            intent.setClass(mContext, InformationDetailActivity.class);
            intent.putExtra("shareTitle", data.get("article_title").toString());
            intent.putExtra("informationId", data.get("flash_id").toString());
            intent.putExtra("imgUrl", data.get("article_img").toString());
            intent.putExtra("title", "资讯-大咖说");
            intent.putExtra("flashDetail", 1);
            // 只传递内容的前40个字符
            if (data.get("article_content").toString().length() > 40) {
                intent.putExtra("content", data.get("article_content").toString().substring(0, 40));
            } else {
                intent.putExtra("content", data.get("article_content").toString());
            }
            startActivity(intent);
        }
    }

    // 文章图片：进这篇文章所属的大咖专栏
    @Override
    public void onItemClick(String ms_id) {
        String is_follow = "";
        int position = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            if (Integer.parseInt(mDatas.get(i).get("type").toString()) == 2 && mDatas.get(i).get("MS_ID").toString().equals(ms_id)) {
                position = i;
                is_follow = mDatas.get(i).get("IS_FOLLOW").toString();
                break;
            }
        }
        Intent intent = new Intent(mContext, ColumnDetailActivity.class);
        intent.putExtra("ms_id", ms_id);
        intent.putExtra("ms_index", position);
        if (position != -1) {
            intent.putExtra("is_follow", is_follow);
        }
        startActivityForResult(intent, requestCodeDetail);
    }

    // 关注 / 取消关注
    @Override
    public void follow(Map<String, Object> data, int position) {
        jsessionid = sp.getString("jsessionid", "");
        int isFollow = Integer.parseInt(data.get("IS_FOLLOW").toString());
        final Map<String, String> followMap = new HashMap<String, String>();
        followMap.put("mobileType", "ad");
        followMap.put("jsessionid", jsessionid);
        followMap.put("is_follow", (isFollow == 0 ? 1 : 0) + "");
        followMap.put("ms_id", data.get("MS_ID").toString());
        followMap.put("position", position + "");
        followMap.put("FOLLOW_NUMBER", data.get("FOLLOW_NUMBER").toString());
        new Thread() {
            @Override
            public void run() {
                mPresenter.followMultiStorey(followMap);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
