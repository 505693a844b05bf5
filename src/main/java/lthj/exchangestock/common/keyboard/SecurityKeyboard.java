/*
 * Shows an on-screen keyboard in a popup at the bottom of an Activity and types into one attached
 * EditText, with digit, letter and symbol panels that swap inside one container. attachInput,
 * attachInputMode or attachInputOnly must run before show(), because show() anchors the popup to
 * the attached field. Key clicks go to onClick, which edits the field's Editable through
 * insertChar. Confirm either moves to the next of two fields or restores the field and closes the
 * popup. While the keyboard is attached, the Activity content is scrolled up so the field stays
 * above the keyboard, and the scroll is undone when the popup is dismissed.
 */
package lthj.exchangestock.common.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Random;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.common.utils.Prefs;
import lthj.exchangestock.common.utils.ViewUtils;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.EditDialogActivity;
import lthj.exchangestock.trade.config.TradeConfig;

public class SecurityKeyboard implements View.OnClickListener {

    private static final String TAG = "O000000o";
    private EditText targetEdit;
    private Button confirmButton;
    private Button numTabButton;
    private Button letterTabButton;
    private Button signTabButton;
    private Button signClearButton;
    private Button numClearButton;
    private Button letterClearButton;
    private LinearLayout rightLayout;
    private View keyboardView;
    /**
     * Clears the whole field at once, unlike the clear keys, which delete one character through
     * insertChar.
     */
    private Button cancelButton; // 数字面板取消按钮
    private Button[] numButtons;
    /**
     * The digit order shown on the number keys. It is shuffled in place each time the number panel
     * is set up, so each new order starts from the last one.
     */
    private int[] numberDigits = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Holds 36 entries, four pages of nine sign keys. Index 32 is the space key, and the blank
     * entries after it fill out the last page as disabled keys.
     */
    private String[] signSymbols = new String[]{"~", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "-", "=", "_", "+",
            "[", "]", "{", "}", "\\", "|", ";", ":", "'", "\"", ",", ".", "、", "<", ">", "?", "/",
            "空格键", "", "", ""};
    /**
     * The sign page now shown, kept within 0 to 3 by setupSignPanel.
     */
    private int signPage = 0;
    private Button[] letterButtons;
    private Button shiftButton;
    private boolean isLowerCase;
    private View numPanel;
    private View letterPanel;
    private View signPanel;
    private View rootView;
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Position of targetEdit within inputViews, found by view id in attachInputMode; confirm uses
     * it to pick the next field.
     */
    private int inputIndex = 0;
    private PopupWindow.OnDismissListener dismissListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;
    private View[] inputViews;
    /**
     * When true, attaching a field scrolls the content and builds a fresh number panel. Confirm
     * sets it false to move to the second field, and resetAndDismiss sets it back to true.
     */
    private boolean sequentialInput = true;
    private View anchorView;
    private View safePromptView;
    /**
     * How far the Activity content is scrolled up, as last worked out by computeScrollOffset.
     */
    private int scrollOffset;
    /**
     * The field's input type saved at attach time, put back on the field when confirm finishes
     * input.
     */
    private int inputType;
    private WindowManager windowManager;
    /**
     * Popup height in pixels, also used to work out the scroll offset, so both must stay the same.
     */
    private int keyboardHeight;
    private int keyboardWidth;
    /**
     * One watcher instance is shared across fields, so removing it before adding it keeps a field
     * from having it twice.
     */
    private final TextChangeWatcher textWatcher = new TextChangeWatcher();

