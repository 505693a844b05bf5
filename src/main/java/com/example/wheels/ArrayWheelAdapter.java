package com.example.wheels;

/**
 * 用数组做滚轮的数据，每项显示它的 toString()。
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	/** 数组为 null 时没有任何项 */
	int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	String getItem(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return "";
		}
		return items[index].toString();
	}
}
