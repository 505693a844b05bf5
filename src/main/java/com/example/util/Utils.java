package com.example.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.example.gujb_mobile.R;
import com.google.gson.Gson;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/**
 * 公共工具类：网络请求队列、超时、弹窗、分享、数字和时间格式化
 */
public class Utils {

	/** 请求超时时间(毫秒) */
	private static final int TIME_OUT = 10000;

	private Utils() {
	}

	// ---------------------------------------------------------------- 网络请求

	/** 全应用共用的请求队列 */
	private static RequestQueue sRequestQueue;
	private static Context sQueueContext;

	/**
	 * 取得请求队列：传入的队列为空时返回全应用共用的队列，否则原样返回
	 */
	public static RequestQueue getRequestQueue(RequestQueue requestQueue, Context context) {
		if (requestQueue != null) {
			return requestQueue;
		}
		Context app = context.getApplicationContext();
		synchronized (Utils.class) {
			if (sRequestQueue == null || sQueueContext != app) {
				if (sRequestQueue != null) {
					sRequestQueue.stop();
				}
				sRequestQueue = Volley.newRequestQueue(app);
				sQueueContext = app;
			}
			return sRequestQueue;
		}
	}

	/**
	 * 设置请求超时时间(不重试)，并以页面作为标记，页面关闭时用 cancelAllRequest 取消
	 */
	public static void setTimeOutTag(Request<?> request, Object tag) {
		request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(tag);
	}

	/**
	 * 取消该页面标记的所有请求
	 */
	public static void cancelAllRequest(RequestQueue requestQueue, Object tag) {
		if (requestQueue != null && tag != null) {
			requestQueue.cancelAll(tag);
		}
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 本机IP地址(IPv4)，取不到时为 127.0.0.1
	 */
	public static String getIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}

	// ---------------------------------------------------------------- 字符串和数字

	/**
	 * 按点分段逐段比较版本号，如 "1.10" 大于 "1.9"：a 较小为负，相等为 0，较大为正。
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * 值为空(null、空串或 "null")时返回默认值，否则返回值的字符串
	 */
	public static String getString(Object value, String defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		String s = value.toString();
		if (TextUtils.isEmpty(s.trim()) || "null".equals(s.trim())) {
			return defaultValue;
		}
		return s;
	}

	/**
	 * 按格式(如 "######0.00")格式化数字，不是数字时原样返回
	 */
	public static String getDouble(Object value, String pattern) {
		String s = String.valueOf(value).trim();
		try {
			return new DecimalFormat(pattern).format(Double.parseDouble(s));
		} catch (NumberFormatException e) {
			return s;
		}
	}

	/**
	 * 数字字符串按格式(如 "######0.00")保留小数，不是数字时原样返回
	 */
	public static String numberWithDouble(String number, String pattern) {
		return getDouble(number, pattern);
	}

	/**
	 * 输入框的数字，空或不是数字时为 0
	 */
	public static double checkDecimals(String number) {
		try {
			return Double.parseDouble(number.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * K线、分时图的价格保留两位小数，没有值(NaN)时为 0
	 *
	 * @param type 图的类型，如 "rk"(日K)
	 */
	public static double checkDecimalsRk(double number, String type) {
		if (Double.isNaN(number) || Double.isInfinite(number)) {
			return 0;
		}
		return Math.round(number * 100) / 100.0;
	}

	/**
	 * 金额换算成万、亿为单位，如 123456789 → 1.23亿
	 */
	public static String chengJiaoE(double number) {
		return toUnit(number, "######0.00");
	}

	/**
	 * 数字字符串换算成万、亿为单位并按格式显示，如 ("123456789", "######0.00") → 1.23亿，
	 * 不是数字时原样返回
	 */
	public static String integerChangeString1(String number, String pattern) {
		try {
			return toUnit(Double.parseDouble(number.trim()), pattern);
		} catch (Exception e) {
			return number;
		}
	}

	private static String toUnit(double number, String pattern) {
		DecimalFormat format = new DecimalFormat(pattern);
		double abs = Math.abs(number);
		if (abs >= 100000000) {
			return format.format(number / 100000000) + "亿";
		} else if (abs >= 10000) {
			return format.format(number / 10000) + "万";
		}
		return format.format(number);
	}

	/**
	 * 分组名只能包含中文、字母和数字
	 */
	public static boolean checkAccountMark(String name) {
		return name != null && name.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");
	}

	/**
	 * 按 key 的数值排序(原列表上排序并返回它)，desc 为 true 时从大到小；不是数字的排在最小
	 */
	public static List<Map<String, Object>> sortListMap(List<Map<String, Object>> list, final String key,
			final boolean desc) {
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> o1, Map<String, Object> o2) {
				int c = Double.compare(number(o1.get(key)), number(o2.get(key)));
				return desc ? -c : c;
			}
		});
		return list;
	}