    /**
     * The context is later cast to Activity, both for scrolling and in the dismiss handler, so it
     * must be an Activity.
     */
    public SecurityKeyboard(Context tmpContext) {
        context = tmpContext;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = View.inflate(context, R.layout.xct_lthj_keyboard, null);
        keyboardWidth = windowManager.getDefaultDisplay().getWidth();
        // A third of the configured window height. While the first-use flag is still set, 20dp
        // more is added to make room for the safe-prompt text that show() reveals on first use.
        keyboardHeight = TradeConfig.getInstance().windowHeight / 3;
        if (Prefs.getBoolean("firstSecurityKeyboard", true)) {
            keyboardHeight += ViewUtils.dip2px(AppGlobals.getContext(), 20.0F);
        }
        bindViews();
        popupWindow = new PopupWindow(keyboardView, keyboardWidth, keyboardHeight, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // On dismiss, scrolls the content back to the origin, undoing scrollContent, and then
        // passes the event on to the caller's listener if one is set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((ViewGroup) (((Activity) context)
                        .getWindow()).getDecorView()).getChildAt(0).scrollTo(0, 0);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Finds the keyboard views and makes this object the click handler for confirm and the three
     * tab buttons. rightLayout is the container that holds whichever panel is active.
     */
    public void bindViews() {
        keyboardView = rootView.findViewById(R.id.xct_lthj_keyboard_view);
        safePromptView = rootView.findViewById(R.id.tv_lthj_keyboard_safe_prompt);
        confirmButton = (Button) rootView.findViewById(R.id.xct_lthj_keyboard_buttonOK);
        confirmButton.setOnClickListener(this);

        numTabButton = (Button) rootView.findViewById(R.id.xct_lthj_keyboardButtonNum);
        numTabButton.setOnClickListener(this);

        letterTabButton = (Button) rootView.findViewById(R.id.xct_lthj_keyboard_buttonLetter);
        letterTabButton.setOnClickListener(this);

        signTabButton = (Button) rootView.findViewById(R.id.xct_lthj_keyboard_buttonSign);
        signTabButton.setOnClickListener(this);

        rightLayout = (LinearLayout) rootView.findViewById(R.id.xct_lthj_keyboard_layoutRight);

    }

    /**
     * Does nothing until numPanel is inflated. Each call reshuffles the digits, so a newly
     * inflated panel shows a new key order.
     */
    private void setupNumPanel() {
        if (numPanel != null) {
            cancelButton = (Button) numPanel.findViewById(R.id.xct_lthj_button_cancel);
            cancelButton.setOnClickListener(this);

            numClearButton = (Button) numPanel.findViewById(R.id.xct_lthj_buttonC);
            numClearButton.setOnClickListener(SecurityKeyboard.this);

            numButtons = new Button[10];
            Button b1 = (Button) numPanel.findViewById(R.id.xct_lthj_button1);
            b1.setOnClickListener(this);
            numButtons[0] = b1;
            Button b2 = (Button) numPanel.findViewById(R.id.xct_lthj_button2);
            b2.setOnClickListener(this);
            numButtons[1] = b2;
            Button b3 = (Button) numPanel.findViewById(R.id.xct_lthj_button3);
            b3.setOnClickListener(this);
            numButtons[2] = b3;
            Button b4 = (Button) numPanel.findViewById(R.id.xct_lthj_button4);
            b4.setOnClickListener(this);
            numButtons[3] = b4;
            Button b5 = (Button) numPanel.findViewById(R.id.xct_lthj_button5);
            b5.setOnClickListener(this);
            numButtons[4] = b5;
            Button b6 = (Button) numPanel.findViewById(R.id.xct_lthj_button6);
            b6.setOnClickListener(this);
            numButtons[5] = b6;
            Button b7 = (Button) numPanel.findViewById(R.id.xct_lthj_button7);
            b7.setOnClickListener(this);
            numButtons[6] = b7;
            Button b8 = (Button) numPanel.findViewById(R.id.xct_lthj_button8);
            b8.setOnClickListener(this);
            numButtons[7] = b8;
            Button b9 = (Button) numPanel.findViewById(R.id.xct_lthj_button9);
            b9.setOnClickListener(this);
            numButtons[8] = b9;
            Button b0 = (Button) numPanel.findViewById(R.id.xct_lthj_button0);
            b0.setOnClickListener(this);
            numButtons[9] = b0;

            // 随机排列数字按钮顺序
            shuffleArray(numberDigits);
            // The loop relies on numberDigits and numButtons both having 10 entries, so slot i of
            // the shuffled digits labels button i.
            if (numberDigits != null && numberDigits.length == 10) {
                for (int i = 0; i < numberDigits.length; i++) {
                    numButtons[i].setText(numberDigits[i] + "");
                }
            }

            // The confirm label is reset first. It reads "next item" only when there are several
            // fields and the target is not the last one; for example, with two fields and the
            // first attached, the label reads "next item".
            confirmButton.setText("确认");
            if (inputViews != null) {
                int numViews = inputViews.length;
                if (numViews > 1 && inputViews[numViews - 1] != targetEdit) {
                    confirmButton.setText("下一项");
                }
            }

            // Confirm starts disabled for an empty field. After that, TextChangeWatcher switches
            // it on and off as the text changes.
            if ("".equals(targetEdit.getText().toString())) {
                confirmButton.setEnabled(false);
            }
        }
    }

