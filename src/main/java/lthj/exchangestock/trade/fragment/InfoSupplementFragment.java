package lthj.exchangestock.trade.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.binders.SupplementInfoBind;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.net.request.SuitCheckRequest;
import lthj.exchangestock.trade.net.request.SupplementInfoRequest;
import lthj.exchangestock.trade.network.ProgressTask;
import lthj.exchangestock.trade.network.RequestLauncher;
import lthj.exchangestock.trade.utils.ToastUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 补充资料：用适当性检查应答里的投资者资料填好 13 项（姓名只读），用户修改后提交，只送改动过的项。
 */
public class InfoSupplementFragment extends WithTitleFragment implements ErrorHandler {
    private final Items items = new Items();
    private final List<SupplementInfo> infos = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.lthj_fragment_info_supplement;
    }

    @Override
    protected String getTitle() {
        return "补充资料";
    }

    @Override
    protected void onViewCreated(View view) {
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_lthj_info_supplement);
        submitButton = (Button) view.findViewById(R.id.bt_lthj_info_supplement_submit);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MultiTypeAdapter(items);
        adapter.register(SupplementInfo.class, new SupplementInfoBind(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        }));
        rv.setAdapter(adapter);
        submitButton.setEnabled(false);
    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestLauncher.startRequest(activity, new SupplementInfoRequest(infos), InfoSupplementFragment.this,
                        ProgressTask.DialogTiming.AT_START, true);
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
        RequestLauncher.startRequest(activity, new SuitCheckRequest(this, null, new WeakReference<>(context), null),
                this, ProgressTask.DialogTiming.AT_START, true);
    }

    private void updateSubmitButton() {
        boolean changed = false;
        for (SupplementInfo info : infos) {
            String current = info.type == 2 ? info.option : info.value;
            changed |= !TextUtils.equals(current, info.originalValue);
        }
        submitButton.setEnabled(changed);
    }

    /**
     * 按应答 InvestKind 的顺序建 13 项：姓名、手机、地址、邮编、学历、职务、职业、工作单位、年收入、
     * 实际控制人、受益所有人、诚信记录、对账单接收方式。
     */
    private void buildInfos(String[] v) {
        infos.clear();
        infos.add(SupplementInfo.text("姓名", v[0], 20));
        infos.add(SupplementInfo.digits("手机号码", v[1], 11));
        SupplementInfo address = SupplementInfo.text("联系地址", v[2], 60);
        address.singleLine = false;
        infos.add(address);
        infos.add(SupplementInfo.digits("邮政编码", v[3], 6));
        infos.add(SupplementInfo.choice("学历", v[4], new String[][]{{"博士", "1"}, {"硕士", "2"}, {"本科", "3"}, {"大专", "4"}, {"中专及以下", "5"}}));
        infos.add(SupplementInfo.choice("职务", v[5], new String[][]{{"高级管理人员", "1"}, {"中级管理人员", "2"}, {"一般员工", "3"}, {"其他", "4"}}));
        infos.add(SupplementInfo.choice("职业", v[6], new String[][]{{"党政机关工作人员", "1"}, {"企事业单位职工", "2"}, {"个体工商户", "3"}, {"学生", "4"}, {"离退休人员", "5"}, {"其他", "6"}}));
        infos.add(SupplementInfo.text("工作单位", v[7], 60));
        infos.add(SupplementInfo.choice("年收入", v[8], new String[][]{{"10万元以下", "1"}, {"10万-50万元", "2"}, {"50万-100万元", "3"}, {"100万元以上", "4"}}));
        infos.add(SupplementInfo.text("实际控制人", v[9], 20));
        infos.add(SupplementInfo.text("受益所有人", v[10], 20));
        infos.add(SupplementInfo.choice("诚信记录", v[11], new String[][]{{"无不良诚信记录", "0"}, {"有不良诚信记录", "1"}}));
        infos.add(SupplementInfo.choice("对账单接收方式", v[12], new String[][]{{"电子邮件", "1"}, {"短信", "2"}, {"不接收", "3"}}));
        items.clear();
        items.addAll(infos);
        adapter.notifyDataSetChanged();
        updateSubmitButton();
    }

    @Override
    public void handleResult(BasePacket packet) {
        if (packet instanceof SuitCheckRequest) {
            String[] values = ((SuitCheckRequest) packet).getInvestKindValues();
            if (values == null || values[0] == null) {
                handleError("投资者资料获取失败", packet);
                return;
            }
            buildInfos(values);
        } else if (packet instanceof SupplementInfoRequest) {
            ToastUtils.showToast(activity, "资料已提交，流水号:" + ((SupplementInfoRequest) packet).serialNo);
            activity.finish();
        }
    }

    @Override
    public void handleError(String errorMessage, BasePacket packet) {
        ToastUtils.showToast(activity, errorMessage);
    }

    /**
     * 一项资料。type：0 文字，1 数字，2 从 options（{名称, 代码}）中选择；选择项的 option 为所选代码。
     */
    public static class SupplementInfo {
        public String key;
        public String value;
        public String originalValue;
        public String option;
        public List<String[]> options;
        public Integer selectedIndex;
        public int type;
        public boolean singleLine = true;
        public int maxLength;

        static SupplementInfo text(String key, String value, int maxLength) {
            SupplementInfo info = new SupplementInfo();
            info.key = key;
            info.value = value;
            info.originalValue = value;
            info.maxLength = maxLength;
            return info;
        }

        static SupplementInfo digits(String key, String value, int maxLength) {
            SupplementInfo info = text(key, value, maxLength);
            info.type = 1;
            return info;
        }

        static SupplementInfo choice(String key, String code, String[][] options) {
            SupplementInfo info = text(key, code, 20);
            info.type = 2;
            info.options = Arrays.asList(options);
            for (int i = 0; i < options.length; i++) {
                if (options[i][1].equals(code)) {
                    info.selectOption(i);
                }
            }
            return info;
        }

        public String getSelectedOption() {
            return selectedIndex == null ? null : options.get(selectedIndex)[0];
        }

        public void selectOption(int index) {
            if (options != null && index >= 0 && index < options.size()) {
                selectedIndex = index;
                option = options.get(index)[1];
            }
        }
    }
}
