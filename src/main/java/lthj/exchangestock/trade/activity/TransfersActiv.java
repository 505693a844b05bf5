package lthj.exchangestock.trade.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.common.ptr.PtrFrameLayout;
import lthj.exchangestock.common.ptr.RefreshHandler;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.adapter.TradeListAdapter;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.net.request.TransTableRequest;
import lthj.exchangestock.trade.network.ProgressTask;
import lthj.exchangestock.trade.network.RequestLauncher;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.ToastUtils;
import lthj.exchangestock.trade.utils.ViewHolder2;
import lthj.exchangestock.trade.view.PullDownView;

/**
 * 银证转账：列出转账流水（转账类型、状态、银行与币种、金额、时间），下拉刷新。
 */
public class TransfersActiv extends Activity implements ErrorHandler {
    private PullDownView pullView;
    private TradeListAdapter<Map<String, String>> adapter;
    private String[] aliases = new String[12];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppGlobals.init(this);
        setContentView(R.layout.lthj_activity_transfers);
        ((TextView) findViewById(R.id.tv_lthj_title)).setText("银证转账");
        findViewById(R.id.tv_lthj_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullView = (PullDownView) findViewById(R.id.pdv_lthj_transfers);
        adapter = new TradeListAdapter<Map<String, String>>(new ArrayList<Map<String, String>>(), R.layout.item_lthj_transfer) {
            @Override
            protected void bindView(int position, ViewGroup parent, ViewHolder2 holder, Map<String, String> row) {
                holder.setText(R.id.tv_lthj_transfer_type, StringUtils.formatValue(row.get(aliases[0])));
                holder.setText(R.id.tv_lthj_transfer_state, StringUtils.formatValue(row.get(aliases[1])));
                holder.setText(R.id.tv_lthj_transfer_bank, StringUtils.formatValue(row.get(aliases[2]))
                        + " " + StringUtils.valueOrDefault(row.get(aliases[3]), ""));
                holder.setText(R.id.tv_lthj_transfer_amount, StringUtils.formatMoney(row.get(aliases[4])));
                holder.setText(R.id.tv_lthj_transfer_time, StringUtils.formatValue(row.get(aliases[5])));
            }
        };
        pullView.getListView().setAdapter(adapter);
        pullView.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                request(ProgressTask.DialogTiming.NEVER);
            }
        });
        request(ProgressTask.DialogTiming.AT_START);
    }

    private void request(ProgressTask.DialogTiming timing) {
        RequestLauncher.startRequestWithView(this, new TransTableRequest(), this, timing, true, pullView);
    }

    @Override
    public void handleResult(BasePacket packet) {
        if (packet instanceof TransTableRequest) {
            TransTableRequest table = (TransTableRequest) packet;
            aliases = table.aliasByIndex;
            List<Map<String, String>> rows = table.convertedRows;
            adapter.setData(rows);
            if (rows == null || rows.isEmpty()) {
                pullView.showEmptyTip(this, "暂无转账记录");
            }
        }
    }

    @Override
    public void handleError(String errorMessage, BasePacket packet) {
        if (adapter.getCount() == 0) {
            pullView.showEmptyTip(this, errorMessage);
        } else {
            ToastUtils.showToast(this, errorMessage);
        }
    }
}
