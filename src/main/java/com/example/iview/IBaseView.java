package com.example.iview;

/**
 * 所有界面的公共接口：presenter 通过它显示/关闭加载框和提示信息。
 */
public interface IBaseView {

	void showDialog();

	void dismissDialog();

	void showToast(String msg);
}
