package com.example.gujb_mobile.secretary.bulletin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能信披公告的章节目录
 */
public class CatalogUtil {

	/**
	 * 关联交易公告的七章目录。NAME 为章节名称；SHOWPOINT 为该章是否有修改意见(1 显示红点)，默认 0
	 */
	public static List<Map<String, Object>> transactionList() {
		String[] names = { "一、关联交易概述", "二、表决和审议情况", "三、关联方介绍", "四、交易的定价政策、定价依据及公允性",
				"五、交易协议的主要内容", "六、关联交易的目的及对公司的影响", "七、备查文件目录" };
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", names[i]);
			map.put("SHOWPOINT", "0");
			list.add(map);
		}
		return list;
	}
}
