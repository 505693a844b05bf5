package com.example.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.gujb_mobile.R;

import java.util.List;

/**
 * 轮播图的公共部分（SlideShowView、CarouselSlideShowView）：一页一张图，每 4 秒自动翻到下一张，
 * 最后一张之后回到第一张；底部有标题和表示当前页的圆点，点图片交给子类处理。
 */
abstract class BaseSlideShowView extends FrameLayout {

	private static final long PLAY_DELAY = 4000;

	private final ViewPager viewPager;
	private final LinearLayout dotLayout;
	private final TextView titleView;
	private List<String> titles;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable playTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = viewPager.getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
				handler.postDelayed(this, PLAY_DELAY);
			}
		}
	};

	BaseSlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout bottom = new LinearLayout(context);
		bottom.setOrientation(LinearLayout.HORIZONTAL);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setBackgroundColor(0x66000000);
		int padding = dp(8);
		bottom.setPadding(padding, padding / 2, padding, padding / 2);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		bottom.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		dotLayout = new LinearLayout(context);
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottom.addView(dotLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	/**
	 * 换成这些图片并从第一张开始轮播。
	 *
	 * @param imgUrls 图片地址
	 * @param titles  每张图的标题，可为空
	 */
	void showPages(Context context, final List<String> imgUrls, List<String> titles) {
		handler.removeCallbacks(playTask);
		this.titles = titles;
		final ImageView[] pages = new ImageView[imgUrls.size()];
		dotLayout.removeAllViews();
		for (int i = 0; i < pages.length; i++) {
			final int position = i;
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(context.getApplicationContext()).load(imgUrls.get(i)).placeholder(R.drawable.defaultpng)
					.error(R.drawable.defaultpng).into(imageView);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onImageClick(position);
				}
			});
			pages[i] = imageView;
			View dot = new View(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
			params.leftMargin = dp(4);
			dotLayout.addView(dot, params);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setCurrentItem(0);
		showPage(0);
		handler.postDelayed(playTask, PLAY_DELAY);
	}

	/** 第 position 张图被点了；首页广告图没有点击去处 */
	void onImageClick(int position) {
	}

	private void showPage(int position) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? 0xFF1BAEE2 : 0xFFFFFFFF);
			dotLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
		String title = titles != null && position < titles.size() ? titles.get(position) : null;
		titleView.setText(title == null ? "" : title);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeCallbacks(playTask);
		handler.postDelayed(playTask, PLAY_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(playTask);
		super.onDetachedFromWindow();
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
