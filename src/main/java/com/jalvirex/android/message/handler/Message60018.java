/*
 * Copies the "copyText" string from the message to the system clipboard and shows a confirmation
 * tip. Content that is missing or empty returns -60018 without touching the clipboard.
 */
package com.jalvirex.android.message.handler;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.common.Common;

import org.json.JSONObject;

/**
 *    desc   :复制文本
 */
public class Message60018 implements IMessageHandler {

    @Override
    public String handlerMessage(Context context, AppMessage msg) {
        JSONObject jsonObject = msg.getContent();
        // optString yields "" for an absent key, so a missing field and an empty one take the same
        // error branch.
        String copyText = jsonObject.optString("copyText");
        if (TextUtils.isEmpty(copyText)){
            Common.tips(context,"复制的文本内容不能为空！");
            return MessageManager.getInstance( context ).buildMessageReturn( -60018, "复制的文本内容不能为空！", null );
        }
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // setText replaces the current clipboard content with this plain text.
        cm.setText(copyText);
        Common.tips(context,"内容已复制到剪贴板");
        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }
}
