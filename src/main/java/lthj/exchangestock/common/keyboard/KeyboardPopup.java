/*
 * Shows an in-app keyboard for an EditText as a PopupWindow at the bottom of the screen, one third
 * of the screen high. It has a numeric layout (digits plus 600, 300 and 000 keys) and a letter
 * layout, which swap inside one container. attachTo must be called before show or showPopup,
 * because both post to the attached EditText and rely on inputBuffer being seeded from its text.
 * Every key press reaches onClick, which handles the mode, shift, close, delete, clear and next
 * keys itself. Any other key inserts its label into inputBuffer at the cursor, and the whole
 * buffer is then copied back into the EditText.
 */
package lthj.exchangestock.common.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.TradeConfig;

/**
 * Registers itself as the click listener of every key, so all key handling runs through onClick.
 */
public class KeyboardPopup implements View.OnClickListener {
    private Context context;
    private WindowManager windowManager;
    /**
     * Width is the full display width; height is a third of the screen height in TradeConfig, e.g.
     * 1920 gives 640.
     */
    private int popupWidth;
    private int popupHeight;

    private View mainView;
    private View numView;
    private View letterView;
    public PopupWindow popupWindow;

    /**
     * Holds exactly one of numView or letterView at a time; onClick swaps them with removeAllViews
     * followed by addView.
     */
    private LinearLayout keyboardContainer;

    private EditText editText;

    /**
     * Working copy of the field's text. onClick inserts into it and then writes it back whole, so
     * attachTo, inputChar and clearInput must keep it in step with the EditText.
     */
    private StringBuffer inputBuffer = new StringBuffer();
    private Button[] numberButtons;
    private Button[] letterButtons;
    private Button shiftButton;

    public Button numberNextButton;
    public Button letterNextButton;

    /**
     * Toggled by the shift key and passed as the argument of refreshLetterKeys.
     */
    public boolean upperCase;
    /**
     * When true, the stock code row on the numeric layout is shown. When false, the Next keys
     * start disabled while the field is empty.
     */
    private boolean showStockCode = true;
    /**
     * Called after the popup is dismissed by a Next key, receiving that key's view.
     */
    private View.OnClickListener positiveListener;


