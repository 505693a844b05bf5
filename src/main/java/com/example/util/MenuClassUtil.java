/*
 * Keeps a fixed menu catalogue in index-aligned static arrays and builds a new list on each call:
 * all class names, a fixed subset of five, or the first ten items as maps.
 */
package com.example.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuClassUtil {
	/**
	 * Entry i of the title, icon and class-name arrays describes one item, so reordering one array
	 * means reordering the others.
	 */
	private static String[] mTitle = new String[] { "资讯", "行业细分", "估值报告", "投资机构", "调研", "并购", "融资", "路演",
			"企业估值", "更多", "开户", "督导中心", "董秘中心", "开源新三板", "智能信披", "中介机构" };
	private static String[] mIconName = new String[] { "ic_zx", "ic_hyxf", "ic_znyb", "ic_tzjg", "ic_dy", "ic_bg",
			"ic_rz", "ic_ly", "ic_gz", "ic_gd","ic_kh", "ic_ddzx","ic_dmzx", "ic_kyxsb","ic_znxp","ic_zjjg"};
	/**
	 * Holds 22 names against 16 titles and icons; the last six are reached only through
	 * getAllMenu.
	 */
	private static String[] mClassName = new String[] { "com.example.gujb_mobile.index.information.InformationActivity",
			"com.example.gujb_mobile.dataCenter.IndustrySegmentationActivity",
			"com.example.gujb_mobile.index.report.ReportIndexActivity",
			"com.example.gujb_mobile.dataCenter.ThreeBoardFundActivity",
			"com.example.gujb_mobile.survey.SurveyCenterActivity",
			"com.example.gujb_mobile.index.merge.MergeIndexActivity",
			"com.example.gujb_mobile.index.finance.FinanceActivity",
			"com.example.gujb_mobile.dataCenter.roadshow.RoadShowActivity",
			"com.example.gujb_mobile.market.MarketSearchActivity", "com.example.gujb_mobile.manager.ManagerActivity",
			"com.kechuangboard.activity.TransactIndexActivity",
			"com.example.gujb_mobile.supervision.SupervisionCenterActivity",
			"com.example.gujb_mobile.secretary.SecretaryCenterActivity",
			"com.example.gujb_mobile.dataCenter.BrokerActivity",
			"com.example.gujb_mobile.index.disclosure.InfoDisclosureIndexActivity",
			"com.example.gujb_mobile.manager.BodieInfoActivity",
			"com.example.gujb_mobile.dataCenter.ShareholderQueryActivity",
			"com.example.gujb_mobile.index.billboard.BillboardIndexActivity",
			"com.example.gujb_mobile.dataCenter.FrorecastActivity",
			"com.example.gujb_mobile.dataCenter.ThreeBoardEncyclopediaActivity",
			"com.example.gujb_mobile.dataCenter.PlateActivity",
			"com.kechuangboard.activity.TransactIndexActivity"};

	public static List<String> getAllMenu() {
		List<String> mData = new ArrayList<String>();
		// Copies in array order, so the caller can change the list without touching the array.
		for (int i = 0; i < mClassName.length; i++) {
			mData.add(mClassName[i]);
		}
		return mData;
	}

	/**
	 * Each of these five names also appears in mClassName.
	 */
	public static List<String> getLoginMenu() {
		List<String> mData = new ArrayList<String>();
		mData.add("com.example.gujb_mobile.dataCenter.ShareholderQueryActivity");
		mData.add("com.example.gujb_mobile.dataCenter.FrorecastActivity");
		mData.add("com.example.gujb_mobile.market.MarketSearchActivity");
		mData.add("com.example.gujb_mobile.secretary.SecretaryCenterActivity");
		mData.add("com.example.gujb_mobile.supervision.SupervisionCenterActivity");
		return mData;
	}

	public static List<Map<String, Object>> getDefaultMenu() {
		List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
		// The bound 10 takes items 资讯 through 更多 and stays valid only while every array has at
		// least ten entries.
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Callers read items by the keys NAME, ICON and CLASSNAME; ICON is a resource name
			// string, not an id.
			map.put("NAME", mTitle[i]);
			map.put("ICON", mIconName[i]);
			map.put("CLASSNAME", mClassName[i]);
			mData.add(map);
		}
		return mData;
	}

}
