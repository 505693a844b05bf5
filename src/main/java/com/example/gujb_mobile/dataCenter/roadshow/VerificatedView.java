package com.example.gujb_mobile.dataCenter.roadshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.example.gujb_mobile.userInfo.CertificationDetailsActivity;

/**
 * 路演权限不足时的身份认证引导弹框
 */
public class VerificatedView {

    /**
     * @param code    服务器返回的认证状态：0 为未认证，进入身份认证；其他为已提交过认证，进入认证详情
     * @param msg     称呼，如 "尊敬的xx，您好"
     * @param content 提示内容
     */
    public static void showDeleteDialog(final Activity activity, final int code, String msg, String content) {
        new AlertDialog.Builder(activity)
                .setTitle(msg)
                .setMessage(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, code == 0 ? CertificationActivity.class
                                : CertificationDetailsActivity.class);
                        activity.startActivity(intent);
                    }
                }).show();
    }
}
