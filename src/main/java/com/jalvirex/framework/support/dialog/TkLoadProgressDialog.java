/*
 * Shows a non-cancellable loading dialog with an optional progress bar, a separator and a text
 * line. The chained setters only store values, and onCreateView reads them, so they take effect
 * only if called before the view is created. show(FragmentManager, String) adds the dialog and
 * flushes the transaction at once. show(String, FragmentTransaction) commits allowing state loss
 * and sets a flag, so that dismiss() later uses dismissAllowingStateLoss instead of the plain
 * dismiss.
 */
package com.jalvirex.framework.support.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvirex.framework.support.R;

public class TkLoadProgressDialog extends DialogFragment {
	private ProgressBar mProgressBar;
	private TextView mTextView;
	private int progressBarVisibility = View.VISIBLE;
	private String loadingText = "加载中...";
	@StyleRes
	private int animStyle;
	private boolean mShowWithTransaction;

	@Override
	@Nullable
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final @Nullable Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes only the back key's down event, so pressing back never closes the
				// dialog; every other key returns false and is handled normally.
				return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
			}
		});

		View view;
		// Any visibility other than VISIBLE (INVISIBLE or GONE) picks the second layout; both
		// layouts must hold the three ids looked up below.
		if (progressBarVisibility == View.VISIBLE) {
			view = inflater.inflate(R.layout.tk_framework_support_load_dialog_loading1, container, false);
		} else {
			view = inflater.inflate(R.layout.tk_framework_support_load_dialog_loading, container, false);
		}
		if (view != null) {
			mProgressBar = (ProgressBar) view.findViewById(R.id.loading_ProgressBar);
			View separatedRegion = view.findViewById(R.id.separated_region);
			mProgressBar.setVisibility(progressBarVisibility);
			// The separator always gets the same visibility as the progress bar.
			separatedRegion.setVisibility(progressBarVisibility);

			mTextView = (TextView) view.findViewById(R.id.loading_text);
			mTextView.setText(loadingText);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				// Zero dim leaves the screen behind the dialog undarkened; it is set after
				// super.onStart so the window attributes already exist.
				layoutParams.dimAmount = 0f;
				window.setAttributes(layoutParams);
			}
		}
	}

	public TkLoadProgressDialog setProgressBarVisibility(int visibility) {
		progressBarVisibility = visibility;
		return this;
	}

	public TkLoadProgressDialog setLoadingText(String text) {
		loadingText = text;
		return this;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// executePendingTransactions makes isAdded true right away, so a second show call made
			// immediately after is ignored; exceptions from the manager are printed and swallowed.
			if (!isAdded()) {
				super.show(manager, tag);
				manager.executePendingTransactions();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show(String tag, FragmentTransaction fragmentTransaction) {
		if (!isAdded()) {
			// Remembered so dismiss() matches the state-loss-tolerant commit.
			mShowWithTransaction = true;
			fragmentTransaction.add(this, tag).commitAllowingStateLoss();
		}
	}

	@Override
	public void dismiss() {
		try {
			if (mShowWithTransaction) {
				dismissAllowingStateLoss();
			} else {
				super.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
