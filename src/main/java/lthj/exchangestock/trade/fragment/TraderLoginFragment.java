/*
 * Runs the broker trading login screen. After a one-time disclaimer acceptance stored in
 * preferences, it loads the broker record for a fixed id, either from NetworkState's cache or
 * through a BrokerInfoRequest, then fills the account-type and saved-account selectors from that
 * broker and the saved trader list. Tapping either field opens an in-app keyboard instead of the
 * system one: a letter keyboard for the account and a SecurityKeyboard for the password. The login
 * button or the keyboard's positive button sends a TraderInfoRequest together with a
 * FeeCountRequest. Responses arrive through handleResult and handleError, which write broker hosts
 * into AppConfig and TradeConfig, save the broker on a background executor, and on login success
 * open FrameActivity and finish with RESULT_OK. The fields accountTypes, traderInfos and
 * selectedAccountTypeIndex are shared state that applyBroker must fill before the drop-downs and
 * login read them.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.common.keyboard.KeyboardPopup2;
import lthj.exchangestock.common.keyboard.SecurityKeyboard;
import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.common.utils.SpUtils;
import lthj.exchangestock.common.utils.ViewUtils;
import lthj.exchangestock.trade.state.NetworkState;
import lthj.exchangestock.trade.db.manager.DbManager;
import lthj.exchangestock.trade.dialog.ConfirmDialog;
import lthj.exchangestock.trade.dialog.InfoDialog;
import lthj.exchangestock.trade.listener.DialogClickListener;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.net.request.BrokerInfoRequest;
import lthj.exchangestock.trade.net.request.FeeCountRequest;
import lthj.exchangestock.trade.net.request.TraderInfoRequest;
import lthj.exchangestock.trade.network.ProgressTask;
import lthj.exchangestock.trade.network.RequestLauncher;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.FrameActivity;
import lthj.exchangestock.trade.adapter.BaseListAdapter;
import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.entity.TraderInfo;
import lthj.exchangestock.trade.utils.ColorUtils;
import lthj.exchangestock.trade.utils.ResponseHandler;
import lthj.exchangestock.trade.utils.RootUtils;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.ToastUtils;
import lthj.exchangestock.trade.utils.ViewHolder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraderLoginFragment extends WithTitleFragment implements View.OnClickListener, ErrorHandler {

    private static final String TAG = TraderLoginFragment.class.getSimpleName();

    /**
     * Reused for every login attempt; performLogin overwrites its user, trader, account, password
     * and type fields before each request.
     */
    private TraderLogin loginInfo = new TraderLogin();
    private TextView accountTypeText;
    private ImageView accountTypeArrow;
    private EditText accountEdit;
    private ImageView accountArrow;
    private TextView passwordTypeText;
    private EditText passwordEdit;
    private View loginButton;

    private SecurityKeyboard numberKeyboard;
    private KeyboardPopup2 letterKeyboard;
    private List<Broker.AccountType> accountTypes;
    private List<TraderInfo> traderInfos;

    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;
    private Drawable fingerprintIcon;
    private Broker broker;
    /**
     * Boxed so that null means not yet checked; checkRoot fills it once per fragment instance and
     * reuses the result afterwards.
     */
    private Boolean rooted;
    /**
     * Set by loadBrokerInfo and copied into each login request by performLogin, so it is null
     * until broker loading has started.
     */
    private String traderId;

    /**
     * Index into accountTypes of the chosen type, -1 until selectAccountType accepts one;
     * getSelectedAccType and the type drop-down's check mark both read it.
     */
    private int selectedAccountTypeIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.lthj_fragment_trader_login;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        accountTypeText = (TextView) view.findViewById(R.id.tv_fragment_trader_login_type);
        accountTypeArrow = (ImageView) view.findViewById(R.id.iv_fragment_trader_login_select_type);
        accountEdit = (EditText) view.findViewById(R.id.et_fragment_trader_login_account);
        accountArrow = (ImageView) view.findViewById(R.id.iv_fragment_trader_login_select_account);
        passwordTypeText = (TextView) view.findViewById(R.id.tv_fragment_trader_login_pwd_type);
        passwordEdit = (EditText) view.findViewById(R.id.et_fragment_trader_login_password);
        loginButton = view.findViewById(R.id.bt_fragment_trader_login);
        // 避免超长输入
        accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // 监听与设置
        accountTypeText.setOnClickListener(this);
        accountTypeArrow.setOnClickListener(this);
        accountArrow.setOnClickListener(this);
        passwordTypeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // 显示图标
        arrowDownDrawable = activity.getResources().getDrawable(R.drawable.xct_lthj_trader_login_down);
        arrowUpDrawable = activity.getResources().getDrawable(R.drawable.xct_lthj_trader_login_up);
        fingerprintIcon = activity.getResources().getDrawable(R.drawable.xct_lthj_finger_img);
        // setCompoundDrawables uses the drawable's bounds as they are, so the icon gets a 20dp
        // square bound here before switchFingerprintMode places it.
        if (fingerprintIcon != null) {
            int h = ViewUtils.dpToPx(activity, 20);
            int w = ViewUtils.dpToPx(activity, 20);
            fingerprintIcon.setBounds(0, 0, h, w);
        }
        // 交易密码键盘
        bindTouchListener(accountEdit);
        bindTouchListener(passwordEdit);
        // Runs once per view creation and only logs and toasts; it does not block the login flow.
        checkRoot();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit made while the fingerprint prompt is showing switches back to password
                // mode; the login button state is then recomputed from both fields.
                if (isFingerprintPromptShown()) {
                    switchFingerprintMode(true);
                }
                updateLoginButton();
            }
        };
        accountEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        // The flag is written only after acceptance, so the disclaimer reappears on every first
        // show until the user agrees.
        boolean isDeclared = SpUtils.getBoolean("trade_declare", false);
        if (isDeclared) {
            loadBrokerInfo();
        } else {
            ConfirmDialog dialog = ConfirmDialog.build(activity, AppConfig.disclaimerText);
            // Not cancelable, so the user has to press a button; the scrolling movement method
            // lets a long disclaimer text scroll inside the message view.
            dialog.setCancelable(false);
            dialog.getMessageView().setMovementMethod(ScrollingMovementMethod.getInstance());
            dialog.setOnDismissListener(new DialogClickListener() {
                @Override
                public void onDialogClick(Dialog dialog, int which) {
                    // A which value of 2 closes the host activity; any other value records
                    // acceptance and goes on to broker loading.
                    if (2 == which) {
                        activity.finish();// 不同意直接退出
                    } else {
                        SpUtils.putBoolean("trade_declare", true);
                        loadBrokerInfo();
                    }
                }
            });
            dialog.setTitle("免责声明");
            dialog.setButtonTexts("不同意", "同意");
            dialog.show();
        }
    }

    private void loadBrokerInfo() {
        traderId = "0253";
        // A cached broker is applied at once; otherwise a loading toast is shown and is hidden
        // later by handleResult or handleError.
        broker = NetworkState.getBroker(traderId);
        // 加载券商详细信息
        if (broker == null) {
            ToastUtils.showLoading(activity, "券商信息更新中");
            queryBroker(traderId);
        } else {
            // The cached path refreshes the host config before the UI is populated, in the same
            // order as the fresh-response path in handleResult.
            saveBrokerConfig(broker);
            applyBroker(broker);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPagePause();
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the letter keyboard first, then the number keyboard, consuming the key each
        // time; only when neither is showing does the default handling apply.
        if (letterKeyboard != null && letterKeyboard.isPopupShowing()) {
            letterKeyboard.dismiss();
            return true;
        } else if (numberKeyboard != null && numberKeyboard.getPopupWindow().isShowing()) {
            numberKeyboard.resetAndDismiss();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_fragment_trader_login_type || id == R.id.iv_fragment_trader_login_select_type) {
            showDropDown(true);
        } else if (id == R.id.iv_fragment_trader_login_select_account) {
            showDropDown(false);
        } else if (id == R.id.bt_fragment_trader_login) {
            // Login reads the raw field text, while updateLoginButton enables the button by
            // trimmed lengths.
            performLogin(accountEdit.getText().toString(), passwordEdit.getText().toString(), getSelectedAccType());
        }
    }

    @Override
    public void handleResult(BasePacket packet) {
        if (packet instanceof TraderInfoRequest) {
            TraderInfoRequest pkt = (TraderInfoRequest) packet;
            // A resCode of 0 marks success in both packet branches.
            if (packet.resCode == 0) {
                NetworkState.saveTraderInfo(broker, pkt.traderLogin, pkt.traderOther);
                // The logged-in flag stays false here; only ResponseHandler's success callback,
                // through onLoginSuccess, sets it true.
                NetworkState.setLoggedIn(false);
                ResponseHandler.getInstance().handle(activity, packet, new ResponseHandler.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        onLoginSuccess();
                    }
                });
            } else {
                handleError(packet.m_strErrMsg, pkt);
            }
        } else if (packet instanceof BrokerInfoRequest) {
            BrokerInfoRequest pkt = (BrokerInfoRequest) packet;
            // A zero code without a broker object also goes to handleError, so the retry dialog
            // appears in that case too.
            if (packet.resCode == 0 && pkt.broker != null) {
                ToastUtils.hideLoading();
                broker = pkt.broker;
                saveBrokerConfig(broker);
                NetworkState.saveBroker(broker);
                applyBroker(broker);
                // The database write runs on the shared executor, off the UI thread, after the UI
                // has already been updated from the response.
                AppGlobals.getHelper().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        DbManager.getInstance().getBrokerDao().save(broker);
                    }
                });
            } else {
                handleError(packet.m_strErrMsg, packet);
            }
        }
    }

    @Override
    public void handleError(String errorMessage, final BasePacket packet) {
        // Every error goes through ResponseHandler; only its onError callback acts here, and the
        // success and timeout callbacks are empty.
        ResponseHandler.getInstance().handle(activity, packet, errorMessage, new ResponseHandler.ErrorCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(BasePacket request, String errorMessage) {
                if (request instanceof BrokerInfoRequest) {
                    ToastUtils.hideLoading();
                    // On a broker failure the loading toast is hidden and a dialog offers a retry
                    // with the same fixed id; a which value of 1 retries and any other value
                    // closes the activity.
                    ConfirmDialog dialog = ConfirmDialog.build(activity, "券商信息更新失败，请重试");
                    dialog.setButtonTexts("取消", "重试");
                    dialog.setOnDismissListener(new DialogClickListener() {
                        @Override
                        public void onDialogClick(Dialog dialog, int which) {
                            if (1 == which) {
                                ToastUtils.showLoading(activity, "券商信息更新中");
                                queryBroker("0253");
                            } else {
                                activity.finish();//取消则退出
                            }
                        }
                    });
                    dialog.show();
                } else if (request instanceof TraderInfoRequest) {
                    // Only a message containing this server-busy text with code 400 gets a modal
                    // dialog; every other login error is shown as a toast.
                    if (errorMessage.contains("服务器正忙，请稍后尝试。[400]")) {
                        InfoDialog dialog = InfoDialog.build(activity, errorMessage, "确定");
                        dialog.show();
                    } else {
                        ToastUtils.showToast(activity, errorMessage);
                    }
                }
            }
        });
    }

    private void applyBroker(Broker broker) {
        // A null list is replaced by an empty one, so the later isEmpty, size and get calls do not
        // throw.
        accountTypes = broker.accTypeList;
        if (accountTypes == null) {
            accountTypes = Collections.emptyList();
        }

        boolean hasAccountType = !accountTypes.isEmpty();
        // INVISIBLE keeps the arrow's layout space, so the type row does not shift when the broker
        // has no account types.
        ViewUtils.setVisibility(accountTypeArrow, hasAccountType ? View.VISIBLE : View.INVISIBLE);
        traderInfos = NetworkState.getTraderInfos();
        // With no saved traders the first account type is preselected and the fields stay empty;
        // otherwise the first saved trader fills the account and its type.
        if (traderInfos == null || traderInfos.isEmpty()) {
            traderInfos = Collections.emptyList();
            if (hasAccountType) {
                selectAccountType(0);
            }
        } else {
            fillLoginFields(0);
        }
        boolean hasTraders = traderInfos != null && !traderInfos.isEmpty();
        // GONE removes the account drop-down arrow from the layout entirely when there is nothing
        // to pick.
        ViewUtils.setVisibility(accountArrow, hasTraders ? View.VISIBLE : View.GONE);
    }

    private void showDropDown(final boolean isAccountType) {
        // A new ListView and PopupWindow are built on every open; isAccountType chooses the list,
        // anchor, width, height and offsets.
        ListView listView = new ListView(activity);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        BaseListAdapter adapter;
        TextView anchor;
        int width;
        int xOffset;
        int yOffset;
        int height;

        if (isAccountType) {
            AccountTypeAdapter adp = new AccountTypeAdapter(accountTypes);
            adapter = adp;
            anchor = accountTypeText;
            width = ViewUtils.dpToPx(activity, 140);
            adp.setSelectedIndex(selectedAccountTypeIndex);

            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The type popup uses the same -8dp value for both offsets.
            yOffset = -ViewUtils.dpToPx(activity, 8);
            xOffset = yOffset;
            accountTypeArrow.setImageDrawable(arrowUpDrawable);
        } else {
            TraderInfoAdapter adp = new TraderInfoAdapter(traderInfos);
            adapter = adp;
            anchor = accountEdit;
            int itemHeight = ViewUtils.dpToPx(activity, 38);
            int pad = ViewUtils.dpToPx(activity, 16);
            // The popup width spans the edit text, the arrow and 8dp more, so it covers the whole
            // account row.
            width = accountEdit.getWidth() + accountArrow.getWidth() + ViewUtils.dpToPx(activity, 8);
            // The check mark goes on the saved account that matches the current trimmed text, or
            // on no row when nothing matches.
            adp.setSelectedIndex(findAccountIndex(accountEdit.getText().toString().trim()));

            xOffset = -ViewUtils.dpToPx(activity, 6);
            yOffset = -ViewUtils.dpToPx(activity, 4);
            // More than four saved accounts caps the height at 4 × 38dp + 16dp = 168dp and the
            // list scrolls; four or fewer use WRAP_CONTENT.
            height = (traderInfos != null && traderInfos.size() > 4) ? (itemHeight * 4 + pad) : ViewGroup.LayoutParams.WRAP_CONTENT;
            accountArrow.setImageDrawable(arrowUpDrawable);
        }

        final PopupWindow popup = new PopupWindow(listView, width, height);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first runs the dismiss listener, which restores the down arrow before
                // the selection is applied.
                popup.dismiss();
                selectAccount(isAccountType, position);
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isAccountType) {
                    accountTypeArrow.setImageDrawable(arrowDownDrawable);
                } else {
                    accountArrow.setImageDrawable(arrowDownDrawable);
                }
            }
        });

        // The custom keyboards are closed before the popup appears, so the two never overlap.
        dismissDialogs();
        // Setting a background together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor, xOffset, yOffset);
    }

    private void selectAccount(boolean isAccountType, int index) {
        // For a type choice, the row index is replaced by the index of the most recent saved login
        // of that type, or by -1 when there is none, which clears both fields.
        if (isAccountType) {
            selectAccountType(index);
            index = findLatestLoginIndex(accountTypes.get(index).toString());
        }
        fillLoginFields(index);
    }

    private int findLatestLoginIndex(String accountType) {
        // An empty type or an empty saved list returns -1.
        if (!TextUtils.isEmpty(accountType) && !traderInfos.isEmpty()) {
            int index = -1;
            Date loginTime;
            // Starting from the epoch, any login time after it qualifies; because after is strict,
            // ties keep the earlier index, and entries without a time are skipped. For example,
            // two entries of the same type logged in at t1 < t2 give the index of the t2 entry.
            Date latest = new Date(0);
            for (int i = 0; i < traderInfos.size(); i++) {
                // A failure on one entry, such as a missing traderLogin, is logged and the loop
                // continues with the next entry.
                try {
                    TraderInfo info = traderInfos.get(i);
                    loginTime = info.traderLogin.loginTime;
                    if (accountType.equals(info.traderLogin.accType) && loginTime != null && loginTime.after(latest)) {
                        index = i;
                        latest = loginTime;
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            return index;
        }
        return -1;
    }

    private void selectAccountType(int index) {
        // Out-of-range indexes, including -1 and any index into an empty list, leave the current
        // selection unchanged.
        if (index < 0 || index >= accountTypes.size()) {
            return;
        }

        String accountType = accountTypes.get(index).name;

        // The label and the account hint are rewritten only when the shown text differs from the
        // type name.
        if (!accountTypeText.getText().toString().equals(accountType)) {
            accountTypeText.setText(StringUtils.format(accountType));
            String label = "请输入" + accountType;
            accountEdit.setHint(label);
        }

        selectedAccountTypeIndex = index;
    }

    private void fillLoginFields(int index) {
        // A negative index means no saved account applies: both fields are cleared, focus goes to
        // the account, and password mode is restored.
        if (index < 0) {
            accountEdit.setText("");
            passwordEdit.setText("");
            accountEdit.requestFocus();
            switchFingerprintMode(true);
        } else {
            TraderInfo info = traderInfos.get(index);
            String loginAcc = info.getLoginAcc();
            accountEdit.setText(StringUtils.formatOrDefault(loginAcc, ""));
            // The saved type string is matched against "type:name"; when nothing matches,
            // findAccountTypeIndex falls back to index 0.
            int accountTypesIndex = findAccountTypeIndex(info.getAccountType());
            selectAccountType(accountTypesIndex);
            switchFingerprintMode(true);
            // The password is always cleared, and focus moves to it because the account has just
            // been filled.
            passwordEdit.setText("");
            passwordEdit.requestFocus();
            passwordEdit.setCursorVisible(true);
        }
    }

    /**
     * true restores the password field and login button when the prompt is showing; false replaces
     * the label with a highlighted prompt and an icon and hides both. Each branch checks the
     * current label first, so repeated calls with the same argument do nothing.
     */
    private void switchFingerprintMode(boolean isShowing) {
        String text = passwordTypeText.getText().toString();
        if (isShowing && text.equals("请验证指纹登录券商")) {
            passwordTypeText.setText("交易密码");
            passwordTypeText.setCompoundDrawables(null, null, null, null);
            ViewUtils.setVisibility(loginButton, View.VISIBLE);
            ViewUtils.setVisibility(passwordEdit, View.VISIBLE);
        } else if (!isShowing && text.equals("交易密码")) {
            SpannableString ss = new SpannableString("请验证指纹登录券商");
            // Colors the four characters starting at index 1; the span end of 5 is exclusive.
            ss.setSpan(new ForegroundColorSpan(ColorUtils.highlightColor), 1, 1 + 4, 0);
            passwordTypeText.setText(ss);
            passwordTypeText.setCompoundDrawables(fingerprintIcon, null, null, null);
            ViewUtils.setVisibility(loginButton, View.INVISIBLE);
            ViewUtils.setVisibility(passwordEdit, View.INVISIBLE);
        }
    }

    private boolean isFingerprintPromptShown() {
        // Prompt mode is detected only by the label text, so this string must stay identical to
        // the one set in switchFingerprintMode.
        return "请验证指纹登录券商".equals(passwordTypeText.getText().toString());
    }

    private int findAccountIndex(String account) {
        // An empty or null account returns -1; with duplicate accounts, the first match wins.
        if (!TextUtils.isEmpty(account)) {
            for (int i = 0; i < traderInfos.size(); i++) {
                String traderLoginAcc = traderInfos.get(i).getLoginAcc();
                if (account.equals(traderLoginAcc)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int findAccountTypeIndex(String accountType) {
        // Returns 0 instead of -1 when nothing matches, so callers fall back to the first type;
        // with an empty list, selectAccountType then rejects that 0.
        if (!TextUtils.isEmpty(accountType) && !accountTypes.isEmpty()) {
            for (int i = 0; i < accountTypes.size(); i++) {
                Broker.AccountType type = accountTypes.get(i);
                if (accountType.equals(type.type + ":" + type.name)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private String getSelectedAccType() {
        // When selectedAccountTypeIndex is -1 or accountTypes is not set yet, the lookup throws;
        // the exception is logged and null is returned as the type.
        try {
            return accountTypes.get(selectedAccountTypeIndex).toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public void queryBroker(String traderId) {
        BrokerInfoRequest pkt = new BrokerInfoRequest(traderId);
        // The broker query shows no progress dialog; the callers show the loading toast instead.
        RequestLauncher.startRequest(activity, pkt, this, ProgressTask.DialogTiming.NEVER, false);
    }

    private void performLogin(final String loginAcc, final String loginPwd, final String accountType) {
        loginInfo.userId = NetworkState.getUserId();
        loginInfo.traderId = traderId;
        loginInfo.loginAcc = loginAcc;
        loginInfo.loginPwd = loginPwd;
        loginInfo.accType = accountType;
        TraderInfoRequest request = new TraderInfoRequest(loginInfo);
        // The login request shows a progress dialog at start, and a fee-count request is sent
        // alongside it without a dialog; handleResult has no branch for the fee-count packet.
        RequestLauncher.startRequest(activity, request, this, ProgressTask.DialogTiming.AT_START, true);
        FeeCountRequest fcRequest = new FeeCountRequest();
        RequestLauncher.startRequest(activity, fcRequest, this, ProgressTask.DialogTiming.NEVER, false);
    }

    private void onLoginSuccess() {
        // The flag is set and the keyboards closed before navigation; FrameActivity is started,
        // then the activity returns RESULT_OK to its caller and finishes.
        NetworkState.setLoggedIn(true);
        dismissDialogs();
        openMainFrame();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private void dismissDialogs() {
        if (numberKeyboard != null) {
            numberKeyboard.resetAndDismiss();
        }
        if (letterKeyboard != null) {
            letterKeyboard.dismiss();
        }
    }

    private void updateLoginButton() {
        String loginAcc = accountEdit.getText().toString().trim();
        String loginPwd = passwordEdit.getText().toString().trim();
        // Text made only of whitespace trims to empty and keeps the button disabled.
        boolean enabled = loginAcc.length() > 0 && loginPwd.length() > 0;
        ViewUtils.setEnabled(loginButton, enabled);
    }

    private void openMainFrame() {
        Intent intent = new Intent(activity, FrameActivity.class);
        // The launching intent's extras are copied only when it has some, so FrameActivity
        // receives the same extras.
        if (activity.getIntent().getExtras() != null)
            intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
    }

    private void bindTouchListener(final EditText view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens a keyboard, but returning true consumes every event, so
                // the EditText's own touch handling never runs.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.requestFocus(View.FOCUS_BACKWARD);
                    view.setCursorVisible(true);
                    showInputKeyboard((EditText) v);
                }
                return true;
            }
        });
    }

    private void showInputKeyboard(EditText editText) {
        editText.requestFocus();
        // The account field uses the letter keyboard and the password field the SecurityKeyboard;
        // the other keyboard is dismissed first, so only one popup is open at a time.
        if (editText == accountEdit) {
            dismissDialogs();
            if (letterKeyboard == null) {
                letterKeyboard = new KeyboardPopup2(activity);
            }
            letterKeyboard.attachEditText(editText, KeyboardPopup2.ButtonMode.BUTTON_LETTER, new View[]{accountEdit, null});
            letterKeyboard.setFinishListener(new KeyboardPopup2.FinishListener() {
                @Override
                public void onFinish() {
                    letterKeyboard.dismiss();
                    // Finishing account input moves on to the password keyboard only when the
                    // password field is visible, which is not the case while the fingerprint
                    // prompt is shown.
                    if (passwordEdit.getVisibility() == View.VISIBLE) {
                        showInputKeyboard(passwordEdit);
                    }
                }
            });
            letterKeyboard.show(null);
        } else {
            dismissDialogs();
            if (numberKeyboard == null) {
                numberKeyboard = new SecurityKeyboard(activity);
            }
            numberKeyboard.attachInputOnly(editText);
            numberKeyboard.setAnchorView(loginButton);
            // The listener is reattached on each open and reads both fields at the moment the
            // button is pressed.
            numberKeyboard.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String loginAcc = accountEdit.getText().toString();
                    String loginPwd = passwordEdit.getText().toString();
                    performLogin(loginAcc, loginPwd, getSelectedAccType());
                }
            });
            // The keyboard is shown only when it is not already open, so repeated taps do not
            // reopen it.
            if (!numberKeyboard.getPopupWindow().isShowing()) {
                numberKeyboard.show();
            }
        }
    }

    private void checkRoot() {
        if (rooted == null) {
            rooted = RootUtils.isRooted();
        }
        ErrorLogger.log(TAG, "root: " + rooted);
        if (rooted) {
            ToastUtils.showToast(activity, "当前设备已root");
        }
    }

    private class TraderInfoAdapter extends BaseListAdapter<TraderInfo> {
        /**
         * -1 shows no check mark; showDropDown sets the real index before the adapter is attached
         * to the list.
         */
        private int selectedIndex = -1;

        TraderInfoAdapter(List<TraderInfo> data) {
            super(data, R.layout.item_trader_login_account_drop_down);
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
        }

        @Override
        protected void bindView(int position, ViewGroup parent, ViewHolder2 holder, TraderInfo data) {
            // A null row falls through to StringUtils.format with a null account.
            String account = (data == null) ? null : data.getLoginAcc();
            holder.setText(R.id.tv_item_trader_login_drop_down_msg, StringUtils.format(account));
            holder.setVisibility(R.id.iv_item_trader_login_drop_down_icon, selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private class AccountTypeAdapter extends BaseListAdapter<Broker.AccountType> {
        private int selectedIndex = -1;

        AccountTypeAdapter(List<Broker.AccountType> accountTypes) {
            super(accountTypes, R.layout.item_trader_login_account_drop_down);
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        protected void bindView(int position, ViewGroup parent, ViewHolder2 holder, Broker.AccountType data) {
            // Only the type name is shown, while the selection check compares the row with the
            // index set by showDropDown.
            holder.setText(R.id.tv_item_trader_login_drop_down_msg, data.name);
            holder.setVisibility(R.id.iv_item_trader_login_drop_down_icon, selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void saveBrokerConfig(Broker broker) {
        // Without a broker or host list, the existing AppConfig and TradeConfig values stay as
        // they are.
        if (broker == null || broker.hosts == null) {
            return;
        }
        List<String> hosts = broker.hosts;
        int size = hosts.size();
        // Both arrays are sized to the full host list, so slots for entries skipped below stay
        // null.
        AppConfig.serverPorts = new Integer[size];
        AppConfig.serverIps = new String[size];

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject object = new JSONObject();
                // A limit of -1 keeps trailing empty parts: "a:8080" gives ip "a" and port 8080,
                // while "a:" splits into two parts and parseInt("") throws NumberFormatException,
                // which is logged and skipped; entries with no colon or with more than one are
                // skipped as well.
                String[] split = hosts.get(i).split(":", -1);
                if (2 == split.length) {
                    String ip = split[0];
                    int port = Integer.parseInt(split[1]);
                    AppConfig.serverIps[i] = ip;
                    AppConfig.serverPorts[i] = port;
                    object.put("ip", ip);
                    object.put("port", port);
                    jsonArray.put(object);
                }
            } catch (JSONException | NumberFormatException e) {
                ErrorLogger.log(e);
            }
        }

        // serverListJson holds only the valid entries, so its indexes can differ from those of
        // serverPorts when entries were skipped.
        TradeConfig.getInstance().serverListJson = jsonArray.toString();
        // The broker key is stored together with the host list in the same TradeConfig instance.
        TradeConfig.getInstance().brokerKey = broker.key;

    }

    /**
     * Returns a fixed title string to WithTitleFragment.
     */
    @Override
    protected String getTitle() {
        return "交易登录";
    }
}