    /**
     * The 26 buttons are looked up once and kept. Later calls, from shift, only relabel them.
     */
    private void setupLetterPanel(boolean isLowerCase) {
        if (letterPanel != null) {
            if (letterButtons == null) {
                letterClearButton = (Button) letterPanel.findViewById(R.id.xct_lthj_buttonC);
                letterClearButton.setOnClickListener(SecurityKeyboard.this);

                letterButtons = new Button[26];

                Button bA = (Button) letterPanel.findViewById(R.id.xct_lthj_button_a);
                bA.setOnClickListener(this);
                letterButtons[0] = bA;

                Button bB = (Button) letterPanel.findViewById(R.id.xct_lthj_button_b);
                bB.setOnClickListener(this);
                letterButtons[1] = bB;

                Button bC = (Button) letterPanel.findViewById(R.id.xct_lthj_button_c);
                bC.setOnClickListener(this);
                letterButtons[2] = bC;

                Button bD = (Button) letterPanel.findViewById(R.id.xct_lthj_button_d);
                bD.setOnClickListener(this);
                letterButtons[3] = bD;

                Button bE = (Button) letterPanel.findViewById(R.id.xct_lthj_button_e);
                bE.setOnClickListener(this);
                letterButtons[4] = bE;

                Button bF = (Button) letterPanel.findViewById(R.id.xct_lthj_button_f);
                bF.setOnClickListener(this);
                letterButtons[5] = bF;

                Button bG = (Button) letterPanel.findViewById(R.id.xct_lthj_button_g);
                bG.setOnClickListener(this);
                letterButtons[6] = bG;

                Button bH = (Button) letterPanel.findViewById(R.id.xct_lthj_button_h);
                bH.setOnClickListener(this);
                letterButtons[7] = bH;

                Button bI = (Button) letterPanel.findViewById(R.id.xct_lthj_button_i);
                bI.setOnClickListener(this);
                letterButtons[8] = bI;

                Button bJ = (Button) letterPanel.findViewById(R.id.xct_lthj_button_j);
                bJ.setOnClickListener(this);
                letterButtons[9] = bJ;

                Button bK = (Button) letterPanel.findViewById(R.id.xct_lthj_button_k);
                bK.setOnClickListener(this);
                letterButtons[10] = bK;

                Button bL = (Button) letterPanel.findViewById(R.id.xct_lthj_button_l);
                bL.setOnClickListener(this);
                letterButtons[11] = bL;

                Button bM = (Button) letterPanel.findViewById(R.id.xct_lthj_button_m);
                bM.setOnClickListener(this);
                letterButtons[12] = bM;

                Button bN = (Button) letterPanel.findViewById(R.id.xct_lthj_button_n);
                bN.setOnClickListener(this);
                letterButtons[13] = bN;

                Button bO = (Button) letterPanel.findViewById(R.id.xct_lthj_button_o);
                bO.setOnClickListener(this);
                letterButtons[14] = bO;

                Button bP = (Button) letterPanel.findViewById(R.id.xct_lthj_button_p);
                bP.setOnClickListener(this);
                letterButtons[15] = bP;

                Button bQ = (Button) letterPanel.findViewById(R.id.xct_lthj_button_q);
                bQ.setOnClickListener(this);
                letterButtons[16] = bQ;

                Button bR = (Button) letterPanel.findViewById(R.id.xct_lthj_button_r);
                bR.setOnClickListener(this);
                letterButtons[17] = bR;

                Button bS = (Button) letterPanel.findViewById(R.id.xct_lthj_button_s);
                bS.setOnClickListener(this);
                letterButtons[18] = bS;

                Button bT = (Button) letterPanel.findViewById(R.id.xct_lthj_button_t);
                bT.setOnClickListener(this);
                letterButtons[19] = bT;

                Button bU = (Button) letterPanel.findViewById(R.id.xct_lthj_button_u);
                bU.setOnClickListener(this);
                letterButtons[20] = bU;

                Button bV = (Button) letterPanel.findViewById(R.id.xct_lthj_button_v);
                bV.setOnClickListener(this);
                letterButtons[21] = bV;

                Button bW = (Button) letterPanel.findViewById(R.id.xct_lthj_button_w);
                bW.setOnClickListener(this);
                letterButtons[22] = bW;

                Button bX = (Button) letterPanel.findViewById(R.id.xct_lthj_button_x);
                bX.setOnClickListener(this);
                letterButtons[23] = bX;

                Button bY = (Button) letterPanel.findViewById(R.id.xct_lthj_button_y);
                bY.setOnClickListener(this);
                letterButtons[24] = bY;

                Button bZ = (Button) letterPanel.findViewById(R.id.xct_lthj_button_z);
                bZ.setOnClickListener(this);
                letterButtons[25] = bZ;
            }

            // Labels come from character codes. Index i becomes 'a' + i in lowercase and 'A' + i
            // in uppercase, so index 2 gives "c" or "C".
            for (int i = 0; i < letterButtons.length; i++) {

                if (isLowerCase) {
                    char c = (char) (i + 97);
                    letterButtons[i].setText(c + "");
                } else {
                    char c = (char) (i + 65);
                    letterButtons[i].setText(c + "");
                }

            }
        }
    }

