package lthj.exchangestock.trade.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.dialog.InfoDialog;

/**
 * 交易页面的提示：短提示、加载中提示和一个同时只显示一个的提示对话框。
 */
public class ToastUtils {
    private static ProgressDialog loading;
    private static Dialog dialog;

    public static void showToast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    /**
     * 显示不可取消的加载提示，直到 hideLoading。
     */
    public static void showLoading(Context context, String msg) {
        hideLoading();
        loading = new ProgressDialog(context);
        loading.setMessage(msg);
        loading.setCancelable(false);
        try {
            loading.show();
        } catch (Exception e) {
            ErrorLogger.log(e);
            loading = null;
        }
    }

    public static void hideLoading() {
        if (loading != null) {
            try {
                loading.dismiss();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            loading = null;
        }
    }

    /**
     * 一到两个按钮的提示框，文字为空的按钮不显示。按钮的监听为 null 时点按钮只关闭对话框；
     * 有监听时由监听自己调用 dismissDialog。
     */
    public static void showDialog(Activity activity, String title, String msg, String button1, String button2,
                                  final View.OnClickListener listener1, final View.OnClickListener listener2,
                                  DialogInterface.OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        List<String> texts = new ArrayList<>();
        final List<View.OnClickListener> listeners = new ArrayList<>();
        if (!TextUtils.isEmpty(button1)) {
            texts.add(button1);
            listeners.add(listener1);
        }
        if (!TextUtils.isEmpty(button2)) {
            texts.add(button2);
            listeners.add(listener2);
        }
        InfoDialog info = InfoDialog.build(activity, title, msg, texts.toArray(new String[0]), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = v.getId() - R.id.dialog_button1;
                View.OnClickListener l = index >= 0 && index < listeners.size() ? listeners.get(index) : null;
                if (l != null) {
                    l.onClick(v);
                } else {
                    dismissDialog();
                }
            }
        });
        if (!texts.isEmpty()) {
            info.setButtonColor(texts.size() - 1, activity.getResources().getColor(R.color.lthj_trade_color_blue));
        }
        if (dismissListener != null) {
            info.setOnDismissListener(dismissListener);
        }
        dialog = info;
        info.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            try {
                d.dismiss();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }
}
