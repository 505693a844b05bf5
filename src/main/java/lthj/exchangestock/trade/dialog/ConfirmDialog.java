/*
 * Shows a two-button confirmation with an optional title, message and text input, built in the
 * constructor so setters such as setMessage work before show. It records the last button pressed
 * in lastClicked, resets it to 0 each time the dialog starts, and passes that code to a
 * DialogClickListener on dismiss. Pressing Done on the keyboard clicks the OK button, and the
 * input gets the keyboard when it is visible.
 */
package lthj.exchangestock.trade.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.listener.DialogClickListener;
import lthj.exchangestock.trade.utils.KeyboardHelper;

public class ConfirmDialog extends BaseDialog {

    private KeyboardHelper inputHelper;
    private int lastClicked; //0：无操作；1：确定；2：关闭
    private TextView messageView;
    private TextView titleView;
    private EditText inputView;

    @SuppressWarnings("unused")
    public static ConfirmDialog build(Context context, CharSequence message) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        if (message != null) {
            dialog.setMessage(message);
        }
        return dialog;
    }

    private ConfirmDialog(Context context) {
        super(context);

        // Without this, text1, text2 and edit1 would still be null when build calls setMessage.
        ensureCreated();//提前创建，使控件可用
    }

    @Override protected int getLayoutId() {
        return R.layout.dialog_two_button;
    }

    @Override protected void onViewCreated(View contentView) {
        titleView = text1;
        messageView = text2;
        inputView = edit1;
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    // performClick goes through whatever listener the OK button has at that
                    // moment, so a listener set by setBtnOkListener also handles Done.
                    okButton.performClick();
                    return true;
                }
                return false;
            }
        });

        inputHelper = new KeyboardHelper(context);
    }

    @Override protected void onStart() {
        super.onStart();

        lastClicked = 0;
        if (inputView.getVisibility() == View.VISIBLE) {
            // Posting runs the keyboard request after the work already queued for showing the
            // window.
            inputView.post(new Runnable() {
                @Override
                public void run() {
                    inputHelper.showKeyboard(inputView);
                }
            });
        }
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_btn_ok) {
            lastClicked = 1;
        } else if (id == R.id.dialog_btn_cancel) {
            lastClicked = 2;
        }
        // The base class then cancels the dialog unless a custom listener was set through
        // setOnClickListener.
        super.onClick(v);
    }

    //如果不想使用中间的提示文本，可以通过这个方法直接设置标题
    @Override public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Null or empty texts become empty labels; the casts require both button ids in the layout to
     * be Button views.
     */
    public void setButtonTexts(@SuppressWarnings("SameParameterValue") String button1, String button2) {
        ((Button)cancelButton).setText(TextUtils.isEmpty(button1) ? "" : button1);
        ((Button)okButton).setText(TextUtils.isEmpty(button2) ? "" : button2);
    }

    public void setBtnOkListener(View.OnClickListener listener) {
        // This replaces the dialog as the button's listener, so that click no longer sets
        // lastClicked or cancels by itself.
        bindClick(okButton, listener);
    }

    public void setBtnCancelListener(View.OnClickListener listener) {
        bindClick(cancelButton, listener);
    }

    public void setOnDismissListener(final DialogClickListener listener) {
        // A null listener is ignored and leaves any earlier dismiss listener in place.
        if (listener != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    listener.onDialogClick(ConfirmDialog.this, lastClicked);
                }
            });
        }
    }
}
