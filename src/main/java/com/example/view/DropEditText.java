package com.example.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.gujb_mobile.R;

/**
 * 可下拉选择的输入框：左边可直接输入，点右边的箭头在下方弹出 setAdapter 给的候选列表，
 * 选中一项就把这一项（适配器 getItem 的 toString()）填进输入框。
 */
public class DropEditText extends LinearLayout {

	/** 里面的输入框，调用方直接在上面加输入监听 */
	public EditText mEditText;
	private final ImageView mDropImage;
	private final ListView mListView;
	private final PopupWindow mPopupWindow;
	private ListAdapter mAdapter;

	public DropEditText(Context context) {
		this(context, null);
	}

	public DropEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mEditText = new EditText(context);
		mEditText.setBackgroundDrawable(null);
		mEditText.setSingleLine();
		addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		mDropImage = new ImageView(context);
		mDropImage.setImageResource(R.drawable.down);
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		mDropImage.setPadding(padding, padding, padding, padding);
		addView(mDropImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mListView = new ListView(context);
		mListView.setBackgroundColor(0xFFFFFFFF);
		mPopupWindow = new PopupWindow(mListView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		mPopupWindow.setOutsideTouchable(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = mAdapter.getItem(position);
				mEditText.setText(item == null ? "" : item.toString());
				mEditText.setSelection(mEditText.getText().length());
				mPopupWindow.dismiss();
			}
		});
		mDropImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAdapter == null || mAdapter.getCount() == 0) {
					return;
				}
				mPopupWindow.setWidth(getWidth());
				mPopupWindow.showAsDropDown(DropEditText.this);
			}
		});
	}

	/** 下拉的候选列表 */
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(adapter);
	}

	public Editable getText() {
		return mEditText.getText();
	}

	public void setText(CharSequence text) {
		mEditText.setText(text);
	}
}
