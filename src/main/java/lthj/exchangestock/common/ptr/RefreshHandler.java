package lthj.exchangestock.common.ptr;

/**
 * 下拉刷新开始时的回调。
 */
public interface RefreshHandler {
    void onRefreshBegin(PtrFrameLayout frame);
}
