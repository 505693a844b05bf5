package lthj.exchangestock.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.common.keyboard.SecurityKeyboard;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.utils.ToastUtils;

/**
 * 对话框样式的输入页：标题、说明和一个用安全键盘输入的输入框，确定后把输入作为结果返回（EXTRA_TEXT）。
 */
public class EditDialogActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_HINT = "hint";
    public static final String EXTRA_TEXT = "text";

    protected TextView titleView;
    protected TextView messageView;
    protected EditText inputEdit;
    private SecurityKeyboard keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppGlobals.init(this);
        setContentView(R.layout.lthj_activity_edit_dialog);
        titleView = (TextView) findViewById(R.id.tv_lthj_edit_dialog_title);
        messageView = (TextView) findViewById(R.id.tv_lthj_edit_dialog_message);
        inputEdit = (EditText) findViewById(R.id.et_lthj_edit_dialog_input);
        Intent intent = getIntent();
        titleView.setText(intent.getStringExtra(EXTRA_TITLE));
        messageView.setText(intent.getStringExtra(EXTRA_MESSAGE));
        inputEdit.setHint(intent.getStringExtra(EXTRA_HINT));
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showKeyboard();
                }
                // 只用安全键盘输入，不弹系统键盘
                return true;
            }
        });
        findViewById(R.id.bt_lthj_edit_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(inputEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.bt_lthj_edit_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void showKeyboard() {
        if (keyboard == null) {
            keyboard = new SecurityKeyboard(this);
            keyboard.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirm(inputEdit.getText().toString().trim());
                }
            });
        }
        keyboard.attachInputOnly(inputEdit);
        keyboard.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (keyboard != null) {
            keyboard.resetAndDismiss();
        }
    }

    /**
     * 确定：输入为空时提示，否则返回输入。
     */
    protected void onConfirm(String text) {
        if (text.length() == 0) {
            ToastUtils.showToast(this, String.valueOf(inputEdit.getHint()));
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_TEXT, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
