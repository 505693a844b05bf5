package lthj.exchangestock.common.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.common.utils.ViewUtils;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.utils.StringUtils;

public class KeyboardPopup2 implements View.OnClickListener
{

    // Mode of the letter/decimal key
    public enum ButtonMode
    {
        BUTTON_DECIMAL(0), BUTTON_LETTER(3);

        private int value;

        private ButtonMode(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    public PopupWindow popupWindow;

    private Context context;

    // Hu Buttons
    private Button[] huButtons;
    // Shen Buttons
    private Button[] shenButtons;
    // Num button array
    private Button[] numButtons;

    // Content view
    private LinearLayout keyboardContainer;

    // Num view
    private View numView;
    private View huView;
    private View shenView;
    // Letter view
    private View letterView;
    // Letter button array
    private Button[] letterButtons;
    // Close and confirm callbacks
    public ActionListener actionListener;

    // Input buffer
    private StringBuilder inputBuffer = new StringBuilder();
    // Target text box
    private EditText targetEdit;
    private final TextChangeWatcher textWatcher = new TextChangeWatcher();
    // Button mode
    private ButtonMode buttonMode;
    // Popup view height
    private int popupHeight;
    // Screen width
    private int screenWidth;
    // Y offset the content is scrolled by
    private int offsetY;
    // Listener for the Hu/Shen option keys
    private OptionListener optionListener;
    private NextFieldListener nextFieldListener;

    // Fields to step through with the next key; a null entry after the current field triggers the finish listener
    private View[] fieldViews = null;
    // Index of the current field in fieldViews
    private int fieldIndex = 0;
    private FinishListener finishListener;
    // Shift key
    private boolean shiftOn;
    private Button shiftButton;
    // Keyboard type: "0" for Hu, otherwise Shen
    private String keyboardType = "";
    // Window manager
    private WindowManager windowManager;

    /**
     * Decimal mode: 1 disallows the decimal point, 2 limits the number of decimal places
     */
    private int decimalMode = -1;
    // Number of decimal places, only used when decimalMode == 2
	private int decimalDigits = 2;
    // Maximum number of digits, ignoring the decimal point; -1 for no limit
    private int maxLength = -1;
    // Parts for the bracketed suffix shown after the value; null for plain input
    private String[] formatParts = null;
    // Placeholder used in the suffix
    private String emptyPlaceholder = "--";
    // Whether the decimal point is kept in the input
    private boolean keepDecimalPoint = true;
    // Validator deciding whether the next key is enabled
    private InputValidator validator;

    // Creates the numeric keyboard
    // @param context : Content area context
    public KeyboardPopup2(Context context)
    {
        this.context = context;
        keyboardType = "";
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // The numeric keyboard is a third of the configured window height.
        popupHeight = TradeConfig.getInstance().windowHeight / 3;

        // Set height and content view, as well as construction popupwindow
        rootView = View.inflate(context, R.layout.xct_lthj_keyboard_window, null);
        numView = View.inflate(context, R.layout.xct_lthj_keyboard_window_num, null);
        letterView = View.inflate(context, R.layout.xct_lthj_keyboard_window_letter, null);
        numView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
        letterView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
        keyboardContainer = (LinearLayout) rootView.findViewById(R.id.xct_lthj_keyboard_view);
        keyboardContainer.addView(numView);
        popupWindow = new PopupWindow(keyboardContainer, screenWidth, popupHeight, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private View rootView;

    // Creates the Hu or Shen option keyboard
    // @param context: Content area context
    // @param keyboardType: Keyboard type, "0" for Hu, otherwise Shen
    public KeyboardPopup2(Context context, String keyboardType, int selected)
    {
        this.context = context;
        this.keyboardType = keyboardType;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // The option keyboard is three quarters of the screen width tall. Example: a width of 1080
        // gives 810.
        popupHeight = Math.round(screenWidth * 0.75f);

        // Set height and content view, construction popupwindow
        rootView = View.inflate(context, R.layout.xct_lthj_keyboard_window, null);
        huView = View.inflate(context, R.layout.xct_lthj_keyboard_window_hutype, null);
        shenView = View.inflate(context, R.layout.xct_lthj_keyboard_window_shentype, null);
        numView = View.inflate(context, R.layout.xct_lthj_keyboard_window_num, null);
        numView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
        huView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
        shenView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
        keyboardContainer = (LinearLayout) rootView.findViewById(R.id.xct_lthj_keyboard_view);
        // Which view is used according to the keyboard type
        if ("0".equals(keyboardType))
            keyboardContainer.addView(huView);
        else
            keyboardContainer.addView(shenView);

        // Set up the Hu/Shen option keys
        setupSpecialKeys(keyboardType, selected);

        // Set height and content view, construction popupwindow
        popupWindow = new PopupWindow(keyboardContainer, screenWidth, popupHeight, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    // Gets the text box to manipulate
    public EditText getEditText()
    {
        return targetEdit;
    }

    // Scrolls the activity content
    private void scrollContent(int height, Activity activity)
    {
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        // The first child of the decor view is scrolled; a positive height moves the content up.
        // dismiss undoes this with scrollTo(0, 0).
        contentView.getChildAt(0).scrollBy(0, height);
    }

    /**
     * Binds a text box with the fields to step through, in decimal mode
     * @param v
     * @param fields
     */
    public void attachFields(EditText v, View[] fields)
    {
        fieldViews = fields;
        // Stepping through fields always uses decimal mode and always calculates the scroll
        // offset.
        attachEditTextWithFlag(v, ButtonMode.BUTTON_DECIMAL, fields, true);

    }

    /**
     Bind Text Box
     * @param v
     * @param m
     */
    public void attachEditText(EditText v, ButtonMode m, View[] views)
    {
        // Fields to step through
        if (views != null)
        {
            fieldViews = views;
        }

        // Find the index of the text box among the fields
        if (views != null)
        {
            int length = views.length;
            for (int i = 0; i < length; i++)
            {
                // Fields are matched by view id and the scan does not stop, so the last field with
                // a matching id wins. attachEditTextWithFlag matches by identity and takes the
                // first.
                if (views[i] != null)
                    if (views[i].getId() == v.getId())
                    {
                        fieldIndex = i;
                    }
            }
        }
        buttonMode = m;

        computeOffset(v);
        // The constructor's context must be an Activity; the cast here, in showPopup and in
        // dismiss depends on it.
        scrollContent(offsetY, (Activity) context);

        targetEdit = v;
        String str = targetEdit.getText().toString();
        // If the text box is an format display, intercept the data before '('
        int firstPos = str.indexOf("(");
        if (firstPos != -1)
            str = str.substring(0, firstPos);

        // Net effect: the buffer ends holding only the value before '(', or stays empty for an
        // empty text box. The cursor is placed at the end of that value, before any suffix.
        inputBuffer.append(str);
        if (inputBuffer != null && inputBuffer.length() > 0)
        {
            inputBuffer.delete(0, inputBuffer.length());
            // If there is no data in the text box, you do not need to append edit
            if (targetEdit.getText().toString().length() > 0)
            {
                inputBuffer.append(str);
                targetEdit.setSelection(inputBuffer.length());
            }
        }
        v.requestFocus();
        v.removeTextChangedListener(textWatcher);
        v.addTextChangedListener(textWatcher);

        updateNextButton();
    }

    /**
     Bind Text Box
     * @param v
     * @param m
     * @param calcOffset- Whether to calculate the offset
     */
    public void attachEditTextWithFlag(EditText v, ButtonMode m, View[] views, boolean calcOffset)
    {
        // Fields to step through
        if (views != null)
        {
            fieldViews = views;
        }

        // Find the index of the text box among the fields
        if (views != null)
        {
            int length = views.length;
            for (int i = 0; i < length; i++)
            {
                if (views[i] != null)
                    if (views[i] == v)
                    {
                        fieldIndex = i;
                        break;
                    }
            }
        }
        buttonMode = m;

        // Without an offset calculation, offsetY is reset to 0 and the content is not scrolled.
        if (calcOffset)
        {
            computeOffset(v);
            scrollContent(offsetY, (Activity) context);
        }
        else
        {
            offsetY = 0;
        }

        targetEdit = v;
        String str = targetEdit.getText().toString();
        // If the text box is an format display, intercept the data before '('
        int firstPos = str.indexOf("(");
        if (firstPos != -1)
            str = str.substring(0, firstPos);

        inputBuffer.append(str);
        if (inputBuffer != null && inputBuffer.length() > 0)
        {
            inputBuffer.delete(0, inputBuffer.length());
            // If there is no data in the text box, you do not need to append edit
            if (targetEdit.getText().toString().length() > 0)
            {
                inputBuffer.append(str);
                targetEdit.setSelection(inputBuffer.length());
            }
        }
        v.requestFocus();
        v.removeTextChangedListener(textWatcher);
        v.addTextChangedListener(textWatcher);

        updateNextButton();
    }

    // Calculates how far the content must scroll so the popup does not cover the text box
    private void computeOffset(EditText v)
    {
        int[] popLocation = new int[2];
        int top = 0;
        int height = 0;

        ViewGroup parent = (ViewGroup) v.getParent();
        // Use the parent when it holds only this text box, otherwise the text box itself
        if (parent != null && parent.getChildCount() == 1)
        {
            parent.getLocationOnScreen(popLocation);
            height = parent.getMeasuredHeight();
        }
        else
        {
            v.getLocationOnScreen(popLocation);
            height = v.getMeasuredHeight();
        }
        top = popLocation[1];

        int _h = TradeConfig.getInstance().screenHeight;
        // A screenHeight of 0 means the height was not set in the config.
        if (_h == 0) // Fall back to the display height
            _h = windowManager.getDefaultDisplay().getHeight();
        // Space above the popup
        int h = Math.abs(_h - popupHeight);

        // Bottom of the text box
        int indent = Math.abs(top) + height;
        if (h >= indent)
        {
            offsetY = 0;
        }
        else
        {
            offsetY = indent - h;
        }

    }

    // Shows the keyboard
    public void show(PopupWindow.OnDismissListener listener)
    {
        showPopup(listener, true);
    }

    /**
     Display numeric keyboard popup
     */

    public void showPopup(PopupWindow.OnDismissListener listener, boolean calcOffset)
    {
        try
        {
            // Only when the activity is not finishing
            if (!((Activity) context).isFinishing())
            {
                // The keys are rebuilt on every show so the next label and the letter key follow
                // the current text box and mode. An attach call must come first, since targetEdit
                // and buttonMode are used here.
                setupNumKeys();

                // The popup is made non-focusable before it is shown, so the text box keeps focus
                // and its cursor while keys are pressed.
                popupWindow.setFocusable(false);
                if (listener != null)
                {
                    popupWindow.setOnDismissListener(listener);
                }
                popupWindow.showAtLocation(targetEdit, Gravity.BOTTOM, 0, 0);
            }
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    // Whether the popup is showing
    public boolean isPopupShowing()
    {
        if (popupWindow != null)
        {
            return popupWindow.isShowing();
        }
        else
        {
            return false;
        }
    }

    private class TextChangeWatcher implements TextWatcher
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Refresh whether the next key is enabled
            updateNextButton();
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }
    }

    public interface InputValidator
    {
        // Whether the next key may be enabled for the text box
        boolean validate(EditText v);
    }

    // Enables the next key when the text is not empty and passes the validator
    private void updateNextButton()
    {

        boolean nextFlag = false;
        // The next key is enabled only for a non-empty text box, and also needs the validator's
        // approval when one is set.
        if (!"".equals(targetEdit.getText().toString()))
        {
            // If there is a validator then validate
            nextFlag = validator == null ? true : validator.validate(targetEdit);
        }

        if (numButtons != null)
        {
            Button[] buttons = numButtons;
            int length = buttons.length;
            for (int i = 0; i < length; i++)
            {
                Button button = buttons[i];
                // Only the next key is affected
                if (button != null && (button.getId() == R.id.xct_lthj_buttonNext))
                {
                    button.setEnabled(nextFlag);
                }

            }
        }
    }

    // Sets up the Hu or Shen option keys and highlights the selected one
    private void setupSpecialKeys(String keyboardType, int selected)
    {
        if ("0".equals(keyboardType))
        {
            if (huView != null)
            {
                huButtons = new Button[4];
                huButtons[0] = (Button) huView.findViewById(R.id.xct_lthj_key_hu_bt1);
                huButtons[0].setOnClickListener(this);
                huButtons[1] = (Button) huView.findViewById(R.id.xct_lthj_key_hu_bt2);
                huButtons[1].setOnClickListener(this);
                huButtons[2] = (Button) huView.findViewById(R.id.xct_lthj_buttonClose);
                huButtons[2].setOnClickListener(this);
                huButtons[3] = (Button) huView.findViewById(R.id.xct_lthj_buttonNext);
                huButtons[3].setOnClickListener(this);
                // selected must be -1 or a valid index. Indexes 2 and 3 (Hu) or 5 and 6 (Shen) are
                // the close and next keys, so those can be highlighted too.
                if (selected != -1)
                {
                    if (selected < huButtons.length)
                    {
                        huButtons[selected].setTextColor(context.getResources().getColor(
                                R.color.lthj_trade_color_blue));
                    }
                }
            }
        }
        else
        {
            if (shenView != null)
            {
                shenButtons = new Button[7];
                shenButtons[0] = (Button) shenView.findViewById(R.id.xct_lthj_key_shen_bt1);
                shenButtons[0].setOnClickListener(this);
                shenButtons[1] = (Button) shenView.findViewById(R.id.xct_lthj_key_shen_bt2);
                shenButtons[1].setOnClickListener(this);
                shenButtons[2] = (Button) shenView.findViewById(R.id.xct_lthj_key_shen_bt3);
                shenButtons[2].setOnClickListener(this);
                shenButtons[3] = (Button) shenView.findViewById(R.id.xct_lthj_key_shen_bt4);
                shenButtons[3].setOnClickListener(this);
                shenButtons[4] = (Button) shenView.findViewById(R.id.xct_lthj_key_shen_bt5);
                shenButtons[4].setOnClickListener(this);
                shenButtons[5] = (Button) shenView.findViewById(R.id.xct_lthj_buttonClose);
                shenButtons[5].setOnClickListener(this);
                shenButtons[6] = (Button) shenView.findViewById(R.id.xct_lthj_buttonNext);
                shenButtons[6].setOnClickListener(this);

                if (selected != -1)
                {
                    if (selected < shenButtons.length)
                    {
                        shenButtons[selected].setTextColor(context.getResources().getColor(
                                R.color.lthj_trade_color_blue));
                    }
                }
            }
        }
    }

    // Sets up the numeric keys
    private void setupNumKeys()
    {
        if (numView != null)
        {

            // Only slots 0 to 14 are filled and the rest stay null, which is why updateNextButton
            // checks each entry for null.
            numButtons = new Button[19];
            Button buttonKeyClear = (Button) numView.findViewById(R.id.xct_lthj_buttonClear);
            buttonKeyClear.setOnClickListener(this);
            numButtons[0] = buttonKeyClear;
            Button button1 = (Button) numView.findViewById(R.id.xct_lthj_button1);
            button1.setOnClickListener(this);
            numButtons[1] = button1;
            Button button2 = (Button) numView.findViewById(R.id.xct_lthj_button2);
            button2.setOnClickListener(this);
            numButtons[2] = button2;
            Button button3 = (Button) numView.findViewById(R.id.xct_lthj_button3);
            button3.setOnClickListener(this);
            numButtons[3] = button3;
            Button button4 = (Button) numView.findViewById(R.id.xct_lthj_button4);
            button4.setOnClickListener(this);
            numButtons[4] = button4;
            Button button5 = (Button) numView.findViewById(R.id.xct_lthj_button5);
            button5.setOnClickListener(this);
            numButtons[5] = button5;
            Button button6 = (Button) numView.findViewById(R.id.xct_lthj_button6);
            button6.setOnClickListener(this);
            numButtons[6] = button6;
            Button button7 = (Button) numView.findViewById(R.id.xct_lthj_button7);
            button7.setOnClickListener(this);
            numButtons[7] = button7;
            Button button8 = (Button) numView.findViewById(R.id.xct_lthj_button8);
            button8.setOnClickListener(this);
            numButtons[8] = button8;
            Button button9 = (Button) numView.findViewById(R.id.xct_lthj_button9);
            button9.setOnClickListener(this);
            numButtons[9] = button9;
            Button button0 = (Button) numView.findViewById(R.id.xct_lthj_button0);
            button0.setOnClickListener(this);
            numButtons[10] = button0;
            Button button10 = (Button) numView.findViewById(R.id.xct_lthj_buttonClose);
            button10.setOnClickListener(this);
            numButtons[11] = button10;
            Button button11 = (Button) numView.findViewById(R.id.xct_lthj_buttonDelete);
            button11.setOnClickListener(this);
            numButtons[12] = button11;
            Button button12 = (Button) numView.findViewById(R.id.xct_lthj_buttonNext);
            button12.setOnClickListener(this);
            button12.setText("确认");
            // Show the next-field text unless the text box is the last field
            if (fieldViews != null)
            {
                int length = fieldViews.length;
                if (length > 1)
                {
                    if (fieldViews[length - 1] != targetEdit)
                    {
                        button12.setText("下一项");
                    }
                }
            }
            // If the data is empty
            if ("".equals(targetEdit.getText().toString()))
            {
                button12.setEnabled(false);
            }
            numButtons[13] = button12;
            Button keboardLetter = (Button) numView.findViewById(R.id.xct_lthj_keyboard_buttonLetter);
            keboardLetter.setText(".");
            keboardLetter.setOnClickListener(this);
            switch (buttonMode)
            {
            case BUTTON_DECIMAL:
                keboardLetter.setText(".");
                break;
            case BUTTON_LETTER:
                keboardLetter.setText("ABC");
                break;
            default:
                break;
            }
            numButtons[14] = keboardLetter;
        }
    }

    /**
     Sets up the letter keys; true for lowercase, false for uppercase
     * @param shiftOn
     */
    private void setupLetterKeys(boolean shiftOn)
    {
        if (letterView != null)
        {
            // The letter keys are looked up once and reused; later calls only relabel them.
            if (letterButtons == null)
            {
                letterButtons = new Button[32];

                Button buttonKeyA = (Button) letterView.findViewById(R.id.xct_lthj_button_a);
                buttonKeyA.setOnClickListener(this);
                letterButtons[0] = buttonKeyA;
                Button buttonKeyB = (Button) letterView.findViewById(R.id.xct_lthj_button_b);
                buttonKeyB.setOnClickListener(this);
                letterButtons[1] = buttonKeyB;
                Button buttonKeyC = (Button) letterView.findViewById(R.id.xct_lthj_button_c);
                buttonKeyC.setOnClickListener(this);
                letterButtons[2] = buttonKeyC;
                Button buttonKeyD = (Button) letterView.findViewById(R.id.xct_lthj_button_d);
                buttonKeyD.setOnClickListener(this);
                letterButtons[3] = buttonKeyD;
                Button buttonKeyE = (Button) letterView.findViewById(R.id.xct_lthj_button_e);
                buttonKeyE.setOnClickListener(this);
                letterButtons[4] = buttonKeyE;
                Button buttonKeyF = (Button) letterView.findViewById(R.id.xct_lthj_button_f);
                buttonKeyF.setOnClickListener(this);
                letterButtons[5] = buttonKeyF;
                Button buttonKeyG = (Button) letterView.findViewById(R.id.xct_lthj_button_g);
                buttonKeyG.setOnClickListener(this);
                letterButtons[6] = buttonKeyG;
                Button buttonKeyH = (Button) letterView.findViewById(R.id.xct_lthj_button_h);
                buttonKeyH.setOnClickListener(this);
                letterButtons[7] = buttonKeyH;
                Button buttonKeyI = (Button) letterView.findViewById(R.id.xct_lthj_button_i);
                buttonKeyI.setOnClickListener(this);
                letterButtons[8] = buttonKeyI;
                Button buttonKeyJ = (Button) letterView.findViewById(R.id.xct_lthj_button_j);
                buttonKeyJ.setOnClickListener(this);
                letterButtons[9] = buttonKeyJ;
                Button buttonKeyK = (Button) letterView.findViewById(R.id.xct_lthj_button_k);
                buttonKeyK.setOnClickListener(this);
                letterButtons[10] = buttonKeyK;
                Button buttonKeyL = (Button) letterView.findViewById(R.id.xct_lthj_button_l);
                buttonKeyL.setOnClickListener(this);
                letterButtons[11] = buttonKeyL;
                Button buttonKeyM = (Button) letterView.findViewById(R.id.xct_lthj_button_m);
                buttonKeyM.setOnClickListener(this);
                letterButtons[12] = buttonKeyM;
                Button buttonKeyN = (Button) letterView.findViewById(R.id.xct_lthj_button_n);
                buttonKeyN.setOnClickListener(this);
                letterButtons[13] = buttonKeyN;
                Button buttonKeyO = (Button) letterView.findViewById(R.id.xct_lthj_button_o);
                buttonKeyO.setOnClickListener(this);
                letterButtons[14] = buttonKeyO;
                Button buttonKeyP = (Button) letterView.findViewById(R.id.xct_lthj_button_p);
                buttonKeyP.setOnClickListener(this);
                letterButtons[15] = buttonKeyP;
                Button buttonKeyQ = (Button) letterView.findViewById(R.id.xct_lthj_button_q);
                buttonKeyQ.setOnClickListener(this);
                letterButtons[16] = buttonKeyQ;
                Button buttonKeyR = (Button) letterView.findViewById(R.id.xct_lthj_button_r);
                buttonKeyR.setOnClickListener(this);
                letterButtons[17] = buttonKeyR;
                Button buttonKeyS = (Button) letterView.findViewById(R.id.xct_lthj_button_s);
                buttonKeyS.setOnClickListener(this);
                letterButtons[18] = buttonKeyS;
                Button buttonKeyT = (Button) letterView.findViewById(R.id.xct_lthj_button_t);
                buttonKeyT.setOnClickListener(this);
                letterButtons[19] = buttonKeyT;
                Button buttonKeyU = (Button) letterView.findViewById(R.id.xct_lthj_button_u);
                buttonKeyU.setOnClickListener(this);
                letterButtons[20] = buttonKeyU;
                Button buttonKeyV = (Button) letterView.findViewById(R.id.xct_lthj_button_v);
                buttonKeyV.setOnClickListener(this);
                letterButtons[21] = buttonKeyV;
                Button buttonKeyW = (Button) letterView.findViewById(R.id.xct_lthj_button_w);
                buttonKeyW.setOnClickListener(this);
                letterButtons[22] = buttonKeyW;
                Button buttonKeyX = (Button) letterView.findViewById(R.id.xct_lthj_button_x);
                buttonKeyX.setOnClickListener(this);
                letterButtons[23] = buttonKeyX;
                Button buttonKeyY = (Button) letterView.findViewById(R.id.xct_lthj_button_y);
                buttonKeyY.setOnClickListener(this);
                letterButtons[24] = buttonKeyY;
                Button buttonKeyZ = (Button) letterView.findViewById(R.id.xct_lthj_button_z);
                buttonKeyZ.setOnClickListener(this);
                letterButtons[25] = buttonKeyZ;
                Button buttonKeyNum = (Button) letterView.findViewById(R.id.xct_lthj_keyboardButtonNum);
                buttonKeyNum.setOnClickListener(this);
                letterButtons[26] = buttonKeyNum;

                Button buttonKeyDelete = (Button) letterView.findViewById(R.id.xct_lthj_buttonDelete);
                buttonKeyDelete.setOnClickListener(this);
                letterButtons[27] = buttonKeyDelete;

                Button buttonKeyNext = (Button) letterView.findViewById(R.id.xct_lthj_buttonNext);
                buttonKeyNext.setOnClickListener(this);
                letterButtons[28] = buttonKeyNext;

                Button buttonKeyClose = (Button) letterView.findViewById(R.id.xct_lthj_buttonClose);
                buttonKeyClose.setOnClickListener(this);
                letterButtons[29] = buttonKeyClose;

                Button buttonClearKeyClear = (Button) letterView.findViewById(R.id.xct_lthj_buttonClear);
                buttonClearKeyClear.setOnClickListener(this);
                letterButtons[30] = buttonClearKeyClear;

                Button buttonKeyShift = (Button) letterView.findViewById(R.id.xct_lthj_button_shift);
                buttonKeyShift.setOnClickListener(this);
                letterButtons[31] = buttonKeyShift;
            }

            int length = letterButtons.length;
            // The first 26 entries must be the letter keys in alphabetical order, because each
            // label is taken from its index: 97 + i gives 'a' to 'z' and 65 + i gives 'A' to 'Z'.
            // The last six entries are function keys and keep their labels.
            for (int i = 0; i < length - 6; i++)
            {
                if (shiftOn)
                {
                    letterButtons[i].setText((char) (97 + i) + "");
                }
                else
                {
                    letterButtons[i].setText((char) (65 + i) + "");
                }
            }
        }
    }

    // Input character
    private void inputChar(char c)
    {
        // record the Editbox selection scope
        int selectionStart = targetEdit.getSelectionStart();
        int selectionEnd = targetEdit.getSelectionEnd();
        // The selection can run backwards, so start and end are put in order before any delete or
        // replace.
        int tempSelectionS = selectionStart > selectionEnd ? selectionEnd : selectionStart;
        int tempSelectionE = selectionStart > selectionEnd ? selectionStart : selectionEnd;

        Editable text = targetEdit.getText();
        // Character 8 stands for backspace. Without a selection, it removes the character left of
        // the cursor from both the buffer and the text box.
        if (c == 8)
        { // backspace
            // delete
            if (tempSelectionS == tempSelectionE && tempSelectionS > 0)
            {
                tempSelectionS--;
                inputBuffer.deleteCharAt(tempSelectionS);
            }
            // Null string
            if (tempSelectionS + tempSelectionE == 0)
            {
                inputBuffer.delete(tempSelectionS, tempSelectionE);
                return;
            }
            text.delete(tempSelectionS, tempSelectionE);
            // Deleting down to position 0 clears the whole text, including any suffix.
            if (tempSelectionS == 0)
            {
                text.clear();
            }
            else
            {
                // Rebuild the bracketed suffix for the remaining value
                if (formatParts != null)
                {
                    // Text is currently formatted string
                    String formatStr = text.toString();
                    int formatStart = formatStr.indexOf("(");
                    int formatEnd = formatStr.indexOf(")");
                    // Value before the bracket
                    String zone = formatStr.substring(0, formatStart);
                    String afterStr = StringUtils.formatSuffix(zone, formatParts, emptyPlaceholder);
                    text.replace(formatStart, formatEnd + 1, afterStr);
                }
            }

        }
        else
        {
            // Any other character replaces the selected range, or is inserted at the cursor when
            // nothing is selected.
            text.replace(tempSelectionS, tempSelectionE, String.valueOf(c), 0, 1);
        }
    }

    private void clearInput()
    {
        Editable text = targetEdit.getText();

        inputBuffer.delete(0, inputBuffer.length());
        text.clear();
    }

    @Override
    public void onClick(View v)
    {
        String str;
        // Cursor position in the text box
        int selectionStart = targetEdit.getSelectionStart();
        // The buffer is rebuilt from the text box on every click so it always mirrors what is
        // shown. When a format is set, it holds only the value before '('.
        inputBuffer = new StringBuilder();
        str = targetEdit.getText().toString();

        if (formatParts != null)
        {
            int firstPos = str.indexOf("(");

            if (firstPos != -1)
                str = str.substring(0, firstPos);
        }

        inputBuffer.append(str);

        if (v.getId() == R.id.xct_lthj_key_hu_bt1)
        {
            if (optionListener != null)
            {
                optionListener.onOptionSelected(0);
            }

            dismiss();
            return;
        }
        else if (v.getId() == R.id.xct_lthj_key_hu_bt2)
        {
            if (optionListener != null)
            {
                optionListener.onOptionSelected(1);
            }
            dismiss();
            return;
        }
        else if (v.getId() == R.id.xct_lthj_key_shen_bt1)
        {
            if (optionListener != null)
            {
                optionListener.onOptionSelected(0);
            }
            dismiss();
            return;
        }
        else if (v.getId() == R.id.xct_lthj_key_shen_bt2)
        {
            if (optionListener != null)
            {
                optionListener.onOptionSelected(1);
            }
            dismiss();
            return;
        }
        else if (v.getId() == R.id.xct_lthj_key_shen_bt3)
        {
            if (optionListener != null)
            {
                optionListener.onOptionSelected(2);
            }
            dismiss();
            return;
        }
        else if (v.getId() == R.id.xct_lthj_key_shen_bt4)
        {
            if (optionListener != null)
            {
                optionListener.onOptionSelected(3);
            }
            dismiss();
            return;
        }
        else if (v.getId() == R.id.xct_lthj_key_shen_bt5)
        {
            if (optionListener != null)
            {
                optionListener.onOptionSelected(4);
            }
            dismiss();
            return;
        }

        // Returning from the letter view rebuilds the numeric keys, so the next label is
        // recomputed for the current field.
        if (v.getId() == R.id.xct_lthj_keyboardButtonNum)
        {

            keyboardContainer.removeAllViews();
            keyboardContainer.addView(numView);
            setupNumKeys();
            return;
        }

        if (v.getId() == R.id.xct_lthj_buttonClose)
        {
            // The popup is dismissed before onClose runs.
            dismiss();
            if (actionListener != null)
            {
                actionListener.onClose();
            }
            return;
        }

        if (v.getId() == R.id.xct_lthj_buttonDelete)
        {
            try
            {
                inputChar((char) 8);
            }
            catch (Exception e)
            {
                ErrorLogger.log(e);
            }
            return;
        }
        if (v.getId() == R.id.xct_lthj_buttonClear)
        {
            clearInput();
            return;
        }
        if (v.getId() == R.id.xct_lthj_buttonNext)
        {

            Button button = (Button) v;
            // the button is [confirm button] (the text is [confirm])
            if (button.getText().toString().equals("确认"))
            {

                // Data is not empty
                if (!"".equals(targetEdit.getText().toString()))
                {
                    dismiss();
                    if (actionListener != null)
                    {
                        actionListener.onConfirm();
                    }
                    if (finishListener != null)
                    {
                        finishListener.onFinish();
                    }
                }
                return;
            }

            // Switch back to the numeric keyboard
            if (keyboardType != null && keyboardType.length() > 0)
            {
                keyboardContainer.removeAllViews();
                keyboardContainer.addView(numView);
            }
            // Move to the next field when there is input
            if (!"".equals(targetEdit.getText().toString()))
            {
                if (fieldViews == null)
                {
                    return;
                }

                int fieldSize = fieldViews.length;

                // No field after the current one
                if (fieldSize == fieldIndex + 1)
                {
                    return;
                }

                View view = fieldViews[fieldIndex + 1];
                // A null entry after the current field ends the input through finishListener.
                // Without a finishListener, a null entry simply stops here.
                if (view == null)
                {
                    // A null entry marks the end of the fields
                    if (finishListener != null)
                        finishListener.onFinish();
                    return;
                }

                EditText edit = (EditText) fieldViews[fieldIndex + 1];
                // Next field, fieldIndex changes
                attachFields(edit, fieldViews);

                if (nextFieldListener != null)
                {
                    nextFieldListener.onNextField();
                }

                // Set up the numeric keys again
                if (keyboardType != null && keyboardType.length() > 0)
                {
                    setupNumKeys();
                }

                // Show the confirm text on the last field
                if (fieldIndex + 1 == fieldSize)
                {
                    button.setText("确认");
                }
            }
            return;
        }

        // Regular buttons, direct input to the button text
        Button button = (Button) v;
        String val = button.getText().toString();

        if (v.getId() == R.id.xct_lthj_keyboard_buttonLetter)
        {
            // A label other than "." means the key shows "ABC". It switches to the letter view and
            // starts in lowercase, because shiftOn true maps to the lowercase letters.
            if (!".".equals(val))
            {
                keyboardContainer.removeAllViews();
                keyboardContainer.addView(letterView);
                shiftOn = true;
                setupLetterKeys(shiftOn);
                shiftButton = (Button) letterView.findViewById(R.id.xct_lthj_button_shift);
                shiftButton.setOnClickListener(this);
                return;
            }

            // The stock code field takes no decimal point
            if (targetEdit.getId() == R.id.xct_lthj_stkCodeEditText)
            {
                return;
            }
            if (inputBuffer.toString().contains("."))
            {
                return;
            }
            if (inputBuffer.length() == 0)
            {
                return;
            }

            switch (buttonMode)
            {
            case BUTTON_DECIMAL:
                val = ".";
                break;
            default:
                break;
            }

            // decimalMode 1 disallows the decimal point
            if (decimalMode == 1)
            {
                return;
            }

        }

        if (v == shiftButton)
        {
            // The selected state is the inverse of shiftOn, so the shift key looks pressed while
            // the uppercase letters are shown.
            shiftOn = !shiftOn;
            if (shiftOn)
            {
                shiftButton.setSelected(false);
            }
            else
            {
                shiftButton.setSelected(true);
            }
            setupLetterKeys(shiftOn);
            return;
        }
        
		// The stock code field holds at most six characters
        if (targetEdit.getId() == R.id.xct_lthj_stkCodeEditText)
        {
            int valLength = val.length();
            // The stock code field holds six characters. When a key's text would overflow, only
            // its leading characters are inserted. Example: with five characters held, a
            // three-character key adds only its first character; with four held, it adds its first
            // two.
            if (inputBuffer.length() == 6)
            {
                return;
            }
            if (inputBuffer.length() == 5 && valLength > 1)
            {
                // Key text longer than one character: drop its last two characters
                String str1 = val.substring(0, valLength - 2);
                inputBuffer.insert(selectionStart, str1);
            }
            else if (inputBuffer.length() == 4 && valLength > 2)
            {
                // Key text longer than two characters: drop its last character
                String str1 = val.substring(0, valLength - 1);
                inputBuffer.insert(selectionStart, str1);
            }
            else
            {
                inputBuffer.insert(selectionStart, val);
            }

        }
        else
        {
            // Insert at the cursor, or at the end if the cursor is past the buffer
            int insertLength = selectionStart;
            int bufferLength = inputBuffer.toString().length();
            if (bufferLength >= selectionStart)
            {
                insertLength = selectionStart;
            }
            else
            {
                insertLength = bufferLength;
            }
            inputBuffer.insert(insertLength, val);
        }

        // Setting inputBuffer content to edit
        String str1 = "";
        // When keepDecimalPoint is false, every point is stripped before display, so the value
        // stays an integer string.
        if (keepDecimalPoint)
        {
            str1 = inputBuffer.toString().trim();
        }
        else
        {
            str1 = inputBuffer.toString().trim().replace(".","");
        }
        
        // Formatted display: value followed by a grey bracketed suffix
        if (formatParts != null)
        {
            // Both limits are applied to the value before the suffix is built, so the suffix is
            // always computed from the value actually shown.
            String s = limitLength(str1);
            // limitDecimals also writes the trimmed value into targetEdit, but the setText with
            // the spans below replaces it.
            s = limitDecimals(s);
            // str1 keeps the bare value, without the suffix, so the cursor placed at the end lands
            // just before the bracket.
            str1 = s;
            s += StringUtils.formatSuffix(s, formatParts, emptyPlaceholder);
            SpannableString spanAfter = new SpannableString(s);
            AbsoluteSizeSpan afterSpanBefore = new AbsoluteSizeSpan(ViewUtils.toPixels(context, 16.0F));
            int leftBracketPostion = s.indexOf("(");

            // The value span stops one character before the '(' and the grey span starts at it, so
            // s must contain '(' with at least one character before it; with no '(' indexOf gives
            // -1 and setSpan gets a negative end.
            spanAfter.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lthj_trade_color_black)), 0, leftBracketPostion - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanAfter.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.lthj_trade_color_font_grey_lite)), leftBracketPostion, s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Value in size 16, suffix in size 14
            spanAfter.setSpan(afterSpanBefore, 0, leftBracketPostion - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan afterSpanAfter = new AbsoluteSizeSpan(ViewUtils.toPixels(context, 14.0F));
            // The size-14 span starts after the '(' and the grey span starts at it, so the bracket
            // itself keeps the default size but turns grey.
            spanAfter.setSpan(afterSpanAfter, leftBracketPostion + 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            targetEdit.setText(spanAfter);
        }
        else
        {
            str1 = limitLength(str1);
            targetEdit.setText(str1);
            // limitDecimals runs after the text is set and rewrites targetEdit itself when it
            // trims, so the text box and str1 both end up with the trimmed value.
            str1 = limitDecimals(targetEdit.getText().toString());
        }

        if (targetEdit == null || targetEdit.getText() == null)
        {
            return;
        }

        str1 = str1.trim();
        if (str1 != null && str1.length() > 0)
        {
            targetEdit.setSelection(str1.length());
        }

    }

    /**
     Cuts the value to maxLength digits, not counting the decimal point
     @param str
     @return
     */
    private String limitLength(String str)
    {
        // maxLength of -1 or any value up to 0 means there is no limit.
        if (maxLength != -1 && maxLength > 0 && !TextUtils.isEmpty(str))
        {
            String s = str.replace(".", "");
            if (s.length() > maxLength)
            {
                // Drop the surplus digits from the end
                int dis = s.length() - maxLength;
                // The surplus is cut from the end of the original string, so a point inside the
                // cut is dropped as well. Example: maxLength 4 and "12.345" gives "12345" of
                // length 5, dis 1, and the result is "12.34".
                str = str.substring(0, str.length() - dis);
            }
        }
        return str;
    }

    /**
     Digital Control Decimal
     * @param str
     * @return
     */
    private String limitDecimals(String str)
    {
        // Only in decimal mode 2
        if (decimalMode == 2 && decimalDigits > 0 && !TextUtils.isEmpty(str))
        {
            int dotIndex = str.indexOf(".");
            if (dotIndex != -1)
            {
                String temp = str.substring(dotIndex + 1);
                if (temp.length() - decimalDigits > 0)
                {
                    // Keep only decimalDigits places after the point
					str = str.substring(0, str.length() - temp.length() + decimalDigits);
                    targetEdit.setText(str);
                }
            }
        }
        return str;
    }

    // Exit Keyboard
    public void dismiss()
    {
        try
        {
            if (popupWindow != null && popupWindow.isShowing())
            {
                // Scroll the content back
                ViewGroup contentView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                // This resets the scroll applied by scrollContent, whatever offset was used.
                contentView.getChildAt(0).scrollTo(0, 0);
                popupWindow.dismiss();
            }
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    // Hu Shen Option Callback Interface
    public interface OptionListener
    {
        public void onOptionSelected(int index);
    }

    // Close and confirm callbacks
    public interface ActionListener
    {
        // Called when the confirm key is pressed
        void onConfirm();

        // Called when the close key is pressed
        void onClose();
    }

    public interface NextFieldListener
    {
        // Called after moving to the next field
        void onNextField();
    }

    /**
     Called when input is finished
     */
    public interface FinishListener
    {
        /**
         * Runs after confirm, following onConfirm, or when the next key reaches a null entry in
         * the fields.
         */
        void onFinish();
    }

    /**
     Sets the decimal mode
     * @param decimalMode
     */
    public void setDecimalMode(int decimalMode)
    {
        // 1 forbids the point and 2 limits the decimal places to decimalDigits; any other value
        // applies neither rule.
        this.decimalMode = decimalMode;
    }

    public void setNextFieldListener(NextFieldListener nextFieldListener)
    {
        this.nextFieldListener = nextFieldListener;
    }

    public void setFinishListener(FinishListener finishListener)
    {
        this.finishListener = finishListener;
    }

    /**
     Sets the listener for the Hu/Shen option keys
     * @param optionListener
     */
    public void setOptionListener(OptionListener optionListener)
    {
        this.optionListener = optionListener;
    }

    /**
     * @param validator The validator to set.
     */
    public void setValidator(InputValidator validator)
    {
        this.validator = validator;
    }
}
