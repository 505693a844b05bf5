/*
 * Groups the index page's sections. Each section is a list of entry objects with a separate count
 * string, and two IndexFlashPage objects hold paged 流沙 data. Every list and both pages start as
 * empty instances, so getters return non-null values until a setter is given null. Setters store
 * the caller's reference rather than a copy, so later changes the caller makes to that list show
 * up here. The count fields are independent of the list sizes, and nothing here keeps them in
 * step.
 */
package com.example.entity.index;

import com.example.entity.index.quoted.QuotedJRTingPai;

import java.util.ArrayList;
import java.util.List;

public class IndexData {	
	
	/**
	 * The lyList accessors sit above the field declarations; this is legal because Java resolves
	 * fields at class level, not by position in the file.
	 */
	public List<IndexLy> getLyList() {
		return lyList;
	}

	public void setLyList(List<IndexLy> lyList) {
		this.lyList = lyList;
	}
	
	private List<IndexImage> imgs = new ArrayList<IndexImage>();//流动图片集
	private List<IndexDirectional> directional = new ArrayList<IndexDirectional>();//点睛部分
	private List<IndexQuoted> quoted = new ArrayList<IndexQuoted>();
	/**
	 * The lowercase j in getjRTingPais and setjRTingPais follows the field name, so bean
	 * introspection sees the property as jRTingPais; renaming either one changes what name-based
	 * mapping would match.
	 */
	private List<QuotedJRTingPai> jRTingPais = new ArrayList<QuotedJRTingPai>();
	/**
	 * Counts are kept as strings, so any arithmetic or comparison needs a parse by the caller, and
	 * that parse fails on null or non-numeric text.
	 */
	private String directionalCount;//主图文的总数
	private String quotedCount;//投顾
	private String jRTingPaiCount;//今日挺牌总数
	private String totalCount;//资讯总数
	private String niGpCount;//你关注的股票图文总数
	private String mmtaCount;//金读数据图文总数
	private List<IndexMarket> market = new ArrayList<IndexMarket>();//行情
	private List<IndexCovert> covert = new ArrayList<IndexCovert>();//国债逆回购
	/**
	 * informationList9 reuses this element type, so both sections share one entry shape.
	 */
	private List<IndexInformationList8> informationList8 = new ArrayList<IndexInformationList8>();//你关注的股票
	private List<IndexDaKa> daKa = new ArrayList<IndexDaKa>();//打卡直播
	private List<IndexLy> lyList = new ArrayList<IndexLy>();//流沙
	private List<IndexInformationList8> informationList9 = new ArrayList<IndexInformationList8>();//金读数据
	private String marketCount;//行情总数
	private String covertCount;//国债逆回购总数
	/**
	 * Both pages start as empty IndexFlashPage objects whose fields are null, except for their
	 * empty objectParam lists.
	 */
	private IndexFlashPage flashPage1 = new IndexFlashPage();//流沙1
	private IndexFlashPage flashPage2 = new IndexFlashPage();//流沙2

	public String getMmtaCount() {
		return mmtaCount;
	}
	public void setMmtaCount(String mmtaCount) {
		this.mmtaCount = mmtaCount;
	}
	public String getNiGpCount() {
		return niGpCount;
	}
	public void setNiGpCount(String niGpCount) {
		this.niGpCount = niGpCount;
	}
	public List<QuotedJRTingPai> getjRTingPais() {
		return jRTingPais;
	}
	public void setjRTingPais(List<QuotedJRTingPai> jRTingPais) {
		this.jRTingPais = jRTingPais;
	}
	
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public String getjRTingPaiCount() {
		return jRTingPaiCount;
	}
	public void setjRTingPaiCount(String jRTingPaiCount) {
		this.jRTingPaiCount = jRTingPaiCount;
	}
	public List<IndexInformationList8> getInformationList8() {
		return informationList8;
	}
	public void setInformationList8(List<IndexInformationList8> informationList8) {
		this.informationList8 = informationList8;
	}
	public List<IndexInformationList8> getInformationList9() {
		return informationList9;
	}
	public void setInformationList9(List<IndexInformationList8> informationList9) {
		this.informationList9 = informationList9;
	}
	public List<IndexDaKa> getDaKa() {
		return daKa;
	}
	public void setDaKa(List<IndexDaKa> daKa) {
		this.daKa = daKa;
	}
	public List<IndexImage> getImgs() {
		return imgs;
	}
	public void setImgs(List<IndexImage> imgs) {
		this.imgs = imgs;
	}
	public List<IndexDirectional> getDirectional() {
		return directional;
	}
	public void setDirectional(List<IndexDirectional> directional) {
		this.directional = directional;
	}
	public List<IndexQuoted> getQuoted() {
		return quoted;
	}
	public void setQuoted(List<IndexQuoted> quoted) {
		this.quoted = quoted;
	}
	public String getDirectionalCount() {
		return directionalCount;
	}
	public void setDirectionalCount(String directionalCount) {
		this.directionalCount = directionalCount;
	}
	public String getQuotedCount() {
		return quotedCount;
	}
	public void setQuotedCount(String quotedCount) {
		this.quotedCount = quotedCount;
	}
	public List<IndexMarket> getMarket() {
		return market;
	}
	public void setMarket(List<IndexMarket> market) {
		this.market = market;
	}
	public List<IndexCovert> getCovert() {
		return covert;
	}
	public void setCovert(List<IndexCovert> covert) {
		this.covert = covert;
	}
	public String getMarketCount() {
		return marketCount;
	}
	public void setMarketCount(String marketCount) {
		this.marketCount = marketCount;
	}
	public String getCovertCount() {
		return covertCount;
	}
	public void setCovertCount(String covertCount) {
		this.covertCount = covertCount;
	}
	public IndexFlashPage getFlashPage1() {
		return flashPage1;
	}
	public void setFlashPage1(IndexFlashPage flashPage1) {
		this.flashPage1 = flashPage1;
	}
	public IndexFlashPage getFlashPage2() {
		return flashPage2;
	}
	public void setFlashPage2(IndexFlashPage flashPage2) {
		this.flashPage2 = flashPage2;
	}
}
