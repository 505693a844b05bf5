package com.example.util.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;

/**
 * 底部弹出的单选列表：创建即显示，选中一项后把它的 code、name 和弹窗的 type 交给 getSelctData
 */
public abstract class SelectWindowView {

	private final Dialog mDialog;

	/**
	 * @param names 显示的选项
	 * @param codes 与 names 一一对应的值
	 * @param title 标题
	 * @param type  弹窗类型，原样交给 getSelctData
	 */
	public SelectWindowView(Context context, final String[] names, final String[] codes, String title, final int type) {
		mDialog = new Dialog(context, R.style.BottomInOutWinDialog);
		mDialog.setContentView(R.layout.popup_select_window);
		((TextView) mDialog.findViewById(R.id.tv_select_window_title)).setText(title);
		ListView listView = (ListView) mDialog.findViewById(R.id.lv_select_window);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_select_window, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDialog.dismiss();
				getSelctData(codes[position], names[position], type);
			}
		});
		mDialog.findViewById(R.id.tv_select_window_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mDialog.show();
	}

	/** 选中的值、显示名和弹窗类型 */
	public abstract void getSelctData(String code, String name, int type);
}
