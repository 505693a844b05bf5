package com.example.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具：服务器的时间字符串(yyyy-MM-dd HH:mm:ss 或更短)与显示格式之间的转换
 */
public class DateUtils {

	/** 服务器时间字符串可能的格式，从长到短 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private DateUtils() {
	}

	/**
	 * 按格式解析，解析不了时为 null
	 */
	public static Date parse(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 按格式输出，date 为 null 时为空串
	 */
	public static String format(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 服务器时间字符串转成指定格式，如 ("2019-01-01 12:30:00", "yyyy-MM-dd") → 2019-01-01；
	 * 解析不了时为空串
	 */
	public static String parseToString(String time, String pattern) {
		return format(parseServerTime(time), pattern);
	}

	/**
	 * 是否是今天(按 pattern 比较，如 "yyyy-MM-dd")
	 */
	public static boolean compareDateWithNow(String time, String pattern) {
		Date date = parseServerTime(time);
		return date != null && format(date, pattern).equals(format(new Date(), pattern));
	}

	/**
	 * 当前时间(毫秒)
	 */
	public static long dateToUnixTimestamp() {
		return System.currentTimeMillis();
	}

	/**
	 * 服务器时间字符串转成毫秒时间戳，解析不了时为 0
	 */
	public static long dateToUnixTimestamp(String time) {
		Date date = parseServerTime(time);
		return date == null ? 0 : date.getTime();
	}

	/**
	 * 当前时间按格式输出
	 */
	public static String getNowTime(String pattern) {
		return format(new Date(), pattern);
	}

	private static Date parseServerTime(String time) {
		if (time == null) {
			return null;
		}
		for (String pattern : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern).parse(time.trim());
			} catch (ParseException e) {
				// 试下一个更短的格式
			}
		}
		return null;
	}
}
