package com.example.fragment.index.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.index.information.InformationCommonAdapter;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.iview.index.information.IInformationCommonView;
import com.example.presenter.index.information.InformationCommonPresenter;
import com.example.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯 - 自选资讯 / 公司 / 宏观 / 政策法规：同一个列表页，由参数 type_one (0/2/3/4) 区分
 */
public class InformationCommonFragment extends BaseFragment implements AdapterView.OnItemClickListener, IInformationCommonView {

    private View view;
    private PullToRefreshListView mPlv_information_common;
    private TextView mTv_nothing_information;
    private InformationCommonAdapter mInformationCommonAdapter;
    private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
    private Map<String, String> map = new HashMap<String, String>();
    private InformationCommonPresenter mPresenter;

    private int type_one;
    private int currentPage = 1;
    private int totalPage = 1;

    private final int REFRESH_RESULT = 0x10012;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_RESULT) {
                onFinishFreshAndLoad();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_information_common, null);
            mContext = getActivity();
            super.onCreateView(inflater, container, savedInstanceState);
            mPresenter = new InformationCommonPresenter(this, mContext, getActivity());
            init();
        }
        // 缓存view记录该view的状态
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void init() {
        type_one = getArguments().getInt("type_one", 0);

        mTv_nothing_information = (TextView) view.findViewById(R.id.tv_nothing_information);
        mPlv_information_common = (PullToRefreshListView) view.findViewById(R.id.plv_information_common);

        mInformationCommonAdapter = new InformationCommonAdapter(mContext);
        // 这几类资讯没有行业字段
        mInformationCommonAdapter.setShowIndustty(false);
        mPlv_information_common.setMode(PullToRefreshBase.Mode.BOTH);
        mPlv_information_common.setAdapter(mInformationCommonAdapter);
        mPlv_information_common.setOnItemClickListener(this);

        map.put("mobileType", "ad");
        map.put("type_one", "" + type_one);
        map.put("currentPage", "" + currentPage);
        jsessionid = sp.getString("jsessionid", "");
        map.put("jsessionid", jsessionid);
        updateData();

        mPlv_information_common.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                if (mPlv_information_common.isHeaderShown()) {
                    mDatas.clear();
                    mInformationCommonAdapter.notifyDataSetChanged();
                    currentPage = 1;
                    jsessionid = sp.getString("jsessionid", "");
                    map.put("jsessionid", jsessionid);
                    map.put("currentPage", "" + currentPage);
                    updateData();
                } else if (mPlv_information_common.isFooterShown()) {
                    currentPage++;
                    if (currentPage != 1 && currentPage > totalPage) {
                        ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                    } else {
                        map.put("currentPage", "" + currentPage);
                        updateData();
                    }
                }
            }
        });
    }

    public void updateData() {
        final Map<String, String> params = new HashMap<String, String>(map);
        new Thread() {
            public void run() {
                mPresenter.getData(params);
            }
        }.start();
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> list, int totalPage) {
        this.totalPage = totalPage;
        mDatas.addAll(list);
        mInformationCommonAdapter.setmDatas(mDatas);
        mInformationCommonAdapter.notifyDataSetChanged();
        if (mDatas.size() > 0) {
            mTv_nothing_information.setVisibility(View.GONE);
        } else {
            mTv_nothing_information.setText("暂无资讯");
            mTv_nothing_information.setVisibility(View.VISIBLE);
        }
    }

    // 未登录时自选资讯没有数据，显示提示
    @Override
    public void refreshAsNoData(String str) {
        mDatas.clear();
        mInformationCommonAdapter.setmDatas(mDatas);
        mInformationCommonAdapter.notifyDataSetChanged();
        mTv_nothing_information.setText(str);
        mTv_nothing_information.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishFreshAndLoad() {
        if (mPlv_information_common != null && mPlv_information_common.isRefreshing()) {
            mPlv_information_common.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置 0 是下拉刷新的头部，数据从 1 开始
        if (mDatas.size() > 0 && position > 0) {
            Map<String, Object> data = mDatas.get(position - 1);
            Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
            intent.putExtra("shareTitle", data.get("article_title").toString());
            intent.putExtra("informationId", data.get("flash_id").toString());
            intent.putExtra("imgUrl", data.get("article_img").toString());
            intent.putExtra("title", "资讯-" + typeName());
            intent.putExtra("flashDetail", 1);
            if (data.get("article_content").toString().length() > 40) {
                intent.putExtra("content", data.get("article_content").toString().substring(0, 40));
            } else {
                intent.putExtra("content", data.get("article_content").toString());
            }
            startActivity(intent);
        }
    }

    // type_one 对应的标签名
    private String typeName() {
        switch (type_one) {
            case 0:
                return "自选资讯";
            case 2:
                return "公司";
            case 3:
                return "宏观";
            default:
                return "政策法规";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