    /**
     * Draws the page of nine sign keys for signPage, reusing the nine button ids. Button i % 9
     * shows symbol i.
     */
    private void setupSignPanel() {
        int[] buttonIds = new int[]{R.id.xct_lthj_button_sign1, R.id.xct_lthj_button_sign2, R.id.xct_lthj_button_sign3,
                R.id.xct_lthj_button_sign4, R.id.xct_lthj_button_sign5, R.id.xct_lthj_button_sign6,
                R.id.xct_lthj_button_sign7, R.id.xct_lthj_button_sign8, R.id.xct_lthj_button_sign9};

        // Clamping keeps offset + 8 within the 36 symbols. Page 3 covers indices 27 to 35.
        if (signPage < 0) {
            signPage = 0;
        }
        if (signPage > 3) {
            signPage = 3;
        }

        int offset = signPage * 9;

        if (signPanel == null) {
            signPanel = View.inflate(context, R.layout.xct_lthj_keyboard_sign390, null);
        }

        ((Button) signPanel.findViewById(R.id.xct_lthj_buttonC)).setOnClickListener(SecurityKeyboard.this);

        Button signUpButton = (Button) signPanel.findViewById(R.id.xct_lthj_button_sign_up);
        signUpButton.setOnClickListener(this);

        Button signDownButton = (Button) signPanel.findViewById(R.id.xct_lthj_button_sign_down);
        signDownButton.setOnClickListener(this);

        // Page 3 walks i from 27 to 35. Indices 27 to 31 show symbols, 32 is the space key, and 33
        // to 35 have blank text, so they are disabled.
        for (int i = offset; i < offset + 9; i++) {
            int index = i % 9;
            Button b = (Button) signPanel.findViewById(buttonIds[index]);
            // The space key gets a special background and empty text. When it is clicked, onClick
            // turns that empty text into a space character.
            if (i == 32) {
                b.setBackgroundResource(R.drawable.select_lthj_bg_keyboard_button_sign_enter);
                b.setText("");
            } else {
                b.setBackgroundResource(R.drawable.select_lthj_bg_keyboard_button_opt_white_grey);
                b.setText(signSymbols[i]);
            }

            if (signSymbols[i].trim().length() == 0) {
                b.setOnClickListener(null);
                b.setEnabled(false);
            } else {
                b.setEnabled(true);
                b.setOnClickListener(this);
            }
        }

        // Up is disabled on the first page and down on the last, matching the clamp above.
        if (signPage == 0) {
            signUpButton.setBackgroundResource(R.drawable.xct_lthj_keybord_window_sign_up_unenable);
            signUpButton.setEnabled(false);
        } else {
            signUpButton.setBackgroundResource(R.drawable.select_lthj_bg_keyboard_button_sign_up);
            signUpButton.setEnabled(true);
        }

        if (signPage == 3) {
            signDownButton.setBackgroundResource(R.drawable.xct_lthj_keybord_window_sign_down_unenable);
            signDownButton.setEnabled(false);
        } else {
            signDownButton.setBackgroundResource(R.drawable.select_lthj_bg_keyboard_button_sign_down);
            signDownButton.setEnabled(true);
        }

    }

