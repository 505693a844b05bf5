/*
 * Builds a title/content/buttons dialog on top of BaseNiceDialog. with() creates an instance with
 * margin 37 and no outside-touch cancel, and the chained setters store title, content, button
 * text, colours, visibilities and listeners in fields. convertView reads all of them and binds
 * them to views found through the ViewHolder. The content area is either a caller-supplied layout
 * or one of two text layouts picked by contentType, inflated into rl_contentParent. Every button
 * dismisses the dialog first and only then calls its listener, if one is set.
 */
package com.jalvirex.framework.support.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirex.framework.support.R;

public class TkNormalDialog extends BaseNiceDialog {
	/**
	 * Read only when no content layout id has been set.
	 */
	private int contentType = TEXT_LEYOUT_NORMAL;
	private int contentLayoutResId = 0;
	private ImageView mCloseImv;
	private RelativeLayout mContentParent;
	private TextView mContentTv;
	private ImageView mTitleImage;
	private TextView mTitleTv;

	private int titleImageResId = 0;
	private int titleIconVisibility = View.GONE;
	private String titleText = "";
	private int titleTextColor = Color.BLACK;
	private int titleTextVisibility = View.VISIBLE;
	private String contentText = "";
	private String mLeftText;
	private String mRightText;
	private int mCloseVisibility = View.GONE;

	public static final int TEXT_LEYOUT_NORMAL = 0;
	public static final int TEXT_LEYOUT_CENTER = 1;
	private ButtonMode mBtnMode = ButtonMode.DOUBLE;
	private int mTopCloseBtnVisibility = View.GONE;
	/**
	 * Zero means keep the colour from the layout, so a fully transparent colour (0) cannot be
	 * applied to the left button.
	 */
	private int mLeftTextColor = 0;
	private int mRightTextColor = 0xFF2277CC;

	public static TkNormalDialog with() {
		Bundle bundle = new Bundle();
		bundle.putString("type", "type");
		TkNormalDialog tkNormalDialog = new TkNormalDialog();
		tkNormalDialog.setArguments(bundle);
		tkNormalDialog.setMargin(37);
		tkNormalDialog.setOutCancel(false);
		return tkNormalDialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
	}

	@Override
	public int intLayoutId() {
		return R.layout.tk_framework_support_dialog_normal_layout;
	}

	@Override
	public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
		mContentParent = holder.getView(R.id.rl_contentParent);
		// The chosen text layout is stored in contentLayoutResId, so later binds reuse it even if
		// contentType changes afterwards.
		if (onContentLayoutResId() == 0) {
			if (contentType == TEXT_LEYOUT_CENTER) {
				setContentLayoutResId(R.layout.tk_framework_support_dialog_content_textcenter_layout);
			} else if (contentType == TEXT_LEYOUT_NORMAL) {
				setContentLayoutResId(R.layout.tk_framework_support_dialog_content_textnormal_layout);
			}

		}
		// attachToRoot is true, so the content becomes a child of mContentParent and its views can
		// be found through the holder.
		LayoutInflater.from(getContext()).inflate(onContentLayoutResId(), mContentParent, true);
		mContentTv = holder.getView(R.id.tv_content);
		// A custom content layout may lack tv_content, in which case contentText is not shown.
		if (mContentTv != null) {
			mContentTv.setText(contentText);
		}

		mTitleImage = holder.getView(R.id.iv_titleIcon);
		mTitleImage.setVisibility(titleIconVisibility);
		if (mTitleImage.getVisibility() == View.VISIBLE) {
			// With the default titleImageResId of 0 the built-in title icon is used; any non-zero
			// id replaces it.
			mTitleImage.setImageResource(titleImageResId == 0 ? R.drawable.tk_framework_support_dialog_title_icon : titleImageResId);
		}
		mTitleTv = holder.getView(R.id.tv_title);
		mTitleTv.setVisibility(titleTextVisibility);
		if (mTitleTv.getVisibility() == View.VISIBLE) {
			mTitleTv.setText(titleText);
			mTitleTv.setTextColor(titleTextColor);
		}

