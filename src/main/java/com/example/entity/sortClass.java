package com.example.entity;

import com.example.entity.dindxzf.DingxzfData;

import java.util.Comparator;

/**
 * 定向增发列表排序：按公告日从近到远，没有公告日的排在最后
 */
public class sortClass implements Comparator<DingxzfData> {

	@Override
	public int compare(DingxzfData lhs, DingxzfData rhs) {
		String left = lhs.getNoticeDate() == null ? "" : lhs.getNoticeDate();
		String right = rhs.getNoticeDate() == null ? "" : rhs.getNoticeDate();
		return right.compareTo(left);
	}
}
