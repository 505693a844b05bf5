package lthj.exchangestock.trade.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.binders.ErrorViewBinder;
import lthj.exchangestock.trade.binders.ExchExamBind;
import lthj.exchangestock.trade.entity.ErrorItem;
import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.entity.QuestionItemInfo;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.net.request.QuestionListRequest;
import lthj.exchangestock.trade.net.request.QuestionSubmitRequest;
import lthj.exchangestock.trade.network.ProgressTask;
import lthj.exchangestock.trade.network.RequestLauncher;
import lthj.exchangestock.trade.utils.ToastUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 风险测评问卷：取题目列表，逐题作答（单选/多选），全部答完后提交，提交成功显示测评结果。
 */
public class ExchExamSupplementFragment extends WithTitleFragment implements ErrorHandler {
    private final Items items = new Items();
    private final ErrorItem errorItem = new ErrorItem();
    private List<QuestionInfo> questions = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.lthj_fragment_exch_exam;
    }

    @Override
    protected void onViewCreated(View view) {
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_lthj_exch_exam);
        submitButton = (Button) view.findViewById(R.id.bt_lthj_exch_exam_submit);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MultiTypeAdapter(items);
        adapter.register(ErrorItem.class, new ErrorViewBinder());
        adapter.register(QuestionInfo.class, new ExchExamBind(new ExchExamBind.OnChoiceListener() {
            @Override
            public void onChoose(int questionPos, int choicePos) {
                updateSubmitButton();
            }
        }));
        rv.setAdapter(adapter);
        errorItem.setLoading();
        items.add(errorItem);
        updateSubmitButton();
    }

    @Override
    protected void initListeners() {
        errorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestions();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    protected void onFirstShow() {
        loadQuestions();
    }

    private void loadQuestions() {
        errorItem.setLoading();
        items.clear();
        items.add(errorItem);
        adapter.notifyDataSetChanged();
        RequestLauncher.startRequest(activity, new QuestionListRequest(), this, ProgressTask.DialogTiming.NEVER, true);
    }

    private void submit() {
        int unanswered = firstUnanswered();
        if (unanswered >= 0) {
            ToastUtils.showToast(activity, "请完成第" + (unanswered + 1) + "题");
            return;
        }
        RequestLauncher.startRequest(activity, new QuestionSubmitRequest(questions), this, ProgressTask.DialogTiming.AT_START, true);
    }

    private int firstUnanswered() {
        for (int i = 0; i < questions.size(); i++) {
            boolean chosen = false;
            List<QuestionItemInfo> choices = questions.get(i).ItemRS;
            if (choices != null) {
                for (QuestionItemInfo choice : choices) {
                    chosen |= choice.isChoosen;
                }
            }
            if (!chosen) {
                return i;
            }
        }
        return -1;
    }

    private void updateSubmitButton() {
        submitButton.setEnabled(!questions.isEmpty() && firstUnanswered() < 0);
    }

    @Override
    public void handleResult(BasePacket packet) {
        if (packet instanceof QuestionListRequest) {
            List<QuestionInfo> list = ((QuestionListRequest) packet).questions;
            if (list == null || list.isEmpty()) {
                handleError("暂无测评题目", packet);
                return;
            }
            questions = list;
            items.clear();
            items.addAll(questions);
            adapter.notifyDataSetChanged();
            updateSubmitButton();
        } else if (packet instanceof QuestionSubmitRequest) {
            QuestionSubmitRequest result = (QuestionSubmitRequest) packet;
            Bundle args = new Bundle();
            args.putString("riskLevel", result.riskLevel);
            args.putString("riskScore", result.riskScore);
            args.putString("levelName", result.levelName);
            RiskExamResultFragment fragment = new RiskExamResultFragment();
            fragment.setArguments(args);
            getFragmentManager().beginTransaction()
                    .replace(((ViewGroup) getView().getParent()).getId(), fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void handleError(String errorMessage, BasePacket packet) {
        if (packet instanceof QuestionListRequest) {
            errorItem.setError(errorMessage, true);
            items.clear();
            items.add(errorItem);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(activity, errorMessage);
        }
    }
}
