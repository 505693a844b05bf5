package com.example.listener;

/**
 * 分步填写的页面切换：当前步骤完成后通知宿主跳到第 index 步。
 */
public interface OnJumpChangeInterface {

	void jump(int index);
}