    /**
     * The context must be an Activity, since show and showPopup cast it. The popup wraps
     * keyboardContainer rather than mainView and starts out holding the numeric layout.
     */
    public KeyboardPopup(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        popupWidth = windowManager.getDefaultDisplay().getWidth();
        popupHeight = TradeConfig.getInstance().screenHeight / 3;

        mainView = View.inflate(context, R.layout.xct_lthj_keyboard_window, null);
        numView = View.inflate(context, R.layout.xct_lthj_keyboard_window_num_search, null);
        letterView = View.inflate(context, R.layout.xct_lthj_keyboard_window_letter, null);
        // MATCH_PARENT lets whichever layout is swapped in fill the container.
        numView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        letterView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        keyboardContainer = mainView.findViewById(R.id.xct_lthj_keyboard_view);
        keyboardContainer.addView(numView);
        // Created focusable; both show methods switch it to non-focusable before displaying it.
        popupWindow = new PopupWindow(keyboardContainer, popupWidth, popupHeight, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Binds the keyboard to a field and resets inputBuffer to exactly that field's text. The text
     * is appended first; if the buffer is then non-empty, it is cleared and the text appended
     * again, which drops content left from an earlier field. E.g. a buffer holding "600" and a new
     * empty field leave an empty buffer, while a new text "000001" leaves "000001" with the cursor
     * at 6.
     */
    public void attachTo(EditText editText) {
        if (showStockCode) {
            numView.findViewById(R.id.stock_code_layout).setVisibility(View.VISIBLE);
        } else {
            numView.findViewById(R.id.stock_code_layout).setVisibility(View.GONE);
        }
        this.editText = editText;
        inputBuffer.append(this.editText.getText().toString());
        if (inputBuffer != null && inputBuffer.length() > 0) {
            inputBuffer.delete(0, inputBuffer.length());
            if (this.editText.getText().toString() != null && this.editText.getText().toString().length() > 0) {
                inputBuffer.append(this.editText.getText().toString());
                this.editText.setSelection(inputBuffer.length());
            }
        }
    }

    /**
     * Does nothing for a finishing Activity. Otherwise display is posted through editText, so
     * editText must already be set by attachTo.
     */
    public void showPopup() {
        if (!((Activity) context).isFinishing()) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    // A non-focusable popup leaves focus with the EditText, whose selection
                    // onClick and inputChar read.
                    popupWindow.setFocusable(false);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setWindowLayoutMode(popupWidth, popupHeight);
                    popupWindow.showAtLocation(editText, Gravity.BOTTOM, 0, 0);
                    // The numeric keys are bound after display because the container starts with
                    // numView.
                    initNumberKeys();
                }
            });
        }
    }

    /**
     * Same as showPopup, but also sets an empty background, ignores cheek presses and registers
     * the given dismiss listener before display.
     */
    public void show(final PopupWindow.OnDismissListener listener) {
        if (!((Activity) context).isFinishing()) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    popupWindow.setFocusable(false);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setIgnoreCheekPress();
                    popupWindow.setOnDismissListener(listener);
                    popupWindow.setWindowLayoutMode(popupWidth, popupHeight);
                    popupWindow.showAtLocation(editText, Gravity.BOTTOM, 0, 0);
                    initNumberKeys();
                }
            });
        }
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    /**
     * Looks up each numeric key, sets this as its listener and records it in numberButtons slots 0
     * to 17. Runs on every show and on every switch back to numbers, so each run simply reassigns
     * the listeners.
     */
    private void initNumberKeys() {
        if (numView == null) {
            return;
        }
        numberButtons = new Button[19];
        Button buttonClear = numView.findViewById(R.id.xct_lthj_buttonClear);
        buttonClear.setOnClickListener(this);
        numberButtons[0] = buttonClear;
        Button button600 = numView.findViewById(R.id.xct_lthj_button600);
        button600.setOnClickListener(this);
        numberButtons[1] = button600;
        Button button300 = numView.findViewById(R.id.xct_lthj_button300);
        button300.setOnClickListener(this);
        numberButtons[2] = button300;
        Button button000 = numView.findViewById(R.id.xct_lthj_button000);
        button000.setOnClickListener(this);
        numberButtons[3] = button000;
        Button button1 = numView.findViewById(R.id.xct_lthj_button1);
        button1.setOnClickListener(this);
        numberButtons[4] = button1;
        Button button2 = numView.findViewById(R.id.xct_lthj_button2);
        button2.setOnClickListener(this);
        numberButtons[5] = button2;
        Button button3 = numView.findViewById(R.id.xct_lthj_button3);
        button3.setOnClickListener(this);
        numberButtons[6] = button3;
        Button button4 = numView.findViewById(R.id.xct_lthj_button4);
        button4.setOnClickListener(this);
        numberButtons[7] = button4;
        Button button5 = numView.findViewById(R.id.xct_lthj_button5);
        button5.setOnClickListener(this);
        numberButtons[8] = button5;
        Button button6 = numView.findViewById(R.id.xct_lthj_button6);
        button6.setOnClickListener(this);
        numberButtons[9] = button6;
        Button button7 = numView.findViewById(R.id.xct_lthj_button7);
        button7.setOnClickListener(this);
        numberButtons[10] = button7;
        Button button8 = numView.findViewById(R.id.xct_lthj_button8);
        button8.setOnClickListener(this);
        numberButtons[11] = button8;
        Button button9 = numView.findViewById(R.id.xct_lthj_button9);
        button9.setOnClickListener(this);
        numberButtons[12] = button9;
        Button button0 = numView.findViewById(R.id.xct_lthj_button0);
        button0.setOnClickListener(this);
        numberButtons[13] = button0;
        Button buttonLetter = numView.findViewById(R.id.xct_lthj_keyboard_buttonLetter);
        buttonLetter.setOnClickListener(this);
        numberButtons[14] = buttonLetter;
        Button buttonClose = numView.findViewById(R.id.xct_lthj_buttonClose);
        buttonClose.setOnClickListener(this);
        numberButtons[15] = buttonClose;
        Button buttonDelete = numView.findViewById(R.id.xct_lthj_buttonDelete);
        buttonDelete.setOnClickListener(this);
        numberButtons[16] = buttonDelete;
        Button buttonNext = numView.findViewById(R.id.xct_lthj_buttonNext);
        numberNextButton = buttonNext;
        buttonNext.setOnClickListener(this);
        // The Next key starts disabled only when the stock code row is hidden and the field is
        // empty.
        if (!showStockCode) {
            if (editText.getText().toString() == null || "".equals(editText.getText().toString())) {
                buttonNext.setEnabled(false);
            }
        }
        numberButtons[17] = buttonNext;

    }

    /**
     * Binds the 32 letter-layout keys on the first call only, then relabels the first 26 in slot
     * order. True writes char 97+i, giving lower case; false writes 65+i, giving upper case. For
     * example, slot 2 becomes "c" or "C".
     */
    private void refreshLetterKeys(boolean lowerCase) {
        if (letterView == null) {
            return;
        }
        if (letterButtons == null) {
            letterButtons = new Button[32];
            Button buttonA = letterView.findViewById(R.id.xct_lthj_button_a);
            buttonA.setOnClickListener(this);
            letterButtons[0] = buttonA;
            Button buttonB = letterView.findViewById(R.id.xct_lthj_button_b);
            buttonB.setOnClickListener(this);
            letterButtons[1] = buttonB;
            Button buttonC = letterView.findViewById(R.id.xct_lthj_button_c);
            buttonC.setOnClickListener(this);
            letterButtons[2] = buttonC;
            Button buttonD = letterView.findViewById(R.id.xct_lthj_button_d);
            buttonD.setOnClickListener(this);
            letterButtons[3] = buttonD;
            Button buttonE = letterView.findViewById(R.id.xct_lthj_button_e);
            buttonE.setOnClickListener(this);
            letterButtons[4] = buttonE;
            Button buttonF = letterView.findViewById(R.id.xct_lthj_button_f);
            buttonF.setOnClickListener(this);
            letterButtons[5] = buttonF;
            Button buttonG = letterView.findViewById(R.id.xct_lthj_button_g);
            buttonG.setOnClickListener(this);
            letterButtons[6] = buttonG;
            Button buttonH = letterView.findViewById(R.id.xct_lthj_button_h);
            buttonH.setOnClickListener(this);
            letterButtons[7] = buttonH;
            Button buttonI = letterView.findViewById(R.id.xct_lthj_button_i);
            buttonI.setOnClickListener(this);
            letterButtons[8] = buttonI;
            Button buttonJ = letterView.findViewById(R.id.xct_lthj_button_j);
            buttonJ.setOnClickListener(this);
            letterButtons[9] = buttonJ;
            Button buttonK = letterView.findViewById(R.id.xct_lthj_button_k);
            buttonK.setOnClickListener(this);
            letterButtons[10] = buttonK;
            Button buttonL = letterView.findViewById(R.id.xct_lthj_button_l);
            buttonL.setOnClickListener(this);
            letterButtons[11] = buttonL;
            Button buttonM = letterView.findViewById(R.id.xct_lthj_button_m);
            buttonM.setOnClickListener(this);
            letterButtons[12] = buttonM;
            Button buttonN = letterView.findViewById(R.id.xct_lthj_button_n);
            buttonN.setOnClickListener(this);
            letterButtons[13] = buttonN;
            Button buttonO = letterView.findViewById(R.id.xct_lthj_button_o);
            buttonO.setOnClickListener(this);
            letterButtons[14] = buttonO;
            Button buttonP = letterView.findViewById(R.id.xct_lthj_button_p);
            buttonP.setOnClickListener(this);
            letterButtons[15] = buttonP;
            Button buttonQ = letterView.findViewById(R.id.xct_lthj_button_q);
            buttonQ.setOnClickListener(this);
            letterButtons[16] = buttonQ;
            Button buttonR = letterView.findViewById(R.id.xct_lthj_button_r);
            buttonR.setOnClickListener(this);
            letterButtons[17] = buttonR;
            Button buttonS = letterView.findViewById(R.id.xct_lthj_button_s);
            buttonS.setOnClickListener(this);
            letterButtons[18] = buttonS;
            Button buttonT = letterView.findViewById(R.id.xct_lthj_button_t);
            buttonT.setOnClickListener(this);
            letterButtons[19] = buttonT;
            Button buttonU = letterView.findViewById(R.id.xct_lthj_button_u);
            buttonU.setOnClickListener(this);
            letterButtons[20] = buttonU;
            Button buttonV = letterView.findViewById(R.id.xct_lthj_button_v);
            buttonV.setOnClickListener(this);
            letterButtons[21] = buttonV;
            Button buttonW = letterView.findViewById(R.id.xct_lthj_button_w);
            buttonW.setOnClickListener(this);
            letterButtons[22] = buttonW;
            Button buttonX = letterView.findViewById(R.id.xct_lthj_button_x);
            buttonX.setOnClickListener(this);
            letterButtons[23] = buttonX;
            Button buttonY = letterView.findViewById(R.id.xct_lthj_button_y);
            buttonY.setOnClickListener(this);
            letterButtons[24] = buttonY;
            Button buttonZ = letterView.findViewById(R.id.xct_lthj_button_z);
            buttonZ.setOnClickListener(this);
            letterButtons[25] = buttonZ;

            Button buttonNum = letterView.findViewById(R.id.xct_lthj_keyboardButtonNum);
            buttonNum.setOnClickListener(this);
            letterButtons[26] = buttonNum;

            Button buttonDelete = letterView.findViewById(R.id.xct_lthj_buttonDelete);
            buttonDelete.setOnClickListener(this);
            letterButtons[27] = buttonDelete;

            Button buttonNext = letterView.findViewById(R.id.xct_lthj_buttonNext);
            buttonNext.setOnClickListener(this);
            letterNextButton = buttonNext;
            if (!showStockCode) {
                if (editText.getText().toString() == null || "".equals(editText.getText().toString())) {
                    buttonNext.setEnabled(false);
                }
            }
            letterButtons[28] = buttonNext;

            Button buttonClose = letterView.findViewById(R.id.xct_lthj_buttonClose);
            buttonClose.setOnClickListener(this);
            letterButtons[29] = buttonClose;

            Button buttonClear = letterView.findViewById(R.id.xct_lthj_buttonClear);
            buttonClear.setOnClickListener(this);
            letterButtons[30] = buttonClear;

            Button buttonShift = letterView.findViewById(R.id.xct_lthj_button_shift);
            buttonShift.setOnClickListener(this);
            letterButtons[31] = buttonShift;
        }
        // The length minus 6 is 26, so slots 26 to 31 (mode, delete, next, close, clear and shift)
        // keep their own labels.
        for (int i = 0; i < letterButtons.length - 6; i++) {
            if (lowerCase) {
                letterButtons[i].setText("" + (char) (i + 97));
            } else {
                letterButtons[i].setText("" + (char) (i + 65));
            }
        }
    }

    /**
     * Applies a key to the Editable at the current selection, ordering the two ends first because
     * the anchor may sit after the cursor. Backspace removes from both inputBuffer and the
     * Editable so they stay equal. With "60051" and the cursor at 5, start drops to 4, the buffer
     * loses index 4 and the Editable loses range 4 to 5, both leaving "6005". A selected range is
     * removed from both. Any other char replaces the selection in the Editable only.
     */
    private void inputChar(char input) {
        int selection = editText.getSelectionStart();
        int selection1 = editText.getSelectionEnd();
        int selectionStart, selectionEnd;
        if (selection > selection1) {
            selectionStart = selection1;
            selectionEnd = selection;
        } else {
            selectionStart = selection;
            selectionEnd = selection1;
        }
        Editable editable = editText.getText();
        if (input == '\b') {
            if (selectionStart == selectionEnd && selectionStart > 0) {
                selectionStart--;
                inputBuffer.deleteCharAt(selectionStart);
            } else if (selectionStart != selectionEnd) {
                inputBuffer.delete(selectionStart, selectionEnd);
            }
            // With both ends at 0 there is nothing before the cursor to delete, so the Editable is
            // left alone.
            if (selectionStart + selectionEnd == 0) {
                inputBuffer.delete(selectionStart, selectionEnd);
            } else {
                editable.delete(selectionStart, selectionEnd);
            }
        } else {
            editable.replace(selectionStart, selectionEnd, String.valueOf(input), 0, 1);
        }
    }

    /**
     * Empties both the buffer and the field, so the next insert starts from an empty buffer.
     */
    private void clearInput() {
        Editable editable = editText.getText();
        inputBuffer.delete(0, inputBuffer.length());
        editable.clear();
    }

    @Override
    public void onClick(View view) {
        // Cursor position read before anything changes; typed text is inserted into inputBuffer at
        // this index.
        int selection = editText.getSelectionStart();
        // Switches to numbers and rebinds the numeric keys.
        if (view.getId() == R.id.xct_lthj_keyboardButtonNum) {
            keyboardContainer.removeAllViews();
            keyboardContainer.addView(numView);
            initNumberKeys();
            return;
        }
        // Letter mode always opens with upperCase true, which is passed to refreshLetterKeys. The
        // shift key is stored here so the reference check below can match it.
        if (view.getId() == R.id.xct_lthj_keyboard_buttonLetter) {
            keyboardContainer.removeAllViews();
            keyboardContainer.addView(letterView);
            upperCase = true;
            refreshLetterKeys(upperCase);
            shiftButton = letterView.findViewById(R.id.xct_lthj_button_shift);
            shiftButton.setOnClickListener(this);
            return;
        }
        // Compared by reference, so it matches only after letter mode has set shiftButton. The key
        // shows as selected while upperCase is false.
        if (view == shiftButton) {
            upperCase = !upperCase;
            if (upperCase) {
                shiftButton.setSelected(false);
            } else {
                shiftButton.setSelected(true);
            }
            refreshLetterKeys(upperCase);
            return;
        }
        if (view.getId() == R.id.xct_lthj_buttonClose) {
            dismiss();
            return;
        }
        if (view.getId() == R.id.xct_lthj_buttonDelete) {
            inputChar('\b');
            return;
        }
        if (view.getId() == R.id.xct_lthj_buttonClear) {
            clearInput();
            return;
        }
        // Dismisses first, then hands the Next key's view to positiveListener if one is set.
        if (view.getId() == R.id.xct_lthj_buttonNext) {
            dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(view);
            }
            return;
        }

        // Any remaining key inserts its label; the cast assumes only Buttons reach this point.
        String input = ((Button) view).getText().toString();

        if (view.getId() == R.id.xct_lthj_buttonSpace) {
            input = " ";
        }

        // The stock code field is capped at six characters. At length 6 the key is ignored. At
        // length 5, a key with more than one char loses its last two, so "600" inserts "6". At
        // length 4, a key with more than two chars loses its last one, so "000" inserts "00".
        // Either way a three-char key brings the buffer to exactly 6.
        if (editText.getId() == R.id.xct_lthj_stkCodeEditText) {
            int length = input.length();
            if (inputBuffer.length() == 6) {
                return;
            } else if (inputBuffer.length() == 5 && length > 1) {
                String stringA = input.substring(0, input.length() - 2);
                inputBuffer.insert(selection, stringA);
            } else if (inputBuffer.length() == 4 && length > 2) {
                String stringA = input.substring(0, input.length() - 1);
                inputBuffer.insert(selection, stringA);
            } else {
                inputBuffer.insert(selection, input);
            }
        } else {
            inputBuffer.insert(selection, input);
        }

        // The whole buffer replaces the field text. The cursor then goes to the end, not to just
        // after the inserted text.
        editText.setText(inputBuffer.toString());
        // The cursor moves only when the buffer has content; an IndexOutOfBoundsException is
        // printed and otherwise ignored.
        try {
            if (inputBuffer != null && inputBuffer.length() > 0) {
                editText.setSelection(editText.getText().length());// 移动光标到适当的位置；
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only when a popup exists; any exception from dismissing is passed to ErrorLogger
     * instead of propagating.
     */
    public void dismiss() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
