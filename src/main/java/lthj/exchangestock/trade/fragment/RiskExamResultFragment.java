package lthj.exchangestock.trade.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.binders.ExamItemBind;
import lthj.exchangestock.trade.binders.ExamResultBind;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.net.request.RiskAssessRequest;
import lthj.exchangestock.trade.network.ProgressTask;
import lthj.exchangestock.trade.network.RequestLauncher;
import lthj.exchangestock.trade.utils.ToastUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 测评结果：先列出提交问卷得到的等级和得分，再查询并列出完整的风险评估（投资者类型、期限、点评等）。
 */
public class RiskExamResultFragment extends WithTitleFragment implements ErrorHandler {
    private final Items items = new Items();
    private MultiTypeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.lthj_fragment_risk_exam_result;
    }

    @Override
    protected String getTitle() {
        return "测评结果";
    }

    @Override
    protected void onViewCreated(View view) {
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_lthj_risk_exam_result);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MultiTypeAdapter(items);
        adapter.register(ExamItem.class, new ExamItemBind());
        adapter.register(String.class, new ExamResultBind());
        rv.setAdapter(adapter);
        view.findViewById(R.id.bt_lthj_risk_exam_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        Bundle args = getArguments();
        if (args != null) {
            addItem("风险等级", args.getString("levelName"));
            addItem("测评得分", args.getString("riskScore"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    protected void onFirstShow() {
        RequestLauncher.startRequest(activity, new RiskAssessRequest(), this, ProgressTask.DialogTiming.NEVER, true);
    }

    private void addItem(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            items.add(new ExamItem(key, value));
        }
    }

    @Override
    public void handleResult(BasePacket packet) {
        if (packet instanceof RiskAssessRequest) {
            RiskAssessRequest r = (RiskAssessRequest) packet;
            addItem("客户类型", r.mClientType);
            addItem("测评日期", r.mRiskDate);
            addItem("投资者类型", r.mInvestKind);
            addItem("投资期限", r.mTimeLimit);
            if ("0".equals(r.mIsGains)) {
                addItem("最低预期收益", r.mMinGains);
            } else {
                addItem("最大可接受损失", r.mMaxDeficit);
            }
            if (!TextUtils.isEmpty(r.mReview)) {
                items.add(r.mReview);
            }
            if ("1".equals(r.mHaveLetter) && !TextUtils.isEmpty(r.mResultLetter)) {
                items.add(r.mResultLetter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleError(String errorMessage, BasePacket packet) {
        ToastUtils.showToast(activity, errorMessage);
    }

    /**
     * 结果里的一行：名称与值。
     */
    public static class ExamItem {
        public final String key;
        public final String value;

        public ExamItem(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