	private static double number(Object value) {
		try {
			return Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return Double.NEGATIVE_INFINITY;
		}
	}

	/**
	 * Map 转成 JSON 字符串
	 */
	public static String mMapToJson(Map<?, ?> map) {
		return new Gson().toJson(map);
	}

	/**
	 * List 转成 JSON 数组字符串
	 */
	public static String mListToJson(List<?> list) {
		return new Gson().toJson(list);
	}

	// ---------------------------------------------------------------- 时间

	/**
	 * 秒级时间戳转成日期字符串，如 ("1546300800", "yyyy-MM-dd")
	 */
	public static String TimeStamp2Date(String timestamp, String pattern) {
		long seconds = Long.parseLong(timestamp.trim());
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	/**
	 * 毫秒级时间戳转成日期字符串，不是时间戳时原样返回
	 */
	public static String formatTimestamp2(String timestamp, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(timestamp.trim())));
		} catch (Exception e) {
			return timestamp;
		}
	}

	// ---------------------------------------------------------------- 界面

	/**
	 * 加载网络图片，type 为 "dp"(头像)时用默认头像占位，其他用默认图
	 */
	public static void getImg(Context context, String url, ImageView imageView, String type) {
		int placeholder = "dp".equals(type) ? R.drawable.myhead : R.drawable.defaultpng;
		Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
	}

	/**
	 * 只读显示：布局里的所有控件不能再点击和输入
	 */
	public static void getChildView(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			child.setEnabled(false);
			child.setClickable(false);
			child.setFocusable(false);
			if (child instanceof ViewGroup) {
				getChildView((ViewGroup) child);
			}
		}
	}

	/**
	 * 提示弹窗
	 */
	public static void creatAlertDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
	}

	/**
	 * 带标题的说明弹窗，内容为空时显示 emptyText
	 */
	public static void creatAlertDialog(Activity activity, String content, String title, String emptyText) {
		new AlertDialog.Builder(activity).setTitle(title)
				.setMessage(TextUtils.isEmpty(content) ? emptyText : content)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 提示弹窗，按钮打开 className 对应的页面(为空时只关闭弹窗)
	 */
	public static void creatAlertDialogIntent(final Activity activity, final String className, String title,
			String message, String button) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (!TextUtils.isEmpty(className)) {
							Intent intent = new Intent();
							intent.setClassName(activity, className);
							activity.startActivity(intent);
						}
					}
				}).show();
	}

	/**
	 * 提示弹窗，按钮打开 cls 页面；finish 为 1 时同时关闭当前页面
	 */
	public static void creatAlertDialogIntent(final Activity activity, final Class<?> cls, String title,
			String message, String button, final int finish) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.startActivity(new Intent(activity, cls));
						if (finish == 1) {
							activity.finish();
						}
					}
				}).show();
	}

	/**
	 * 分享链接：标题、摘要和链接交给系统的分享面板
	 */
	public static void showShare(Activity activity, String url, String title, String imgUrl, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + getString(content, "") + "\n" + url);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	/**
	 * 分享截图：图片存入相册后交给系统的分享面板
	 */
	public static void marketShare(Context context, String imagePath) {
		try {
			String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, "股金宝", null);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
			Intent chooser = Intent.createChooser(intent, "分享到");
			if (!(context instanceof Activity)) {
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(chooser);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(context, "分享失败");
		}
	}
}
