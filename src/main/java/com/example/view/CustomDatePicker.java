package com.example.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.OnWheelChangedListener;
import com.example.wheels.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 底部弹出的日期时间选择框：年、月、日、时、分五个滚轮，只能选起止时间之间（含两端）的时间。
 * 起止时间和结果都按构造时给的格式（如 yyyy-MM-dd、yyyy-MM-dd HH:mm:ss），秒总是 00。
 */
public class CustomDatePicker {

	/** 点确定后拿到按格式写好的时间 */
	public interface ResultHandler {
		void handle(String time);
	}

	private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4;
	private static final String[] UNITS = {"年", "月", "日", "时", "分"};

	private final Context context;
	private final String title;
	private final ResultHandler handler;
	private final SimpleDateFormat format;
	private final int[] start;
	private final int[] end;
	/** 当前选中的年、月(1-12)、日、时、分 */
	private final int[] selected = new int[5];

	private boolean showTime = true;
	private boolean timeOnly = false;
	private boolean loop = false;

	private final WheelView[] wheels = new WheelView[5];
	private final int[][] wheelValues = new int[5][];
	private boolean updating = false;

	public CustomDatePicker(Context context, String title, ResultHandler handler, String startTime, String endTime,
			String pattern) {
		this.context = context;
		this.title = title;
		this.handler = handler;
		this.format = new SimpleDateFormat(pattern, Locale.CHINA);
		this.start = split(parse(startTime, new Date()));
		this.end = split(parse(endTime, new Date()));
	}

	/** 是否显示时、分两个滚轮 */
	public void showSpecificTime(boolean show) {
		showTime = show;
	}

	/** 只显示时、分两个滚轮，日期保持 show 时给的那天 */
	public void showsSpecificTimeOnly() {
		timeOnly = true;
	}

	/** 滚轮是否首尾相接循环滚动 */
	public void setIsLoop(boolean isLoop) {
		loop = isLoop;
	}

	/**
	 * 弹出选择框，先选中 time（早于开始时间取开始时间，晚于结束时间取结束时间）。
	 */
	public void show(String time) {
		int[] initial = split(parse(time, new Date()));
		if (compare(initial, start) < 0) {
			initial = start.clone();
		} else if (compare(initial, end) > 0) {
			initial = end.clone();
		}
		System.arraycopy(initial, 0, selected, 0, 5);

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.wheel_dialog_layout);
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		((TextView) dialog.findViewById(R.id.alert_confirm)).setText(title);
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.wheel_view);
		for (int field = YEAR; field <= MINUTE; field++) {
			boolean visible = field <= DAY ? !timeOnly : (showTime || timeOnly);
			if (!visible) {
				continue;
			}
			final int wheelField = field;
			WheelView wheel = new WheelView(context);
			wheel.setVisibleItems(5);
			wheel.setCyclic(loop);
			wheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView w, int oldValue, int newValue) {
					if (!updating) {
						selected[wheelField] = wheelValues[wheelField][newValue];
						refresh(wheelField + 1);
					}
				}
			});
			wheels[field] = wheel;
			container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		refresh(YEAR);

		dialog.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.view_empty).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				calendar.clear();
				calendar.set(selected[YEAR], selected[MONTH] - 1, selected[DAY], selected[HOUR], selected[MINUTE], 0);
				handler.handle(format.format(calendar.getTime()));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 从 fromField 起，把每一项夹到它在起止时间内的范围里，重建对应滚轮。
	 */
	private void refresh(int fromField) {
		updating = true;
		for (int field = fromField; field <= MINUTE; field++) {
			int min = samePrefix(start, field) ? start[field] : lowest(field);
			int max = samePrefix(end, field) ? end[field] : highest(field);
			selected[field] = Math.max(min, Math.min(selected[field], max));
			int[] values = new int[Math.max(max - min + 1, 0)];
			String[] labels = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = min + i;
				labels[i] = (field == YEAR ? String.valueOf(values[i]) : String.format(Locale.CHINA, "%02d", values[i]))
						+ UNITS[field];
			}
			wheelValues[field] = values;
			if (wheels[field] != null) {
				wheels[field].setAdapter(new ArrayWheelAdapter<String>(labels));
				wheels[field].setCurrentItem(selected[field] - min);
			}
		}
		updating = false;
	}

	/** selected 在 field 之前的各项是否都和 bound 相同 */
	private boolean samePrefix(int[] bound, int field) {
		for (int i = 0; i < field; i++) {
			if (selected[i] != bound[i]) {
				return false;
			}
		}
		return true;
	}

	private int lowest(int field) {
		return field == MONTH || field == DAY ? 1 : 0;
	}

	private int highest(int field) {
		switch (field) {
			case MONTH:
				return 12;
			case DAY:
				Calendar calendar = Calendar.getInstance();
				calendar.clear();
				calendar.set(selected[YEAR], selected[MONTH] - 1, 1);
				return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			case HOUR:
				return 23;
			default:
				return 59;
		}
	}

	private Date parse(String time, Date fallback) {
		try {
			return format.parse(time);
		} catch (ParseException | NullPointerException e) {
			return fallback;
		}
	}

	private static int[] split(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
	}

	private static int compare(int[] a, int[] b) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				return a[i] < b[i] ? -1 : 1;
			}
		}
		return 0;
	}
}