    /**
     * Returns count values, each drawn on its own from m to n inclusive, with m and n swapped
     * first if they are out of order. For m=1 and n=1000, floor(nextDouble()*1000) is 0 to 999, so
     * each value is 1 to 1000.
     */
    private int[] randomInRange(int m, int n, int count) {
        if (m > n) {
            int k = 0;
            k = m;
            m = n;
            n = k;
        }
        Random random = new SecureRandom();
        // 随机数的数量count
        int[] arr = new int[count];
        // 随机生成count位数字，范围是m--n
        for (int i = 0; i < count; i++) {
            arr[i] = (int) (random.nextDouble() * (Math.abs(n - m) + 1)) + m;
        }
        return arr;
    }

    /**
     * Gives each element a random key from 1 to count³ (1 to 1000 for ten digits), then
     * bubble-sorts the keys and moves dest in step, so dest ends up in key order. Equal keys leave
     * their elements in place.
     */
    private void shuffleArray(int[] dest) {
        int count = dest.length;
        int[] ran = randomInRange(1, count * count * count, count);

        for (int i = count - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (ran[j] > ran[j + 1]) {
                    int tmp = dest[j];
                    dest[j] = dest[j + 1];
                    dest[j + 1] = tmp;

                    int t = ran[j];
                    ran[j] = ran[j + 1];
                    ran[j + 1] = t;
                }
            }
        }
    }

    /**
     * A click is matched by identity against the known control buttons. Any other button counts as
     * a character key, and its label is typed.
     */
    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            targetEdit.setText("");
        } else if (v == letterTabButton) {
            numTabButton.setSelected(false);
            signTabButton.setSelected(false);
            letterTabButton.setSelected(true);
            // Only one panel is shown at a time. Panels are inflated on first use and the same
            // instance is added back later, so the letter case and sign page are kept.
            rightLayout.removeAllViews();
            if (letterPanel == null) {
                letterPanel = View.inflate(context, R.layout.xct_lthj_keyboard_letter, null);
                // A newly inflated letter panel starts in lowercase, and shift is left unselected.
                isLowerCase = true;

                setupLetterPanel(isLowerCase);

                letterPanel.setLayoutParams(new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT));

                shiftButton = (Button) letterPanel.findViewById(R.id.xct_lthj_button_shift);
                shiftButton.setOnClickListener(this);
            }
            rightLayout.addView(letterPanel);
        } else if (v == numTabButton) {
            numTabButton.setSelected(true);
            signTabButton.setSelected(false);
            letterTabButton.setSelected(false);
            rightLayout.removeAllViews();
            if (numPanel == null) {
                numPanel = View.inflate(context, R.layout.xct_lthj_keyboard_num, null);
                setupNumPanel();

                numPanel.setLayoutParams(new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT));

            }
            rightLayout.addView(numPanel);
        } else if (v == signTabButton) {
            numTabButton.setSelected(false);
            signTabButton.setSelected(true);
            letterTabButton.setSelected(false);
            rightLayout.removeAllViews();
            if (signPanel == null) {
                signPanel = View.inflate(context, R.layout.xct_lthj_keyboard_sign390, null);

                setupSignPanel();

                signPanel.setLayoutParams(new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT));

            }
            rightLayout.addView(signPanel);
        } else if (v == shiftButton) {
            // Shift is shown as selected while uppercase is active.
            isLowerCase = !isLowerCase;
            if (isLowerCase) {
                shiftButton.setSelected(false);
            } else {
                shiftButton.setSelected(true);
            }
            setupLetterPanel(isLowerCase);
        } else if (v == numClearButton || v == letterClearButton || v == signClearButton
                || (signPanel != null && v == signPanel.findViewById(R.id.xct_lthj_buttonC))) {
            insertChar('\b');
        } else if (signPanel != null && v == signPanel.findViewById(R.id.xct_lthj_button_sign_up)) {
            signPage--;
            setupSignPanel();
        } else if (signPanel != null && v == signPanel.findViewById(R.id.xct_lthj_button_sign_down)) {
            signPage++;
            setupSignPanel();
        } else if (v == confirmButton) {
            if (!"".equals(targetEdit.getText().toString())) {
                // Moving to the next field happens only when exactly two fields are given and the
                // next one exists. It reattaches with sequentialInput set to false, so no scroll
                // and no new panel, and only the confirm label changes. Otherwise input is
                // finished.
                if (inputViews != null && inputViews.length == 2 && (inputIndex + 1 < inputViews.length) && inputViews
                        [(inputIndex + 1)] != null) {
                    sequentialInput = false;
                    attachInput((EditText) inputViews[(inputIndex + 1)],
                            inputViews);
                } else {
                    // 恢复输入框原来的输入类型并重新填入文本
                    StringBuilder builder = new StringBuilder();
                    builder.append(targetEdit.getText().toString());
                    // The input type saved at attach time is put back, then the copied text is set
                    // again and the cursor moved to its end.
                    targetEdit.setInputType(inputType);
                    targetEdit.setText(builder.toString());
                    if (builder.toString().length() > 0) {
                        targetEdit.setSelection(builder.length());
                    }
                    builder.delete(0, builder.length());
                    targetEdit.setClickable(true);

                    if (targetEdit.getText().toString().length() > 0) {
                        targetEdit.setError(null, null);
                    }
                    // The popup is dismissed before the listeners run, so they see the keyboard
                    // closed and the content scroll undone. Both the positive and the negative
                    // listener are called on confirm.
                    this.dismissPopup();

                    if (positiveListener != null) {
                        this.positiveListener.onClick(v);
                    }

                    if (negativeListener != null) {
                        this.negativeListener.onClick(v);
                    }
                }
            }
        } else {
            String result = ((Button) v).getText().toString();
            // An empty label, as on the space key, is typed as a single space.
            if ("".equals(result)) {
                result = " ";
            }
            char c = result.charAt(0);
            // 校验输入长度,只对特定id或tag的输入框校验
            if (this.targetEdit.getId() == R.id.xct_lthj_userPwdET) {
                if (this.targetEdit.getText().length() == 30) {
                    return;
                }
            } else if (this.targetEdit.getId() == R.id.xct_lthj_commPwdET) {
                if (this.targetEdit.getText().length() == 20) {
                    return;
                }
            } else if (this.targetEdit.getId() == R.id.xct_lthj_dynamicPW) {
                if (this.targetEdit.getText().length() == 20) {
                    return;
                }
            } else if (this.targetEdit.getId() == R.id.xct_lthj_PWChoice) {
                if (this.targetEdit.getText().length() == 20) {
                    return;
                }
            } else if (this.targetEdit.getId() == R.id.xct_lthj_id_changepass_oldpass
                    || this.targetEdit.getId() == R.id.xct_lthj_id_changepass_newpass1
                    || this.targetEdit.getId() == R.id.xct_lthj_id_changepass_newpass2) {
                // 修改密码输入框不限制长度
            } else {
                // For other fields the view tag sets the cap: "1" allows 30, "2" and "3" allow 20,
                // and any other tag has no cap.
                if ("1".equals(this.targetEdit.getTag()) && this.targetEdit.getText().length() == 30) {
                    return;
                } else if ("2".equals(this.targetEdit.getTag()) && this.targetEdit.getText().length() == 20) {
                    return;
                } else if ("3".equals(this.targetEdit.getTag()) && this.targetEdit.getText().length() == 20) {
                    return;
                }
            }

            this.insertChar(c);
        }

    }

    private void dismissPopup() {
        //关闭键盘
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * Replaces the selection with the character, or for '\b' deletes the selection or the
     * character before the cursor. After either edit the cursor goes to the end of the text.
     */
    private void insertChar(char character) {
        int start = targetEdit.getSelectionStart();
        int end = targetEdit.getSelectionEnd();

        // Start and end are put in order because a selection can be made backwards.
        if (start > end) {
            int temp = start;
            start = end;
            end = temp;
        }

        Editable editable = targetEdit.getText();

        if (character != '\b') {
            editable.replace(start, end, String.valueOf(character), 0, 1);
        } else {
            // With no selection, backspace deletes the character before the cursor. With the
            // cursor at 5, start becomes 4 and index 4 is removed.
            if (start == end && start > 0) {
                start = start - 1;
            }
            int len = start + end;
            // The sum is zero only when both ends are 0, meaning the cursor is at the very start
            // with nothing selected, so there is nothing to delete.
            if (len == 0) {
                return;
            }
            editable.delete(start, end);
        }
        targetEdit.setSelection(targetEdit.getText().length());
    }

    /**
     * Attaches with decimal button mode and stores the field list used for moving on from confirm.
     */
    public void attachInput(EditText tmpEdit, View[] inputViews) {
        this.inputViews = inputViews;
        this.attachInputMode(tmpEdit, KeyboardPopup2.ButtonMode.BUTTON_DECIMAL, inputViews);
    }

    /**
     * @param tmpEdit    输入框
     * @param buttonMode 按钮模式
     * @param inputViews 输入框列表
     */
    public void attachInputMode(EditText tmpEdit, KeyboardPopup2.ButtonMode buttonMode, View[] inputViews) {
        // If several views share the target's id, the last match sets inputIndex.
        this.inputViews = inputViews;
        if (this.inputViews != null) {
            int length = this.inputViews.length;
            for (int i = 0; i < length; i++) {
                if (this.inputViews[i] != null && this.inputViews[i].getId() == tmpEdit.getId()) {
                    inputIndex = i;
                }
            }
        }
        // Saved so confirm can restore it after input through the keyboard.
        inputType = tmpEdit.getInputType();
        this.targetEdit = tmpEdit;
        tmpEdit.requestFocus();
        this.targetEdit.removeTextChangedListener(textWatcher);
        this.targetEdit.addTextChangedListener(textWatcher);
        // Every branch clears the field, so each attach starts with empty text.
        if (this.targetEdit.getId() == R.id.xct_lthj_userPwdET) {
            this.targetEdit.setText("");
        } else if (this.targetEdit.getId() == R.id.xct_lthj_commPwdET) {
            this.targetEdit.setText("");
        } else if (this.targetEdit.getId() == R.id.xct_lthj_dynamicPW) {
            this.targetEdit.setText("");
        } else if (this.targetEdit.getId() == R.id.xct_lthj_PWChoice) {
            this.targetEdit.setText("");
        } else {
            this.targetEdit.setText("");
        }
        // In sequential mode the content is scrolled by the offset for this field, and a new
        // number panel is inflated, so the digit order is reshuffled on each attach.
        if (this.sequentialInput) {
            this.computeScrollOffset((TextView) tmpEdit);
            this.scrollContent(this.scrollOffset, (Activity) this.context);
            rightLayout.removeAllViews();
            numTabButton.setSelected(true);
            signTabButton.setSelected(false);
            letterTabButton.setSelected(false);
            numPanel = View.inflate(context, R.layout.xct_lthj_keyboard_num, null);
            setupNumPanel();
            numPanel.setLayoutParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT));
            rightLayout.addView(numPanel);
            StringBuilder stringbuilderTmp = new StringBuilder();
            stringbuilderTmp.append(this.targetEdit.getText().toString());
            if (stringbuilderTmp.length() > 0) {
                stringbuilderTmp.delete(0, stringbuilderTmp.length());
                if (this.targetEdit.getText().toString().length() > 0) {
                    stringbuilderTmp.append(this.targetEdit.getText().toString());
                    this.targetEdit.setSelection(stringbuilderTmp.length());
                } else {
                    this.targetEdit.setSelection(0);
                }
            }
        } else {
            // 下一项
            confirmButton.setText("确认");
        }
    }

    /**
     * Works like sequential attach without a field list: it does not track inputIndex or request
     * focus, and it always scrolls and builds a new number panel.
     */
    public void attachInputOnly(EditText tmpEdit) {
        inputType = tmpEdit.getInputType();
        this.targetEdit = tmpEdit;
        this.targetEdit.removeTextChangedListener(textWatcher);
        this.targetEdit.addTextChangedListener(textWatcher);
        if (this.targetEdit.getId() == R.id.xct_lthj_userPwdET) {
            this.targetEdit.setText("");
        } else if (this.targetEdit.getId() == R.id.xct_lthj_commPwdET) {
            this.targetEdit.setText("");
        } else if (this.targetEdit.getId() == R.id.xct_lthj_dynamicPW) {
            this.targetEdit.setText("");
        } else if (this.targetEdit.getId() == R.id.xct_lthj_PWChoice) {
            this.targetEdit.setText("");
        } else {
            this.targetEdit.setText("");
        }
        this.computeScrollOffset((TextView) tmpEdit);
        this.scrollContent(this.scrollOffset, (Activity) this.context);
        rightLayout.removeAllViews();
        numTabButton.setSelected(true);
        signTabButton.setSelected(false);
        letterTabButton.setSelected(false);
        numPanel = View.inflate(context, R.layout.xct_lthj_keyboard_num, null);
        setupNumPanel();
        numPanel.setLayoutParams(new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        rightLayout.addView(numPanel);
        StringBuilder stringbuilderTmp = new StringBuilder();
        stringbuilderTmp.append(this.targetEdit.getText().toString());
        if (stringbuilderTmp.length() > 0) {
            stringbuilderTmp.delete(0, stringbuilderTmp.length());
            if (this.targetEdit.getText().toString().length() > 0) {
                stringbuilderTmp.append(this.targetEdit.getText().toString());
                this.targetEdit.setSelection(stringbuilderTmp.length());
            } else {
                this.targetEdit.setSelection(0);
            }
        }
    }

    /**
     * Turns confirm on only while the trimmed text is non-empty, so a field holding only spaces
     * cannot be confirmed.
     */
    private class TextChangeWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
            if (targetEdit.getText().toString().trim().length() > 0) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

        }

        @Override
        public void afterTextChanged(Editable paramEditable) {
        }
    }


    /**
     * Resets sequential mode so the next attach scrolls and rebuilds the panel, then closes the
     * popup.
     */
    public void resetAndDismiss() {
        this.sequentialInput = true;
        this.dismissPopup();
    }

    /**
     * Scrolls the first child of the decor view, the Activity's content root, by the offset. The
     * dismiss listener undoes this with scrollTo(0, 0).
     */
    private void scrollContent(int offset, Activity paramActivity) {
        ((ViewGroup) paramActivity.getWindow().getDecorView()).getChildAt(0).scrollBy(0, offset);
    }

    /**
     * Finds how far the content must scroll so the bottom of the chosen view sits above the
     * keyboard. The visible height is the screen height (the configured value, or the display
     * height if that is 0) minus keyboardHeight. For example, 1920 - 640 = 1280; a view at top
     * 1200 with height 150 ends at 1350, so the offset is 1350 - 1280 = 70.
     */
    private void computeScrollOffset(TextView tmpEdit) {
        View targetView = tmpEdit;
        // An anchor view set through setAnchorView is measured in place of the field.
        if (this.anchorView != null) {
            targetView = this.anchorView;
        }
        int contentTopY = 0;
        int height = 0;
        int[] arrayOfInt = new int[2];
        // In EditDialogActivity the field's grandparent is measured. Elsewhere the parent is
        // measured when the field is its only child, and otherwise the view itself.
        if (this.context instanceof EditDialogActivity) {
            ViewGroup localViewGroup = (ViewGroup) targetView.getParent().getParent();
            localViewGroup.getLocationOnScreen(arrayOfInt);
            contentTopY = arrayOfInt[1];
            height = localViewGroup.getMeasuredHeight();
        } else {
            ViewGroup contentLayout = (ViewGroup) targetView.getParent();
            if (contentLayout != null && contentLayout.getChildCount() == 1) {
                contentLayout.getLocationOnScreen(arrayOfInt);
                contentTopY = arrayOfInt[1];
                height = contentLayout.getMeasuredHeight();
            } else {
                targetView.getLocationOnScreen(arrayOfInt);
                contentTopY = arrayOfInt[1];
                height = targetView.getMeasuredHeight();
            }
        }
        Display display = windowManager.getDefaultDisplay();
        int tmpScrollOffset = Math.abs((TradeConfig.getInstance().screenHeight != 0 ?
                TradeConfig.getInstance().screenHeight :
                display.getHeight()) - this.keyboardHeight);
        tmpScrollOffset = Math.abs(contentTopY) + height - tmpScrollOffset;
        // A view that already fits above the keyboard gives a negative value, which is clamped to
        // no scroll.
        if (tmpScrollOffset < 0) {
            tmpScrollOffset = 0;
        }
        this.scrollOffset = tmpScrollOffset;
    }


    /**
     * Shows the popup only if it is not already showing, anchored to the attached field at the
     * bottom of the window. Any exception while showing is logged rather than thrown.
     */
    public void show() {
        try {
            if (!this.popupWindow.isShowing()) {
                this.popupWindow.setFocusable(false);
                this.popupWindow.setOutsideTouchable(false);
                // On first use the safe prompt is shown and the flag is cleared. From then on, new
                // instances no longer add the extra 20dp to the height.
                if (Prefs.getBoolean("firstSecurityKeyboard", true)) {
                    this.safePromptView.setVisibility(View.VISIBLE);
                    Prefs.putBoolean("firstSecurityKeyboard", false);
                }
                this.popupWindow.setWindowLayoutMode(keyboardWidth, this
                        .keyboardHeight);
                this.popupWindow.showAtLocation(this.targetEdit, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception localException) {
            ErrorLogger.log(localException);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setAnchorView(View tmpEdit) {
        this.anchorView = tmpEdit;
    }

    public void setOndismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

}
