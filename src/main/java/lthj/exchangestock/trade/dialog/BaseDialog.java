/*
 * Provides the shared setup for the app's dialogs. In onCreate it takes a layout from getLayoutId,
 * or the view from createView when that id is zero. It then takes the first child of the window's
 * content frame as contentView, looks up the common buttons, texts and edits by fixed ids, and
 * makes the dialog their click listener. Only after that does it call the subclass's
 * onViewCreated, so those fields are ready there, and finally it lets adjustParams edit a copy of
 * the window attributes. Clicks go to a custom listener if one is set; otherwise any common button
 * cancels the dialog.
 */
package lthj.exchangestock.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lthj.exchangestock.trade.R;

/**
 * 对话框基类
 */
abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context context;
    protected View contentView; //在setContentView完成后才可用


    private float density; //显示密度
    private Method dispatchOnCreateMethod; //低于LOLLIPOP时调用
    private View.OnClickListener clickListener; //自定义点击监听

    /**
     * Each of these stays null when the layout has no view with the matching id; bindClick skips
     * nulls, but a subclass that uses a field needs that id in its layout.
     */
    View okButton;
    View cancelButton;
    View button1;
    View button2;
    View button3;
    View button4;
    View button5;

    TextView text1;
    TextView text2;
    TextView text3;
    TextView text4;
    TextView text5;
    EditText edit1;
    EditText edit2;

    BaseDialog(Context context) {
        this(context, R.style.MinWidthWinDialog);
    }

    BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;

        // Only older versions need the hidden dispatchOnCreate; if the lookup fails the field
        // stays null and ensureCreated then does nothing on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                dispatchOnCreateMethod = Dialog.class.getDeclaredMethod("dispatchOnCreate", Bundle.class);
                dispatchOnCreateMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // createView runs even when a layout id is given, and a non-zero id takes priority over
        // its result.
        View contentView = createView();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        } else if (contentView != null) {
            setContentView(contentView);
        } else {
            throw new IllegalStateException("布局不能为空");
        }

        Window window = getWindow();
        // The content frame's first child is the root set just above, so contentView is the layout
        // root in both cases.
        this.contentView = ((ViewGroup)window.getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        findViews();
        onViewCreated(this.contentView);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starting from a copy keeps every attribute the subclass does not touch, and the copy is
        // applied only when adjustParams returns true.
        params.copyFrom(window.getAttributes());
        if (adjustParams(params)) {
            window.setAttributes(params);
        }
    }

    @Override public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        } else {
            int id = v.getId();
            // With no custom listener, any common button closes the dialog through cancel(), which
            // fires a cancel listener before dismissing.
            if (id == R.id.dialog_btn_cancel || id == R.id.dialog_btn_ok
                || id == R.id.dialog_button1 || id == R.id.dialog_button2 || id == R.id.dialog_button3
                || id == R.id.dialog_button4 || id == R.id.dialog_button5) {
                cancel();
            }
        }
    }


    /**
     * Runs onCreate without showing, so subclasses can fill views early; newer versions use
     * create() and older ones call the hidden method with a null state.
     */
    public void ensureCreated() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            create();
        } else {
            if (dispatchOnCreateMethod != null) {
                try {
                    dispatchOnCreateMethod.invoke(this, new Object[] { null });
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int)(dp * density + .5f);
    }

    /**
     * 添加点击监听，如果添加了监听点击时就不会走自带的取消操作
     *
     * @param listener 该参数如果为null，就删除
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Returns whether a listener was set, so views missing from the layout are ignored instead of
     * failing.
     */
    public boolean bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
            return true;
        }
        return false;
    }

    protected View createView() {
        return null;
    }

    protected abstract int getLayoutId();

    /**
     * 在setContentView完成后调用，子类可在此进行初始化
     */
    protected abstract void onViewCreated(View view);

    /**
     * 设置窗口属性前调用，返回了true才会设置
     */
    protected boolean adjustParams(WindowManager.LayoutParams params) {
        return false;
    }

    /**
     * 查找通用控件并绑定点击监听
     */
    private void findViews() {
        okButton = contentView.findViewById(R.id.dialog_btn_ok);
        cancelButton = contentView.findViewById(R.id.dialog_btn_cancel);
        button1 = contentView.findViewById(R.id.dialog_button1);
        button2 = contentView.findViewById(R.id.dialog_button2);
        button3 = contentView.findViewById(R.id.dialog_button3);
        button4 = contentView.findViewById(R.id.dialog_button4);
        button5 = contentView.findViewById(R.id.dialog_button5);

        text1 = ((TextView)contentView.findViewById(R.id.dialog_text1));
        text2 = ((TextView)contentView.findViewById(R.id.dialog_text2));
        text3 = ((TextView)contentView.findViewById(R.id.dialog_text3));
        text4 = ((TextView)contentView.findViewById(R.id.dialog_text4));
        text5 = ((TextView)contentView.findViewById(R.id.dialog_text5));
        edit1 = ((EditText)contentView.findViewById(R.id.dialog_edit1));
        edit2 = ((EditText)contentView.findViewById(R.id.dialog_edit2));

        bindClick(okButton, this);
        bindClick(cancelButton, this);
        bindClick(button1, this);
        bindClick(button2, this);
        bindClick(button3, this);
        bindClick(button4, this);
        bindClick(button5, this);
    }
}
