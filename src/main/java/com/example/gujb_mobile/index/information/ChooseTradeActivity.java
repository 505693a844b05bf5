/*
 * Shows a three-column grid of industries for the user to pick from and returns the picks to the
 * caller. The starting list and selected count come from the launching intent's SerializableMap.
 * If that list is empty, they are fetched through TradePresenter and delivered back to
 * refreshAdapter. The adapter reports each toggle through changeCount, which keeps checkCount in
 * step with the confirm button's label. Pressing confirm returns the adapter's getFollowDate value
 * under "industry_one" with result code 1002 and closes the screen.
 */
package com.example.gujb_mobile.index.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.index.information.ChooseTradeAdapter;
import com.example.entity.SerializableMap;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.index.information.ITradeView;
import com.example.presenter.index.information.TradePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseTradeActivity extends BaseActivity
        implements View.OnClickListener, ChooseTradeAdapter.OnItemClickEvent, ITradeView {

    private Context mContext;

    private RecyclerView mRv_information_choose;
    private ChooseTradeAdapter mChooseTradeAdapter;

    private TextView mTv_information_choose;
    private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
    /**
     * Number of industries currently marked as followed, shown in the confirm label. It is seeded
     * from the intent, recounted in refreshAdapter and moved by one per adapter toggle.
     */
    private int checkCount = 0;

    private int gray_BB;
    private Drawable shape_nowork_bg;

    private TradePresenter mTradePresenter;

    /**
     * Releases the presenter once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTradePresenter != null) {
            mTradePresenter.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_choose);
        mContext = this;

        gray_BB = getResources().getColor(R.color.gray_BB);
        shape_nowork_bg = getResources().getDrawable(R.drawable.shape_nowork_bg);

        // The intent must carry "mSerializableMap" holding "industryList" and "count". The local
        // mDatas here is the map, while this.mDatas receives the list inside it.
        Intent mIntent = getIntent();
        SerializableMap myMap = (SerializableMap) mIntent.getSerializableExtra("mSerializableMap");
        Map<String, Object> mDatas = myMap.getMap();
        this.mDatas = (List<Map<String, Object>>) mDatas.get("industryList");
        checkCount = Integer.parseInt(mDatas.get("count").toString());

        mTradePresenter = new TradePresenter(this, mContext, this);

        initTitle();
        initView();

    }

    private void initView() {
        mTv_information_choose = (TextView) findViewById(R.id.tv_information_choose);
        mRv_information_choose = (RecyclerView) findViewById(R.id.rv_information_choose);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
        mRv_information_choose.setLayoutManager(mGridLayoutManager);
        mTv_information_choose.setOnClickListener(this);

        mChooseTradeAdapter = new ChooseTradeAdapter(this);
        mChooseTradeAdapter.setOnItemClickEvent(this);
        mRv_information_choose.setAdapter(mChooseTradeAdapter);

        // With a passed-in list, the grid and label are filled at once and no request is made.
        // Otherwise the list is loaded from the presenter.
        if (mDatas != null && mDatas.size() > 0) {
            mChooseTradeAdapter.setmDatas(mDatas);
            mChooseTradeAdapter.notifyDataSetChanged();
            checkStyle();

        } else {
            updateData();
        }

    }

    /**
     * Runs the presenter call on a new thread rather than the main thread, with a fixed first-page
     * query whose "industry_one" is empty.
     */
    public void updateData() {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("type_one", "5");
                map.put("type_two", "51");
                map.put("currentPage", "1");
                map.put("industry_one", "");
                mTradePresenter.getData(map);

            }
        }.start();
    }

    private void initTitle() {
        super.initCommonTitle();
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("选择您感兴趣的行业");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_information_choose:
                Intent intent = new Intent(mContext, InformationActivity.class);
                intent.putExtra("industry_one", mChooseTradeAdapter.getFollowDate());
                setResult(1002, intent);
                finish();
                break;
        }

    }

    /**
     * Called by the adapter on each tap: isSub true means an item was unchecked. For example, a
     * count of 3 and one more check gives "确认（4）".
     */
    @Override
    public void changeCount(boolean isSub) {
        if (isSub) {
            checkCount--;
        } else {
            checkCount++;
        }
        checkStyle();
    }

    /**
     * Always leaves the button clickable with the same background, whatever the count. Only the
     * text changes.
     */
    private void checkStyle() {
        mTv_information_choose.setClickable(true);
        mTv_information_choose.setBackground(shape_nowork_bg);
        mTv_information_choose.setText("确认（" + checkCount + "）");
    }

    @Override
    public void onFinishFreshAndLoad(int resultCode) {

    }

    /**
     * Only the second list is used. Its "isFollow" values are recounted from zero, and only
     * strings equal to "true" (any case) count. For example, true, false, true gives 2. The label
     * is refreshed once, at the last index, so an empty or null list leaves the old label in place
     * while checkCount is already 0.
     */
    @Override
    public void refreshAdapter(List<Map<String, Object>> mData, List<Map<String, Object>> mDatas, int currentPage, int totalPage) {
        checkCount = 0;
        if (mDatas != null && mDatas.size() > 0) {
            this.mDatas = mDatas;
            mChooseTradeAdapter.setmDatas(this.mDatas);
            mChooseTradeAdapter.notifyDataSetChanged();
            for (int i = 0; i < mDatas.size(); i++) {
                if (Boolean.parseBoolean(mDatas.get(i).get("isFollow").toString())) {
                    checkCount++;
                }
                if (i == mDatas.size() - 1) {
                    checkStyle();
                }
            }
        }
    }
}