		mCloseImv = holder.getView(R.id.iv_close_icon);
		mCloseImv.setVisibility(mTopCloseBtnVisibility);
		//关闭右上角事件
		holder.setOnClickListener(R.id.iv_close_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mOnTopCloseBtnClickListener != null) {
					mOnTopCloseBtnClickListener.onClick(v);
				}
			}
		});

		TextView mCancelBtn = holder.getView(R.id.tv_cancelBtn);
		// Null or empty text keeps the layout's label, and a colour of 0 keeps the layout's
		// colour.
		if (!TextUtils.isEmpty(mLeftText)) {
			mCancelBtn.setText(mLeftText);
		}
		if (mLeftTextColor != 0) {
			mCancelBtn.setTextColor(mLeftTextColor);
		}

		TextView mSureBtn = holder.getView(R.id.tv_sureBtn);
		if (!TextUtils.isEmpty(mRightText)) {
			mSureBtn.setText(mRightText);
		}
		if (mRightTextColor != 0) {
			mSureBtn.setTextColor(mRightTextColor);
		}

		//左边按钮事件
		holder.setOnClickListener(R.id.tv_cancelBtn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mOnLeftBtnClickListener != null) {
					mOnLeftBtnClickListener.onClick(v);
				}
			}
		});

		//右边按钮事件
		holder.setOnClickListener(R.id.tv_sureBtn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// In SINGLE mode the right button calls only the single listener and ignores any
				// right listener; in DOUBLE mode the reverse applies.
				if (mBtnMode == ButtonMode.SINGLE) {
					if (mOnSingleBtnClickListener != null) {
						mOnSingleBtnClickListener.onClick(v);
					}
				} else {
					if (mOnRightBtnClickListener != null) {
						mOnRightBtnClickListener.onClick(v);
					}
				}
			}
		});
		//内容布局的回调事件
		if (mOnContentLayoutProcessor != null) {
			mOnContentLayoutProcessor.onProcessor(mContentParent);
		}
		//设置按钮模式
		if (mBtnMode == ButtonMode.DOUBLE) {
			// DOUBLE shows the cancel button, and SINGLE hides it, leaving tv_sureBtn as the only
			// button.
			mCancelBtn.setVisibility(View.VISIBLE);
		} else {
			mCancelBtn.setVisibility(View.GONE);
		}

		LinearLayout mCloseLyt = holder.getView(R.id.ll_close);
		mCloseLyt.setVisibility(mCloseVisibility);
		// This close area only dismisses and calls no listener, unlike the top-right close icon.
		holder.setOnClickListener(R.id.ll_close, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public TkNormalDialog setContentLayoutResId(int resId) {
		this.contentLayoutResId = resId;
		return this;
	}

	public int onContentLayoutResId() {
		return this.contentLayoutResId;
	}

	public TkNormalDialog setContentLayoutType(int type) {
		this.contentType = type;
		return this;
	}

	public TkNormalDialog setTitleImageResource(int resId) {
		this.titleImageResId = resId;
		return this;
	}

	public TkNormalDialog setTitleIconVisibility(int visibility) {
		this.titleIconVisibility = visibility;
		return this;
	}

	public TkNormalDialog setTitleText(String text) {
		this.titleText = text;
		return this;
	}

	public TkNormalDialog setTitleTextColor(int color) {
		this.titleTextColor = color;
		return this;
	}

	public TkNormalDialog setButtonMode(ButtonMode mode) {
		this.mBtnMode = mode;
		return this;
	}

	public TkNormalDialog setCloseVisibility(int visibility) {
		this.mCloseVisibility = visibility;
		return this;
	}

	public enum ButtonMode {
		SINGLE, DOUBLE
	}

	public TkNormalDialog setTitleTextVisibility(int titleTextVisibility) {
		this.titleTextVisibility = titleTextVisibility;
		return this;
	}

	public TkNormalDialog setContentText(String text) {
		this.contentText = text;
		return this;
	}

	//===设置按钮事件========================================================================
	private OnTopCloseBtnClickListener mOnTopCloseBtnClickListener;
	private OnLeftBtnClickListener mOnLeftBtnClickListener;
	private OnRightBtnClickListener mOnRightBtnClickListener;
	private OnSingleBtnClickListener mOnSingleBtnClickListener;

	public TkNormalDialog setTopCloseBtnVisibility(int visibility) {
		this.mTopCloseBtnVisibility = visibility;
		return this;
	}

	public TkNormalDialog setLeftBtnTextOrColor(String text, int textColor) {
		this.mLeftText = text;
		this.mLeftTextColor = textColor;
		return this;
	}

	public TkNormalDialog setRightBtnTextOrColor(String text, int textColor) {
		this.mRightText = text;
		this.mRightTextColor = textColor;
		return this;
	}

	public TkNormalDialog setSingleBtnTextOrColor(String text, int textColor) {
		// Single mode reuses tv_sureBtn, so its text and colour are stored in the right-button
		// fields.
		return setRightBtnTextOrColor(text, textColor);
	}

	public TkNormalDialog setOnTopCloseBtnClickListener(OnTopCloseBtnClickListener onTopCloseBtnClickListener) {
		this.mOnTopCloseBtnClickListener = onTopCloseBtnClickListener;
		return this;
	}

	public TkNormalDialog setOnLeftBtnClickListener(OnLeftBtnClickListener onLeftBtnClickListener) {
		this.mOnLeftBtnClickListener = onLeftBtnClickListener;
		return this;
	}

	public TkNormalDialog setOnRightBtnClickListener(OnRightBtnClickListener onRightBtnClickListener) {
		this.mOnRightBtnClickListener = onRightBtnClickListener;
		return this;
	}

	public TkNormalDialog setOnSingleBtnClickListener(OnSingleBtnClickListener onSingleBtnClickListener) {
		this.mOnSingleBtnClickListener = onSingleBtnClickListener;
		return this;
	}

	public interface OnTopCloseBtnClickListener {
		void onClick(View view);
	}

	public interface OnLeftBtnClickListener {
		void onClick(View view);
	}

	public interface OnRightBtnClickListener {
		void onClick(View view);
	}

	public interface OnSingleBtnClickListener {
		void onClick(View view);
	}

	private OnContentLayoutProcessor mOnContentLayoutProcessor;

	public interface OnContentLayoutProcessor {
		void onProcessor(View contentLayout);
	}

	public TkNormalDialog setOnContentLayoutProcessor(OnContentLayoutProcessor onContentLayoutProcessor) {
		this.mOnContentLayoutProcessor = onContentLayoutProcessor;
		return this;
	}
}
