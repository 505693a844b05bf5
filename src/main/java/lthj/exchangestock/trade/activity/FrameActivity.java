package lthj.exchangestock.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.entity.EntrustStock;
import lthj.exchangestock.trade.fragment.FragmentPage;
import lthj.exchangestock.trade.fragment.MyAssetsFragment;
import lthj.exchangestock.trade.listener.BackPressedHost;
import lthj.exchangestock.trade.listener.BackPressedListener;
import lthj.exchangestock.trade.listener.ResultReceiver;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.net.request.EntrustOrderRequest;
import lthj.exchangestock.trade.network.ProgressTask;
import lthj.exchangestock.trade.network.RequestLauncher;
import lthj.exchangestock.trade.timeout.IdleTimer;
import lthj.exchangestock.trade.utils.ToastUtils;

/**
 * 交易主框架：登录成功后打开。显示 extra "page"（FragmentPage 序号）指定的页面，没有时显示我的资产。
 * 持仓的买入/卖出在这里输入数量并下单；空闲计时到点时检查安全登入。
 */
public class FrameActivity extends FragmentActivity implements ResultReceiver, TradeView, BackPressedHost {
    public static final String EXTRA_PAGE = "page";
    /** 资产页持仓的买卖：onResult 的请求号 */
    public static final int RESULT_ENTRUST = 1;
    private static final int REQUEST_ENTRUST_AMOUNT = 1;
    private static final int REQUEST_SAFETY_LOGIN = 10000;

    private final List<BackPressedListener> backListeners = new ArrayList<>();
    private IdleTimer idleTimer;
    private TradeResultHandler resultHandler;
    private EntrustStock entrustStock;
    private String entrustAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppGlobals.init(this);
        setContentView(R.layout.lthj_activity_frame);
        idleTimer = new IdleTimer(this);
        resultHandler = new TradeResultHandler(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_lthj_frame_content, createPage())
                    .commit();
        }
    }

    private Fragment createPage() {
        FragmentPage page = FragmentPage.getPageByValue(getIntent().getIntExtra(EXTRA_PAGE, -1));
        if (page != null) {
            try {
                Fragment fragment = (Fragment) page.getClz().newInstance();
                Bundle args = new Bundle();
                args.putString("title", page.getTitle());
                fragment.setArguments(args);
                return fragment;
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return new MyAssetsFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        idleTimer.setShown(true);
        idleTimer.setArmed(true);
        idleTimer.scheduleTimeout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        idleTimer.setShown(false);
    }

    /**
     * 每次操作都重新开始空闲计时。
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        idleTimer.cancelTimeout();
        idleTimer.scheduleTimeout();
    }

    /**
     * 空闲计时到点：已超过安全登入时长时打开安全登入。
     */
    @Override
    public void onTimeout() {
        RequestLauncher.checkSafetyTimeout(this);
    }

    /**
     * 持仓行的买入/卖出：先输入委托数量。
     */
    @Override
    public void onResult(int requestId, Object data) {
        if (requestId == RESULT_ENTRUST && data instanceof EntrustStock) {
            entrustStock = (EntrustStock) data;
            Intent intent = new Intent(this, EditDialogActivity.class);
            intent.putExtra(EditDialogActivity.EXTRA_TITLE, entrustStock.buy ? "买入" : "卖出");
            intent.putExtra(EditDialogActivity.EXTRA_MESSAGE, entrustStock.stockName + "(" + entrustStock.stockCode
                    + ")\n委托价格 " + entrustStock.entPrice);
            intent.putExtra(EditDialogActivity.EXTRA_HINT, "请输入委托数量");
            startActivityForResult(intent, REQUEST_ENTRUST_AMOUNT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENTRUST_AMOUNT && resultCode == Activity.RESULT_OK && data != null) {
            entrustAmount = data.getStringExtra(EditDialogActivity.EXTRA_TEXT);
            sendEntrust("1");
        } else if (requestCode == REQUEST_SAFETY_LOGIN && resultCode != Activity.RESULT_OK) {
            // 不重新登录就离开交易
            finish();
        }
    }

    /**
     * 限价委托；checkRisk 为 "0" 时是用户确认风险后继续下单。
     */
    private void sendEntrust(String checkRisk) {
        if (entrustStock == null) {
            return;
        }
        EntrustOrderRequest request = new EntrustOrderRequest(entrustStock.stockCode, entrustStock.stkType);
        request.m_strEntAccnt = entrustStock.stkAcnt;
        request.m_bEntAcntType = entrustStock.stkType;
        request.entType = "0";
        request.entDir = entrustStock.buy ? "1" : "2";
        request.entPrice = entrustStock.entPrice;
        request.entAmount = entrustAmount;
        request.checkRisk = checkRisk;
        RequestLauncher.startRequest(this, request, this, ProgressTask.DialogTiming.AT_START, true);
    }

    /**
     * 委托的各种结果码都经这里交给 TradeResultHandler。
     */
    @Override
    public void handleResult(BasePacket packet) {
        if (packet instanceof EntrustOrderRequest) {
            resultHandler.handleResponse((EntrustOrderRequest) packet, 0);
        }
    }

    @Override
    public void handleError(String errorMessage, BasePacket packet) {
        ToastUtils.showToast(this, errorMessage);
    }

    /**
     * TradeResultHandler 的后续动作："0" 为确认风险后继续下单。
     */
    @Override
    public void showMessage(String msg) {
        if ("0".equals(msg)) {
            sendEntrust("0");
        }
    }

    @Override
    public void hideProgress() {
        ToastUtils.hideLoading();
    }

    @Override
    public IdleTimer getErrorHandler() {
        return idleTimer;
    }

    @Override
    public void dismissDialog() {
        ToastUtils.dismissDialog();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void addOnBackPressedListener(BackPressedListener l) {
        backListeners.add(l);
    }

    @Override
    public void removeOnBackPressedListener(BackPressedListener l) {
        backListeners.remove(l);
    }

    @Override
    public void onBackPressed() {
        for (int i = backListeners.size() - 1; i >= 0; i--) {
            if (backListeners.get(i).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
