package com.example.fragment.dataCenter.roadshow;

/**
 * 路演中心--历史：已结束的路演(直播状态 2)，列表与即时相同
 */
public class HistoryFragment extends ImmediatelyFragment {

    @Override
    protected int getStatus() {
        return 2;
    }
}
